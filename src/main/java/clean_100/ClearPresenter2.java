package clean_100;

import android.content.Context;

/**
 * The detail page's ScanController. Being a subclass, it is not the safe-clear-only controller
 * (isSafeClearClass).
 */
public class ClearPresenter2 extends ScanController {

    public ClearPresenter2(Context context, ClearCallback presenterView) {
        super(context, presenterView);
    }
}
