/*
 * When an animation ends, drops the owner's currentAnimation reference and requests a new layout
 * pass of the owner's containerView.
 */
package clean_100;

import android.view.View;

public class ClearAnimatorListener extends ViewAnimatorListenerAdapter {
    public final ActionBarController owner;

    public ClearAnimatorListener(ActionBarController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(View view) {
        owner.currentAnimation = null;
        owner.containerView.requestLayout();
    }
}
