/*
 * Runs queued refreshes on a ScanController2. Bit 1 of pendingFeatures refreshes feature 0 and bit
 * 4096 refreshes feature 108, then refreshPosted and the flags are cleared.
 */
package clean_100;

public class ResetTask implements Runnable {
   public final ScanController2 target;

   public ResetTask(ScanController2 target) {
      this.target = target;
   }

   @Override
   public void run() {
      int features = this.target.pendingFeatures;
      if ((features & 1) != 0) {
         this.target.refreshFeature(0);
      }

      // Read again so any bits set while feature 0 refreshed are seen.
      features = this.target.pendingFeatures;
      if ((features & 4096) != 0) {
         this.target.refreshFeature(108);
      }

      this.target.refreshPosted = false;
      this.target.pendingFeatures = 0;
   }
}
