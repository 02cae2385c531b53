package clean_100;

import android.content.Context;
import android.widget.ImageView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieTask;

/**
 * Loads a composition from a raw resource into one LottieDrawable and plays it on an ImageView.
 */
public final class AnimatedImageController {

    public LottieDrawable animationDrawable;

    /**
     * A null view does nothing. Otherwise each call replaces animationDrawable; imagesFolder is the
     * image assets folder and rawRes the raw resource id.
     */
    public final void setup(ImageView view, String imagesFolder, int rawRes) {
        if (view == null) {
            return;
        }

        LottieDrawable animatedDrawable = new LottieDrawable();
        animationDrawable = animatedDrawable;
        animatedDrawable.setImagesAssetsFolder(imagesFolder);
        animatedDrawable.setProgress(0.0f);
        animatedDrawable.setRepeatCount(LottieDrawable.INFINITE);
        // Merge paths are turned off.
        animatedDrawable.enableMergePathsForKitKatAndAbove(false);
        Context context = view.getContext();
        // The factory shares a finished or in-flight composition of the same raw resource.
        LottieTask<LottieComposition> task = LottieCompositionFactory.fromRawRes(context, rawRes);
        // On failure only a stack trace is printed and the view keeps its previous drawable.
        task.addListener(result -> onCompositionLoaded(this, view, result));
        task.addFailureListener(Throwable::printStackTrace);

    }

    /**
     * Plays only when not already animating.
     */
    public final void play() {
        LottieDrawable animatedDrawable = animationDrawable;
        if (animatedDrawable != null && !animatedDrawable.isAnimating()) {
            animatedDrawable.playAnimation();
        }
    }

    /**
     * Does nothing unless animating. Pending lazy tasks are dropped before the animator is
     * cancelled.
     */
    public final void stop() {
        LottieDrawable animatedDrawable = animationDrawable;
        if (animatedDrawable != null && animatedDrawable.isAnimating()) {
            animatedDrawable.cancelAnimation();
        }
    }

    /**
     * If this composition is already set, the reset is skipped but the drawable is still attached
     * and played.
     */
    public static final void onCompositionLoaded(AnimatedImageController controller, ImageView imageView, LottieComposition composition) {
        LottieDrawable animatedDrawable = controller.animationDrawable;
        if (animatedDrawable != null) {
            animatedDrawable.setComposition(composition);
        }
        // Runs on both paths: attach, play, then invalidate.
        imageView.setImageDrawable(controller.animationDrawable);
        LottieDrawable attachedDrawable = controller.animationDrawable;
        if (attachedDrawable != null) {
            attachedDrawable.playAnimation();
        }
        imageView.postInvalidate();
    }
}
