/*
 * Interpolates keyframes holding ColorValues into one reused result, whose arrays are sized from
 * the first keyframe's start value.
 */
package clean_100;

import java.util.List;

public class ShapeKeyframeAnimator extends KeyframeAnimator {
    public final ColorValues result;

    public ShapeKeyframeAnimator(List list) {
        super(list);
        // A null start value gives zero-length arrays.
        int numPoints = ((Keyframe) list.get(0)).startValue != null ? ((ColorValues) ((Keyframe) list.get(0)).startValue).positions.length : 0;
        this.result = new ColorValues(new float[numPoints], new int[numPoints]);
    }

    @Override
    public Object interpolate(Keyframe keyframe, float f) {
        // Each call overwrites and returns the same instance, so a caller that keeps a value must
        // copy it.
        this.result.lerp((ColorValues) keyframe.startValue, (ColorValues) keyframe.endValue, f);
        return this.result;
    }
}
