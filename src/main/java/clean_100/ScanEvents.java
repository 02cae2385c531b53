package clean_100;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

/**
 * Holds the scan half of a page's callbacks.
 */
public final class ScanEvents {

    /**
     * Called by JunkScanCallback and its progress ticker while a scan runs.
     */
    public interface ScanListener {

        void onScanStarted();

        void onScanFinished();

        void onFoundJunk(int cate, long totalSize, long cleanableSize, TrashInfo junkInfo);

        void onSingleTaskEnd(int cate, long totalSize, long cleanSize);

        void showSizes(long cleanableSize, long totalJunkSize);

        void showProgress(int progress, int max, String message);
    }
}
