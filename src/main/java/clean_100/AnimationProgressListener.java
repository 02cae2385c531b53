/*
 * Listens to a keyframe animation and, on each value change, marks the target finished once
 * progress reaches 1.0. It calls refresh only when that flag actually flips.
 */
package clean_100;

public class AnimationProgressListener implements BaseKeyframeAnimation.AnimationListener {
    public final AnimationTarget target;
    public final AnimationDriver animation;

    public AnimationProgressListener(AnimationTarget animationTarget, AnimationDriver animation) {
        this.target = animationTarget;
        this.animation = animation;
    }

    @Override
    public void onValueChanged() {
        AnimationTarget target = this.target;
        // A difference below Float.MIN_VALUE can only be zero, so this holds only when progress is
        // exactly 1.0.
        boolean finished = (Math.abs(this.animation.getProgress() - 1.0f) < Float.MIN_VALUE);
        if (finished != target.finished) {
            target.finished = finished;
            target.refresh();
        }
    }
}
