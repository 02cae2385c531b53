package clean_100;

/**
 * ScanController's updateTask: shows the clean's progress, kept in the controller by
 * JunkClearCallback, on the clear handler's thread.
 */
public class ScanProgressTask implements Runnable {
    public final ScanController controller;

    public ScanProgressTask(ScanController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.presenterView.onClearingProgress(ScanController.getProgress(controller));
    }
}
