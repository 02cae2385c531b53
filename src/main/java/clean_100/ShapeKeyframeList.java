/*
 * Keyframe animation over ShapeData whose createValueAnimation wraps the inherited keyframes in a
 * new ValueAnimation on each call.
 */
package clean_100;

import java.util.List;

public class ShapeKeyframeList extends KeyframeAnimationBase<ShapeData, ShapeData>
{
    public ShapeKeyframeList(List<Keyframe<ShapeData>> list)
    {
        super(list);
    }

    @Override
    public ValueAnimation createValueAnimation()
    {
        return new ValueAnimation(this.keyframes);
    }
}
