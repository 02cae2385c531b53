/*
 * Animator listener that calls end() on an animation that is cancelled, so the animation jumps to
 * its end state; the ClockHandView argument is not stored.
 */
package clean_100;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.timepicker.ClockHandView;

public class ClockHandAnimatorListener extends AnimatorListenerAdapter {
    public ClockHandAnimatorListener(ClockHandView clockHandView) {}

    @Override
    public void onAnimationCancel(Animator animation) {
        animation.end();
    }
}
