package clear.sdk;

/**
 * What a clean reports: the percent done, each item once it is deleted, and the end.
 */
public interface CleanCallback {
    void onComplete();

    void onProgress(int progress);

    void onItemResult(int progress, int type, CleanItem item);
}
