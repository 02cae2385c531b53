/*
 * Copies each frame's animated value, read as a Float, onto the alpha of the owning FadeView's
 * target view, so that view fades as the animator runs.
 */
package clean_100;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FadeView owner;

    public AlphaUpdateListener(FadeView fadeView) {
        this.owner = fadeView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        this.owner.targetView.setAlpha(alpha);
    }
}
