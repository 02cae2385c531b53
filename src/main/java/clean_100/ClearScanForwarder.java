package clean_100;

import com.qihoo.cleandroid.sdk.BaseClearHelper;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

/**
 * Passes the trash scan's events on to the helper's callbacks, the trash side of what
 * ClearScanCallback does for processes: running totals add the process totals, and the end of the
 * trash scan may end the whole scan.
 */
public class ClearScanForwarder implements IClear.ICallbackScan {
    public final BaseClearHelper helper;

    public ClearScanForwarder(BaseClearHelper helper) {
        this.helper = helper;
    }

    /**
     * The helper has already sent onStart; only the trash totals are zeroed.
     */
    @Override
    public void onStart() {
        helper.trashSize = 0L;
        helper.trashSelectedSize = 0L;
    }

    @Override
    public void onProgressUpdate(int current, int max, String text) {
        helper.scanCallbackHelper.onProgressUpdate(current, max, text);
    }

    @Override
    public void onFoundJunk(long size, long selectedSize, TrashInfo info) {
        helper.trashSize = size;
        helper.trashSelectedSize = selectedSize;
        helper.scanCallbackHelper.onFoundJunk(size + helper.processSize, selectedSize + helper.processSelectedSize, info);
    }

    @Override
    public void onFoundJunk(int type, long size, long selectedSize, TrashInfo info) {
        helper.scanCallbackHelper.onFoundJunk(type, size, selectedSize, info);
    }

    @Override
    public void onSingleTaskEnd(int type, long size, long selectedSize) {
        helper.scanCallbackHelper.onSingleTaskEnd(type, size, selectedSize);
    }

    @Override
    public void onAllTaskEnd(boolean isCancelled) {
        helper.trashScanFinished = true;
        helper.finishScanIfDone();
    }
}
