package clean_100;

/**
 * Posted by JunkScanCallback when a scan ends with little to clean: reports the end at once.
 */
public class FinishCheckTask implements Runnable {
    public final JunkScanCallback owner;

    public FinishCheckTask(JunkScanCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.presenterView.onScanFinished();
    }
}
