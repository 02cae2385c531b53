package clean_100;

/**
 * An immutable description of a named, indexed path shape with a hidden flag. createContent wraps
 * it in a ShapeContentImpl together with the given draw context and animation target.
 */
public class ShapePath implements ShapeFactory {
    public final boolean hidden;
    public final int index;
    public final String name;
    public final ShapeData2 shapeData;

    public ShapePath(String name, int index, ShapeData2 shape, boolean hidden) {
        this.name = name;
        this.index = index;
        this.shapeData = shape;
        this.hidden = hidden;
    }

    @Override
    public Operation createContent(DrawContext drawContext, AnimationTarget animationTarget) {
        return new ShapeContentImpl(drawContext, animationTarget, this);
    }

    @Override
    public String toString() {
        // Only name and index are printed, for example ShapePath{name=x, index=2}.
        return TextBuilder.newStringBuilder("ShapePath{name=").append(this.name).append(", index=").append(this.index).append('}').toString();
    }
}
