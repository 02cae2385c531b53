package clean_100;

/**
 * The shared statistics sender kept in CleanUiUtils.sharedConfig (a StatWrapperClient).
 */
public interface StatSender {
}
