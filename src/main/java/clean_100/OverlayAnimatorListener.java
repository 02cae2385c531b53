/*
 * Resets ActionBarOverlayLayout's field B to null and flag l to false when its animation is
 * cancelled and also when it ends, so both outcomes leave the overlay in the same state.
 */
package clean_100;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public class OverlayAnimatorListener extends AnimatorListenerAdapter {
    public final ActionBarOverlayLayout overlay;

    public OverlayAnimatorListener(ActionBarOverlayLayout actionBarOverlayLayout) {
        this.overlay = actionBarOverlayLayout;
    }

    /**
     * Cancel and end run identical assignments; changing one without the other would make the
     * overlay's state depend on how the animation stopped.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        ActionBarOverlayLayout actionBarOverlayLayout = this.overlay;
        actionBarOverlayLayout.B = null;
        actionBarOverlayLayout.l = false;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ActionBarOverlayLayout actionBarOverlayLayout = this.overlay;
        actionBarOverlayLayout.B = null;
        actionBarOverlayLayout.l = false;
    }
}
