/*
 * Holds the scan and clear state that a trash clear helper and its callbacks share, and leaves the
 * operations to subclasses. The final methods set the flags and then notify. scanStart must run
 * before a scan because it resets scanCancelled. A cancel flag set after that is what scanFinish
 * hands to onAllTaskEnd.
 */
package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.IClear;

/**
 * Base of the trash clear helper: the scan and clear state, and the start and end events sent to
 * the callbacks.
 */
public abstract class BaseClearHelper {
    public final Context mContext;
    public int mType;
    public int[] mTrashTypes;
    public IClear.ICallbackScan mScanCallback;
    public IClear.ICallbackClear mClearCallback;
    public boolean scanFinished;
    public boolean scanCancelled;
    public boolean clearCancelled;

    public BaseClearHelper(Context context) {
        mContext = context;
    }

    public abstract void setCallback(IClear.ICallbackScan scanCallback, IClear.ICallbackClear clearCallback);

    public abstract void setType(int type, int[] trashTypes);

    public abstract void scan();

    public abstract void cancelScan();

    public abstract void clear();

    public abstract void cancelClear();

    public abstract void onDestroy();

    public abstract boolean isScanFinish();

    public abstract boolean isScanCancelled();

    public abstract boolean isClearCancelled();

    /**
     * A new scan is neither finished nor cancelled.
     */
    public final void scanStart() {
        scanFinished = false;
        scanCancelled = false;
        if (mScanCallback != null) {
            mScanCallback.onStart();
        }
    }

    public final void scanFinish() {
        // The flag is set before the callback runs, so code reached from onAllTaskEnd already sees
        // the scan as finished.
        scanFinished = true;
        if (mScanCallback != null) {
            mScanCallback.onAllTaskEnd(scanCancelled);
        }
    }

    public final void clearStart() {
        // There is no clear-finished flag. clearFinish only reports whether clearCancelled was set
        // between clearStart and it.
        clearCancelled = false;
        if (mClearCallback != null) {
            mClearCallback.onStart();
        }
    }

    public final void clearFinish() {
        if (mClearCallback != null) {
            mClearCallback.onFinish(clearCancelled);
        }
    }
}
