package clean_100;

public class ProgressTicker implements Runnable {
   public final JunkScanCallback owner;

   public ProgressTicker(JunkScanCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // advances the displayed progress by a fixed step, capped at 950
      JunkScanCallback callback = owner;
      // Each run adds 3 and posts the poller 100 ms later. Starting from 0, run 317 would reach
      // 951 and is held at 950.
      callback.progress += 3;
      callback = owner;
      if (callback.progress > 950) {
         callback.progress = 950;
      }

      callback = owner;
      callback.host.presenterView.showSizes(callback.cleanableSize, callback.totalJunkSize);
      callback = owner;
      callback.host.presenterView.showProgress(callback.progress, callback.progressMax, callback.progressMessage);
      ScanController.getClearHandler(owner.host).postDelayed(owner.progressPoller, 100L);
   }
}
