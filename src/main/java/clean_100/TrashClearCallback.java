package clean_100;

import com.qihoo.cleandroid.sdk.TrashClearSDKHelper;
import com.qihoo.cleandroid.sdk.i.trashclear.ICallbackTrashClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

/**
 * Passes the engine's clear progress on to the helper's clear callback; the end of the clear
 * finishes it.
 */
public class TrashClearCallback implements ICallbackTrashClear {
    public final TrashClearSDKHelper mHelper;

    public TrashClearCallback(TrashClearSDKHelper helper) {
        mHelper = helper;
    }

    /**
     * The helper sent the start itself when the clear began.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int current, int total, TrashInfo info) {
        if (mHelper.mClearCallback != null) {
            mHelper.mClearCallback.onProgressUpdate(current, total, info);
        }
    }

    @Override
    public void onFinished(int status) {
        TrashClearSDKHelper.accessClearFinish(mHelper);
    }
}
