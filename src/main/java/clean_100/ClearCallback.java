package clean_100;

/**
 * What ScanController reports to its page: the scan (see ScanEvents.ScanListener), the clean and a
 * changed selection.
 */
public interface ClearCallback extends ScanEvents.ScanListener {

    void onClearStart();

    void onClearingProgress(int progress);

    void onCleanFinished();

    void refresh();
}
