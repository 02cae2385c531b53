/*
 * Forwards animation start and end events to the wrapped AnimationCallback as onStart and onEnd.
 * Other Animator events keep the adapter's empty defaults.
 */
package clean_100;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationCallbackAdapter extends AnimatorListenerAdapter {
    public final AnimationCallback callback;

    public AnimationCallbackAdapter(AnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.callback.onStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.callback.onEnd();
    }
}
