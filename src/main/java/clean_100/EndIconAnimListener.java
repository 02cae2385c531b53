/*
 * Animator listener that makes the owning delegate's TextInputLayout end icon visible as soon as
 * the animation starts, not when it ends.
 */
package clean_100;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class EndIconAnimListener extends AnimatorListenerAdapter {
    public final EndIconDelegate owner;

    public EndIconAnimListener(EndIconDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.owner.textInputLayout.setEndIconVisible(true);
    }
}
