/*
 * Maps an overall progress to a value by finding the keyframe that covers it and letting a
 * subclass compute the value inside that keyframe. The constructor picks one of three providers by
 * keyframe count. setProgress clamps progress to the keyframes' range, stores it and notifies
 * listeners when the provider reports a change. getValue then turns the stored progress into
 * linear and interpolated progress within the current keyframe and reuses the last value while the
 * keyframe and interpolated progress are unchanged. With no keyframes, setProgress does nothing
 * and getValue throws, because the empty provider has no current keyframe.
 */
package clean_100;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation<K, A> {
    public final KeyframeProvider<K> provider;
    public final List<AnimationListener> listeners = new ArrayList<>(1);
    /**
     * When true, linear progress is always 0, so each keyframe is read only at its start.
     */
    public boolean isDiscrete = false;
    public float progress = 0.0f;
    public A value = null;
    /**
     * -1 marks a bound not yet read; each bound is fetched from the provider once and then reused.
     */
    public float startValue = -1.0f;
    public float endValue = -1.0f;

    private interface KeyframeProvider<T> {
        float getEndProgress();

        Keyframe<T> getCurrentKeyframe();

        float getStartProgress();

        boolean isCachedProgress(float progress);

        boolean isEmpty();

        boolean updateKeyframe(float progress);
    }

    public interface AnimationListener {
        void onValueChanged();
    }

    public abstract A getValueInternal(Keyframe<K> keyframe, float progress);

    public BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        // An empty list gets EmptyKeyframeProvider, a single keyframe gets SingleKeyframeProvider,
        // and two or more get MultiKeyframeProvider.
        this.provider = keyframes.isEmpty()
                ? new EmptyKeyframeProvider<>()
                : keyframes.size() == 1 ? new SingleKeyframeProvider<>(keyframes) : new MultiKeyframeProvider<>(keyframes);
    }

    public void setProgress(float progress) {
        if (this.provider.isEmpty()) {
            return;
        }
        if (this.startValue == -1.0f) {
            this.startValue = this.provider.getStartProgress();
        }
        float start = this.startValue;
        // Clamping example: for keyframes spanning 0.2 to 0.8, setProgress(0.1) stores 0.2 and
        // setProgress(0.95) stores 0.8.
        if (progress < start) {
            if (start == -1.0f) {
                start = this.provider.getStartProgress();
                this.startValue = start;
            }
            progress = start;
        } else {
            if (this.endValue == -1.0f) {
                this.endValue = this.provider.getEndProgress();
            }
            float end = this.endValue;
            if (progress > end) {
                if (end == -1.0f) {
                    end = this.provider.getEndProgress();
                    this.endValue = end;
                }
                progress = end;
            }
        }
        // Progress starts at 0, so a call that clamps to the stored progress returns early without
        // notifying listeners.
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        // Listeners fire only when the provider switched keyframes or the current keyframe is not
        // static.
        if (this.provider.updateKeyframe(progress)) {
            for (int i = 0; i < this.listeners.size(); i++) {
                this.listeners.get(i).onValueChanged();
            }
        }
    }

    /** Progress inside the current keyframe, from 0 at its start to 1 at its end. */
    public float getLinearProgress() {
        if (this.isDiscrete) {
            return 0.0f;
        }
        Keyframe<K> currentKeyframe = getCurrentKeyframe();
        if (currentKeyframe.isStatic()) {
            return 0.0f;
        }
        // Example: for a keyframe from 0.2 to 0.6 and progress 0.3, the result is (0.3 - 0.2) /
        // 0.4 = 0.25.
        return (this.progress - currentKeyframe.getStartProgress()) / (currentKeyframe.getEndProgress() - currentKeyframe.getStartProgress());
    }

    public float getInterpolatedProgress() {
        Keyframe<K> currentKeyframe = getCurrentKeyframe();
        if (currentKeyframe.isStatic()) {
            return 0.0f;
        }
        // The keyframe's own interpolator reshapes the linear progress, so easing can differ per
        // keyframe.
        return currentKeyframe.interpolator.getInterpolation(getLinearProgress());
    }

    public Keyframe<K> getCurrentKeyframe() {
        Trace.beginSection("BaseKeyframeAnimation#getCurrentKeyframe");
        Keyframe<K> currentKeyframe = this.provider.getCurrentKeyframe();
        Trace.endSection("BaseKeyframeAnimation#getCurrentKeyframe");
        return currentKeyframe;
    }

    public A getValue() {
        float interpolatedProgress = getInterpolatedProgress();
        // isCachedProgress also records the current pair, so a second call with the same keyframe
        // and progress returns the stored value without calling getValueInternal.
        if (this.provider.isCachedProgress(interpolatedProgress)) {
            return this.value;
        }
        this.value = getValueInternal(getCurrentKeyframe(), interpolatedProgress);
        return this.value;
    }

    private static final class MultiKeyframeProvider<T> implements KeyframeProvider<T> {
        public Keyframe<T> keyframe;
        public Keyframe<T> lastKeyframe = null;
        /**
         * -1 makes the first cache check miss for any ordinary progress.
         */
        public float lastProgress = -1.0f;
        public final List<? extends Keyframe<T>> keyframes;

        @Override
        public boolean isEmpty() {
            return false;
        }

        public MultiKeyframeProvider(List<? extends Keyframe<T>> keyframes) {
            this.keyframes = keyframes;
            // The initial current keyframe is the one found for progress 0; the current keyframe
            // is still null during this search, so none is skipped.
            this.keyframe = findKeyframe(0.0f);
        }

        @Override
        public Keyframe<T> getCurrentKeyframe() {
            return this.keyframe;
        }

        @Override
        public float getStartProgress() {
            return this.keyframes.get(0).getStartProgress();
        }

        @Override
        public float getEndProgress() {
            // The range runs from the first keyframe's start to the last keyframe's end, in list
            // order.
            return this.keyframes.get(this.keyframes.size() - 1).getEndProgress();
        }

        @Override
        public boolean isCachedProgress(float progress) {
            if (this.lastKeyframe == this.keyframe && this.lastProgress == progress) {
                return true;
            }
            this.lastKeyframe = this.keyframe;
            this.lastProgress = progress;
            return false;
        }

        @Override
        public boolean updateKeyframe(float progress) {
            // Staying inside the current keyframe reports a change only when that keyframe is not
            // static; moving to another keyframe always reports one.
            if (this.keyframe.containsProgress(progress)) {
                return !this.keyframe.isStatic();
            }
            this.keyframe = findKeyframe(progress);
            return true;
        }

        /** Searches from the last keyframe backwards, skipping the current one; falls back to the first. */
        public final Keyframe<T> findKeyframe(float progress) {
            List<? extends Keyframe<T>> list = this.keyframes;
            Keyframe<T> keyframe = list.get(list.size() - 1);
            // Any progress at or past the last keyframe's start selects the last keyframe, so
            // progress beyond the end needs no separate check.
            if (progress >= keyframe.getStartProgress()) {
                return keyframe;
            }
            // Example with three keyframes starting at 0, 0.3 and 0.7: progress 0.5 is below 0.7,
            // so index 1 is checked and returned if it contains 0.5; otherwise the loop ends and
            // index 0 is returned.
            for (int i = this.keyframes.size() - 2; i >= 1; i--) {
                Keyframe<T> keyframe2 = this.keyframes.get(i);
                // Skipping the current keyframe is harmless here, because updateKeyframe searches
                // only after the current keyframe failed containsProgress.
                if (this.keyframe != keyframe2 && keyframe2.containsProgress(progress)) {
                    return keyframe2;
                }
            }
            return this.keyframes.get(0);
        }
    }

    private static final class SingleKeyframeProvider<T> implements KeyframeProvider<T> {
        public float lastProgress = -1.0f;
        public final Keyframe<T> keyframe;

        @Override
        public boolean isEmpty() {
            return false;
        }

        public SingleKeyframeProvider(List<? extends Keyframe<T>> keyframes) {
            this.keyframe = keyframes.get(0);
        }

        @Override
        public Keyframe<T> getCurrentKeyframe() {
            return this.keyframe;
        }

        @Override
        public boolean updateKeyframe(float progress) {
            // The keyframe never changes, so a change is reported on every progress update unless
            // the keyframe is static.
            return !this.keyframe.isStatic();
        }

        @Override
        public float getStartProgress() {
            return this.keyframe.getStartProgress();
        }

        @Override
        public float getEndProgress() {
            return this.keyframe.getEndProgress();
        }

        @Override
        public boolean isCachedProgress(float progress) {
            // Only progress is compared, because there is just one keyframe.
            if (this.lastProgress == progress) {
                return true;
            }
            this.lastProgress = progress;
            return false;
        }
    }

    private static final class EmptyKeyframeProvider<T> implements KeyframeProvider<T> {
        @Override
        public float getEndProgress() {
            // A fixed 0 to 1 range; setProgress returns before using it, because isEmpty is true.
            return 1.0f;
        }

        @Override
        public float getStartProgress() {
            return 0.0f;
        }

        @Override
        public boolean isCachedProgress(float progress) {
            // Unreachable through setProgress; getValue reaches getCurrentKeyframe first, which
            // also throws.
            throw new IllegalStateException("not implemented");
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public boolean updateKeyframe(float progress) {
            return false;
        }

        private EmptyKeyframeProvider() {
        }

        @Override
        public Keyframe<T> getCurrentKeyframe() {
            throw new IllegalStateException("not implemented");
        }
    }
}
