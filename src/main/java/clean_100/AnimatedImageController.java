package clean_100;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Loads a composition from a raw resource into one DrawContext and plays it on an ImageView.
 */
public final class AnimatedImageController {

    public DrawContext animationDrawable;

    /**
     * A null view does nothing. Otherwise each call replaces animationDrawable; str is the image
     * assets folder and i the raw resource id.
     */
    public final void load(ImageView view, String str, int i) {
        if (view == null) {
            return;
        }

        DrawContext animatedDrawable = new DrawContext();
        animationDrawable = animatedDrawable;
        if (animatedDrawable != null) {
            animatedDrawable.imageAssetsFolder = str;
        }

        DrawContext animatedDrawable2 = animationDrawable;
        if (animatedDrawable2 != null) {
            animatedDrawable2.setProgress(0.0f);
        }
        DrawContext animatedDrawable3 = animationDrawable;
        if (animatedDrawable3 != null) {
            animatedDrawable3.animator.setRepeatCount(-1);
        }

        DrawContext animatedDrawable4 = animationDrawable;
        // Merge paths are turned off. The layer is rebuilt only when a composition is already
        // present.
        if (animatedDrawable4 != null && animatedDrawable4.mergePathsEnabled) {
            int i2 = Build.VERSION.SDK_INT;
            animatedDrawable4.mergePathsEnabled = false;
            if (animatedDrawable4.composition != null) {
                animatedDrawable4.buildCompositionLayer();
            }

        }
        Context context = view.getContext();
        String cacheKey = CompositionFactory.rawResCacheKey(context, i);
        WeakReference weakReference = new WeakReference(context);
        RawResCompositionLoader loader = new RawResCompositionLoader(weakReference, context.getApplicationContext(), i);
        // Order: a finished cached composition, then an in-flight task for the same key, then a
        // new task. A null key bypasses both caches.
        Composition cached = cacheKey == null ? null : CompositionCache.getInstance().get(cacheKey);

        CompositionTask task;
        if (cached != null) {
            task = new CompositionTask(new CachedCompositionLoader(cached));
        } else if (cacheKey != null && CompositionFactory.taskCache.containsKey(cacheKey)) {
            task = (CompositionTask) CompositionFactory.taskCache.get(cacheKey);
        } else {
            task = new CompositionTask(loader);
            // Caching and removal-on-failure listeners are attached before the task is stored, so
            // later loads of the same key share this task.
            if (cacheKey != null) {
                task.addListener(new CacheCompositionListener(cacheKey));
                task.addFailureListener(new RemoveTaskListener(cacheKey));
                CompositionFactory.taskCache.put(cacheKey, task);
            }
        }
        // Added to whichever task was chosen. On failure only a stack trace is printed and the
        // view keeps its previous drawable.
        task.addListener((TaskListener<Composition>) result -> onCompositionLoaded(this, view, result));
        task.addFailureListener((TaskListener<Throwable>) Throwable::printStackTrace);

    }

    /**
     * Plays only when not already animating.
     */
    public final void resume() {
        DrawContext animatedDrawable = animationDrawable;
        if (animatedDrawable != null) {
            Boolean animating = animatedDrawable == null ? null : animatedDrawable.isAnimating();
            Intrinsics.a((Object) animating);
            if (!animating) {
                DrawContext animatedDrawable2 = animationDrawable;
                if (animatedDrawable2 != null) {
                    animatedDrawable2.playAnimation();
                }
            }
        }
    }

    /**
     * Does nothing unless animating. Pending lazy tasks are dropped before the animator is
     * cancelled.
     */
    public final void cancel() {
        DrawContext animatedDrawable = animationDrawable;
        if (animatedDrawable != null) {
            Boolean animating = animatedDrawable == null ? null : animatedDrawable.isAnimating();
            Intrinsics.a((Object) animating);
            if (animating) {
                DrawContext animatedDrawable2 = animationDrawable;
                if (animatedDrawable2 != null) {
                    animatedDrawable2.lazyCompositionTasks.clear();
                    animatedDrawable2.animator.cancel();
                }
            }
        }
    }

    /**
     * If this composition is already set, the reset is skipped but the drawable is still attached
     * and played.
     */
    public static final void onCompositionLoaded(AnimatedImageController controller, ImageView imageView, Composition valueOf) {
        Intrinsics.b(controller, "this$0");
        DrawContext animatedDrawable = controller.animationDrawable;
        if (animatedDrawable != null) {
            Composition lottieComposition = animatedDrawable.composition;
            if (lottieComposition != valueOf) {
                animatedDrawable.dirty = false;
                FrameAnimator animator = animatedDrawable.animator;
                if (animator.running) {
                    animator.cancel();
                }
                animatedDrawable.composition = null;
                animatedDrawable.compositionLayer = null;
                animatedDrawable.imageAssetManager = null;
                FrameAnimator animator2 = animatedDrawable.animator;
                animator2.composition = null;
                // Bounds are opened to about ±2.147E9 so the clamp below takes the composition's
                // own range. For example, start 0 and end 120 give 0..120.
                animator2.minFrame = -2.14748365E9f;
                animator2.maxFrame = 2.14748365E9f;
                animatedDrawable.invalidateSelf();
                animatedDrawable.composition = valueOf;
                animatedDrawable.buildCompositionLayer();
                FrameAnimator animator3 = animatedDrawable.animator;
                boolean z = animator3.composition == null;
                animator3.composition = valueOf;
                if (z) {
                    FrameAnimator animator4 = animatedDrawable.animator;
                    animator4.setMinAndMaxFrames((int) Math.max(animator4.minFrame, valueOf.startFrame), (int) Math.min(animator4.maxFrame, valueOf.endFrame));
                } else {
                    animator3.setMinAndMaxFrames((int) valueOf.startFrame, (int) valueOf.endFrame);
                }
                // The current frame is reapplied within the new range after frame is zeroed.
                float f = animatedDrawable.animator.frame;
                FrameAnimator animator5 = animatedDrawable.animator;
                animator5.frame = 0.0f;
                animator5.setFrame((int) f);
                FrameAnimator animator6 = animatedDrawable.animator;
                float progress = 0.0f;
                // For example, frame 30 in the range 0..120 gives 0.25 forward and 0.75 reversed.
                if (animator6.composition != null) {
                    float offset;
                    if (animator6.isReversed()) {
                        offset = animator6.getMaxFrame() - animator6.frame;
                    } else {
                        offset = animator6.frame - animator6.getMinFrame();
                    }
                    progress = offset / (animator6.getMaxFrame() - animator6.getMinFrame());
                }
                animatedDrawable.setProgress(progress);
                animatedDrawable.scale = animatedDrawable.scale;
                animatedDrawable.updateBounds();
                animatedDrawable.updateBounds();
                // Iterates a copy so tasks that touch the list cannot disturb the loop. The list
                // is cleared afterwards.
                Iterator it = new ArrayList(animatedDrawable.lazyCompositionTasks).iterator();
                while (it.hasNext()) {
                    ((DrawContext.LazyCompositionTask) it.next()).run(valueOf);
                    it.remove();
                }
                animatedDrawable.lazyCompositionTasks.clear();
                valueOf.performanceTracker.enabled = animatedDrawable.performanceTrackingEnabled;
            }
        }
        // Runs on both paths: attach, play, then invalidate.
        imageView.setImageDrawable(controller.animationDrawable);
        DrawContext animatedDrawable2 = controller.animationDrawable;
        if (animatedDrawable2 != null) {
            animatedDrawable2.playAnimation();
        }
        imageView.postInvalidate();
    }
}
