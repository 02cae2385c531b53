/*
 * Exposes a Drawable's alpha as an animatable Integer property named drawableAlphaCompat. It reads
 * through getAlpha and writes through setAlpha.
 */
package clean_100;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property<Drawable, Integer> {
    public final WeakHashMap<Drawable, Integer> alphaByDrawable = new WeakHashMap();
    /**
     * ALPHA is created during class initialisation, so every user of this constant shares one
     * instance.
     */
    public static final Property<Drawable, Integer> ALPHA = new DrawableAlphaProperty();

    public DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    public Integer get(Drawable object) {
        int sdkInt = Build.VERSION.SDK_INT;
        return object.getAlpha();
    }

    @Override
    public void set(Drawable object, Integer value) {
        int sdkInt = Build.VERSION.SDK_INT;
        object.setAlpha(value);
    }
}
