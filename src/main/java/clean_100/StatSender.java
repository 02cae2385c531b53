package clean_100;

/**
 * The shared statistics sender kept in CleanUiUtils.statSender (a StatWrapperClient).
 */
public interface StatSender {
}
