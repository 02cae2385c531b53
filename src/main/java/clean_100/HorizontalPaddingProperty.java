/*
 * Animates a view's start padding as a Float. get reads the start padding. set writes the value
 * truncated to an int and keeps the top, end and bottom padding as they were.
 */
package clean_100;

import android.util.Property;
import android.view.View;

public final class HorizontalPaddingProperty extends Property<View, Float> {
    public HorizontalPaddingProperty(Class type, String name) {
        super(type, name);
    }

    @Override
    public Float get(View view) {
        return Float.valueOf(ViewPaddingUtils.getPaddingStart(view));
    }

    @Override
    public void set(View view, Float value) {
        ViewPaddingUtils.setPaddingRelative(view, value.intValue(), view.getPaddingTop(), ViewPaddingUtils.getPaddingEnd(view), view.getPaddingBottom());
    }
}
