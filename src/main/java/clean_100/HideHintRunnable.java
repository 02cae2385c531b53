/*
 * When run, sets the listener's titleView to GONE, so the hint leaves the layout and takes no
 * space.
 */
package clean_100;

import android.view.View;

/**
 * Hides the whitelist hint that WhitelistItemClickListener showed.
 */
public class HideHintRunnable implements Runnable {
    public final WhitelistItemClickListener listener;

    public HideHintRunnable(WhitelistItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.titleView.setVisibility(View.GONE);
    }
}
