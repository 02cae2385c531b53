/*
 * Receives junk-scan events from the cleaning SDK and relays them to a ScanController's presenter
 * view. onStart resets the counters, records the start time and posts a progress poller on the
 * controller's clear handler; the found-junk and progress callbacks update fields on this object;
 * onAllTaskEnd stops the poller and either posts a finish check or reports the end, possibly after
 * a delay on the main handler. The two Runnables are built once in the constructor around this
 * callback.
 */
package clean_100;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

public class JunkScanCallback implements IClear.ICallbackScan {

    /**
     * Latest totals from the three-argument onFoundJunk, reset to zero in onStart.
     */
    public long totalJunkSize;
    /**
     * Progress value held back from the SDK's report; see onProgressUpdate.
     */
    public int progress;
    public long cleanableSize;
    public String progressMessage;
    public int progressMax;
    public final Runnable progressPoller;
    public final Runnable finishChecker;
    public final ScanController host;

    public JunkScanCallback(ScanController host) {
        this.host = host;
        this.progressMax = 1000;
        progressPoller = new ProgressTicker(this);
        finishChecker = new FinishCheckTask(this);
    }

    @Override
    public void onAllTaskEnd(boolean isCanceled) {
        Logger.log(ScanController.TAG, "onAllTaskEnd scan isCanceled:" + isCanceled);
        ScanController.getClearHandler(host).removeCallbacks(this.progressPoller);
        // A cleanable size under the controller's threshold leads to the finish check; a cancelled
        // scan skips both the finish check and the delay and reports the end at once.
        if (ScanController.isBelowThreshold(host, this.cleanableSize) && !isCanceled) {
            ScanController.getClearHandler(host).post(this.finishChecker);
        } else {
            // getScanStartTime holds the time that onStart stores, so this is the scan's run
            // time, e.g. 500 ms gives a 1500 ms delay.
            long elapsed = System.currentTimeMillis() - ScanController.getScanStartTime(host);
            // Keeps the scan running for at least two seconds before reporting the end
            if (elapsed < 2000L && !isCanceled) {
                ScanController.getMainHandler(host).sendEmptyMessageDelayed(1, 2000L - elapsed);
            } else {
                host.presenterView.onScanFinished();
            }
        }
    }

    /**
     * This overload only records the running totals; the overload with a category forwards each
     * find to the presenter.
     */
    @Override
    public void onFoundJunk(long totalSize, long cleanableSize, TrashInfo junkInfo) {
        Logger.debug(ScanController.TAG, new StringBuilder("onFoundJunk type:").append(junkInfo.type).append(" totalSize:").append(FormatUtils.formatTrashSize(totalSize)).append(" 可清理：").append(FormatUtils.formatTrashSize(cleanableSize)).append(" ").append(junkInfo.desc).append(" ").append(junkInfo.path).toString());
        this.totalJunkSize = totalSize;
        this.cleanableSize = cleanableSize;
    }

    @Override
    public void onProgressUpdate(int progress, int max, String message) {
        if (Logger.isEnabled()) {
            Logger.log(ScanController.TAG, new StringBuilder().append("onProgressUpdate scan : ").append(progress).append(" ").append(max).append(" ").append(message).toString());
        }
        // Progress advances only below 950 and only when the report is more than 100 ahead, and
        // then stays 100 behind it: stored 0 with report 250 becomes 150, report 240 then leaves
        // it at 150 since 250 is not below 240, and report 960 is ignored.
        if (progress < 950 && this.progress + 100 < progress) {
            this.progress = progress - 100;
        }
        this.progressMessage = message;
    }

    @Override
    public void onSingleTaskEnd(int cate, long totalSize, long cleanSize) {
        Logger.debug(ScanController.TAG, new StringBuilder("onSingleTaskEnd ").append(cate).append(" totalSize:").append(FormatUtils.formatTrashSize(totalSize)).append(" 可清理：").append(FormatUtils.formatTrashSize(cleanSize)).toString());
        this.host.presenterView.onSingleTaskEnd(cate, totalSize, cleanSize);
    }

    @Override
    public void onStart() {
        if (Logger.isEnabled()) {
            Logger.log(ScanController.TAG, "onStart scan");
        }
        this.totalJunkSize = 0L;
        this.cleanableSize = 0L;
        // The cancelled flag and start time are reset before the poller is posted, so onAllTaskEnd
        // measures elapsed time from this call.
        ScanController.setCancelled(host, false);
        this.progress = 0;
        ScanController.setScanStartTime(host, System.currentTimeMillis());
        this.host.presenterView.onScanStarted();
        ScanController.getClearHandler(host).post(this.progressPoller);
    }

    @Override
    public void onFoundJunk(int cate, long totalSize, long cleanableSize, TrashInfo junkInfo) {
        Logger.log(ScanController.TAG, new StringBuilder("onFoundJunk cate:").append(cate).append(" type:").append(junkInfo.type).append(" totalSize:").append(FormatUtils.formatTrashSize(totalSize)).append(" 可清理：").append(FormatUtils.formatTrashSize(cleanableSize)).append(" junkInfo:").append(junkInfo.packageName).append(" ").append(junkInfo.desc).toString());
        this.host.presenterView.onFoundJunk(cate, totalSize, cleanableSize, junkInfo);
    }
}
