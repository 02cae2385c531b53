package clear.sdk;

/**
 * What a scan reports. onStart marks the start of the results (TrashScanCache times the scan from
 * it), onTypeEnd(type) the end of one trash type, onFinished the end of the scan (0 cancelled,
 * 1 finished, 2 replayed from the cache).
 */
public interface TrashScanListener {
    void onPathResult(int current, int total, String path);

    void onItem(CleanItem item);

    void onTypeEnd(int type);

    void onFinished(int state);

    void onStart();
}
