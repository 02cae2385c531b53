package clean_100;

import android.os.Handler;
import android.os.Message;

/**
 * ScanController's main-thread messages. 1 reports the end of a scan held back so that it lasts at
 * least two seconds (JunkScanCallback.onAllTaskEnd).
 */
public class MainHandlerCallback implements Handler.Callback {
    public final ScanController controller;

    public MainHandlerCallback(ScanController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            controller.presenterView.onScanFinished();
            return true;
        }
        return false;
    }
}
