package clear.sdk;

import android.content.Context;

/**
 * Base of the scan tasks: the listener they report to, the trash types asked for, and cancel.
 */
public class BaseScanTask {
    public final Context context;
    public volatile boolean cancelled;
    public TrashScanListener callback;
    public int[] scanTypes;

    public BaseScanTask(Context context) {
        this.context = context;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void reset() {
        cancelled = false;
    }

    public void cancel() {
        cancelled = true;
    }

    public void finish(int state) {
        if (callback != null) {
            callback.onFinished(state);
        }
    }

    public void reportProgress(int current, int total, String name) {
        if (callback != null) {
            callback.onPathResult(current, total, name);
        }
    }
}
