package clean_100;

public class ProgressTicker implements Runnable {
   public final JunkScanCallback owner;

   public ProgressTicker(JunkScanCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // advances the displayed progress by a fixed step, capped at 950
      // Each run adds 3 and posts the poller 100 ms later. Starting from 0, run 317 would reach
      // 951 and is held at 950.
      owner.progress += 3;
      if (owner.progress > 950) {
         owner.progress = 950;
      }

      owner.host.presenterView.showSizes(owner.cleanableSize, owner.totalJunkSize);
      owner.host.presenterView.showProgress(owner.progress, owner.progressMax, owner.progressMessage);
      ScanController.getClearHandler(owner.host).postDelayed(owner.progressPoller, 100L);
   }
}
