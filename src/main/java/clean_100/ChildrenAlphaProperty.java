/*
 * Animatable property that sets one alpha on every direct child of a ViewGroup and keeps that
 * value in a view tag so it can be read back.
 */
package clean_100;

import android.util.Property;
import android.view.ViewGroup;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
  public ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }


  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
      new ChildrenAlphaProperty("childrenAlpha");

  @Override
  public Float get(ViewGroup object) {
    Float alpha = (Float) object.getTag(MaterialIds.mtrl_internal_children_alpha_tag);
    if (alpha != null) {
      return alpha;
    }
    // A group whose tag was never set reads as 1, fully opaque.
    return 1f;
  }

  @Override
  public void set(ViewGroup object, Float value) {
    float alpha = value;
    object.setTag(MaterialIds.mtrl_internal_children_alpha_tag, alpha);
    // Only the current direct children change; children added later keep their own alpha.
    for (int i = 0, count = object.getChildCount(); i < count; i++) {
      object.getChildAt(i).setAlpha(alpha);
    }
  }
}
