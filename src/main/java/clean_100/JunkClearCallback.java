package clean_100;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

/**
 * ScanController's clear callback: the clean's start time, its progress in percent and its end.
 */
public class JunkClearCallback implements IClear.ICallbackClear {
    public final ScanController host;

    public JunkClearCallback(ScanController host) {
        this.host = host;
    }

    @Override
    public void onStart() {
        // getClearProgressRatio measures from here.
        ScanController.setClearStartTime(host, System.currentTimeMillis());
    }

    @Override
    public void onProgressUpdate(int progress, int max, TrashInfo info) {
        // For example, 3 of 12 items gives 25.
        ScanController.setProgress(host, max > 0 ? progress * 100 / max : 0);
        ScanController.getClearHandler(host).post(ScanController.getUpdateTask(host));
    }

    @Override
    public void onFinish(boolean isCanceled) {
        host.presenterView.onCleanFinished();
    }
}
