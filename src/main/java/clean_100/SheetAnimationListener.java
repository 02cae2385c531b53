/*
 * Passes each animated float to BottomSheetBehavior.a(behavior).b, and does nothing while a
 * returns null.
 */
package clean_100;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public SheetAnimationListener(BottomSheetBehavior bottomSheetBehavior) {
        this.behavior = bottomSheetBehavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, since the animated value is cast to Float.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        if (BottomSheetBehavior.a(this.behavior) != null) {
            BottomSheetBehavior.a(this.behavior).b(floatValue);
        }
    }
}
