package clean_100;

import android.content.Context;

/**
 * The detail page's ScanController. Being a subclass, it is not the safe-clear-only controller
 * (isSafeClearClass).
 */
public class DetailScanController extends ScanController {

    public DetailScanController(Context context, ClearCallback presenterView) {
        super(context, presenterView);
    }

    /**
     * The clearer is the one ClearProvider shares with the main page that opened this page, so it
     * is only let go of here, not destroyed.
     */
    @Override
    public void destroy() {
        Logger.debug(TAG, "destroy");
        clearHandler.removeCallbacksAndMessages(null);
        clearer.unregisterCallback(scanCallback, clearCallback);
    }
}
