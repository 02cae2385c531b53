/*
 * Property over a view's layout-params height: get returns it as a float, and set truncates the
 * value (12.9 becomes 12) and requests a new layout.
 */
package clean_100;

import android.util.Property;
import android.view.View;

public final class HeightProperty extends Property<View, Float>
{
    public HeightProperty(Class<Float>类对象, String 实例名称) {
		super(类对象, 实例名称);
	}

	@Override
    public Float get(View object) {
        return (float)object.getLayoutParams().height;
    }

    @Override
    public void set(View object, Float value) {
        object.getLayoutParams().height = value.intValue();
        object.requestLayout();
    }
}
