package clean_100;

/**
 * The executor the application may set in CleanUiUtils.taskExecutor (CleanDefaults is one).
 */
public interface TaskExecutor {

    int getMaxProgress();
}
