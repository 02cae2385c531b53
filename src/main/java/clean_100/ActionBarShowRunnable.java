/*
 * Runnable bound to one ActionBarOverlayLayout; each run calls h() on it, then animates e's
 * translationY to 0 with listener C_2 and stores the returned animator in B.
 */
package clean_100;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public class ActionBarShowRunnable implements Runnable {
    public final ActionBarOverlayLayout layout;

    public ActionBarShowRunnable(ActionBarOverlayLayout layout) {
        this.layout = layout;
    }

    //动画
    @Override
    public void run() {
        layout.h();
        layout.B = layout.e.animate().translationY(0).setListener(layout.C_2);
    }
}
