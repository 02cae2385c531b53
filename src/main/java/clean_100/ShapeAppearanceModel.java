/*
 * Describes a shape through four corner treatments, four corner sizes and four edges. Models come
 * from a Builder, either set by hand or filled from style attributes through createFromAttributes
 * and createFromResources. The with-methods copy the model into a new Builder, change the sizes
 * and build a new model, leaving this one untouched. Builders and models pass references, so part
 * objects can be shared between models. isRoundRect tests for the uniform case: default edges, ds
 * corners and a single resolved size.
 */
package clean_100;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public class ShapeAppearanceModel {
    /**
     * Corner treatments. The default constructor and Builder() set ds for each.
     */
    public Xr topLeftCorner;
    public Xr topRightCorner;
    public Xr bottomRightCorner;
    public Xr bottomLeftCorner;
    /**
     * Corner sizes. isRoundRect resolves them against bounds through a(RectF), and each defaults
     * to Ur(0).
     */
    public Wr topLeftCornerSize;
    public Wr topRightCornerSize;
    public Wr bottomRightCornerSize;
    public Wr bottomLeftCornerSize;
    /**
     * Edges. isRoundRect needs each one to be exactly of class Zr, not a subclass.
     */
    public Zr topEdge;
    public Zr rightEdge;
    public Zr bottomEdge;
    public Zr leftEdge;

    /**
     * withTransform casts its argument to ScalingCornerSizeMapper, so any other implementation
     * throws ClassCastException there.
     */
    public interface CornerSizeMapper {
    }

    /**
     * Uses the same defaults as Builder(): ds corners, zero sizes and plain Zr edges.
     */
    public ShapeAppearanceModel() {
        this.topLeftCorner = new ds();
        this.topRightCorner = new ds();
        this.bottomRightCorner = new ds();
        this.bottomLeftCorner = new ds();
        this.topLeftCornerSize = new Ur(0.0f);
        this.topRightCornerSize = new Ur(0.0f);
        this.bottomRightCornerSize = new Ur(0.0f);
        this.bottomLeftCornerSize = new Ur(0.0f);
        this.topEdge = new Zr();
        this.rightEdge = new Zr();
        this.bottomEdge = new Zr();
        this.leftEdge = new Zr();
    }

    /**
     * Copies references from the builder. Later reassignments of the builder's fields do not reach
     * this model, but shared part objects remain the same instances. emptyMarker is not read.
     */
    public ShapeAppearanceModel(Builder builder, EmptyMarker emptyMarker) {
        this.topLeftCorner = builder.topLeftCorner;
        this.topRightCorner = builder.topRightCorner;
        this.bottomRightCorner = builder.bottomRightCorner;
        this.bottomLeftCorner = builder.bottomLeftCorner;
        this.topLeftCornerSize = builder.topLeftCornerSize;
        this.topRightCornerSize = builder.topRightCornerSize;
        this.bottomRightCornerSize = builder.bottomRightCornerSize;
        this.bottomLeftCornerSize = builder.bottomLeftCornerSize;
        this.topEdge = builder.topEdge;
        this.rightEdge = builder.rightEdge;
        this.bottomEdge = builder.bottomEdge;
        this.leftEdge = builder.leftEdge;
    }

    /**
     * Reads only the two style references from the view attributes, then recycles the array before
     * resolving them. An absent reference reads as 0. Ur(0) is the fallback size when the styles
     * set none.
     */
    public static Builder createFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Wr defaultCornerSize = new Ur(0);
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.MaterialShape, defStyleAttr, defStyleRes);
        int shapeAppearanceResId = attributes.getResourceId(Styleable.MaterialShape_shapeAppearance, 0);
        int shapeAppearanceOverlayResId = attributes.getResourceId(Styleable.MaterialShape_shapeAppearanceOverlay, 0);
        attributes.recycle();
        return createFromResources(context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
    }

    /**
     * Each corner's values fall back in steps. First comes the corner's own family or size
     * attribute, then the shared cornerFamily or cornerSize attribute, then family 0 or the given
     * cornerSize. For example, with cornerSize set to 8dp and only cornerSizeTopLeft set to 50%,
     * the top-left size is the fraction 0.5 and the other three are 8dp in pixels.
     */
    public static Builder createFromResources(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId, Wr cornerSize) {
        Context themedContext = context;
        int styleResId = shapeAppearanceResId;
        // With an overlay, the base style becomes the theme of a wrapper context and the overlay
        // style is the one read. Without an overlay, the base style is read from the given context
        // as it is.
        if (shapeAppearanceOverlayResId != 0) {
            themedContext = new ContextThemeWrapper(context, shapeAppearanceResId);
            styleResId = shapeAppearanceOverlayResId;
        }

        TypedArray attributes = themedContext.obtainStyledAttributes(styleResId, Styleable.ShapeAppearance);

        Builder result;
        // The finally block recycles the TypedArray even when reading an attribute throws.
        try {
            int cornerFamily = attributes.getInt(Styleable.ShapeAppearance_cornerFamily, 0);
            int topLeftFamily = attributes.getInt(Styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
            int topRightFamily = attributes.getInt(Styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
            int bottomRightFamily = attributes.getInt(Styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
            int bottomLeftFamily = attributes.getInt(Styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
            Wr defaultSize = readCornerSize(attributes, Styleable.ShapeAppearance_cornerSize, cornerSize);
            Wr topLeftSize = readCornerSize(attributes, Styleable.ShapeAppearance_cornerSizeTopLeft, defaultSize);
            Wr topRightSize = readCornerSize(attributes, Styleable.ShapeAppearance_cornerSizeTopRight, defaultSize);
            Wr bottomRightSize = readCornerSize(attributes, Styleable.ShapeAppearance_cornerSizeBottomRight, defaultSize);
            Wr bottomLeftSize = readCornerSize(attributes, Styleable.ShapeAppearance_cornerSizeBottomLeft, defaultSize);
            Builder builder = new Builder();
            // A treatment with its own size (-1 when none) sets the corner size before the attribute size is applied
            builder.topLeftCorner = AppHolder.shared.createCornerTreatment(topLeftFamily);
            float topLeftTreatmentSize = Builder.getCornerTreatmentSize(builder.topLeftCorner);
            if (topLeftTreatmentSize != -1.0F) {
                builder.setTopLeftCornerSize(topLeftTreatmentSize);
            }
            builder.topLeftCornerSize = topLeftSize;
            builder.topRightCorner = AppHolder.shared.createCornerTreatment(topRightFamily);
            float topRightTreatmentSize = Builder.getCornerTreatmentSize(builder.topRightCorner);
            if (topRightTreatmentSize != -1.0F) {
                builder.setTopRightCornerSize(topRightTreatmentSize);
            }
            builder.topRightCornerSize = topRightSize;
            builder.bottomRightCorner = AppHolder.shared.createCornerTreatment(bottomRightFamily);
            float bottomRightTreatmentSize = Builder.getCornerTreatmentSize(builder.bottomRightCorner);
            if (bottomRightTreatmentSize != -1.0F) {
                builder.setBottomRightCornerSize(bottomRightTreatmentSize);
            }
            builder.bottomRightCornerSize = bottomRightSize;
            builder.bottomLeftCorner = AppHolder.shared.createCornerTreatment(bottomLeftFamily);
            float bottomLeftTreatmentSize = Builder.getCornerTreatmentSize(builder.bottomLeftCorner);
            if (bottomLeftTreatmentSize != -1.0F) {
                builder.setBottomLeftCornerSize(bottomLeftTreatmentSize);
            }
            builder.bottomLeftCornerSize = bottomLeftSize;
            result = builder;
        } finally {
            attributes.recycle();
        }

        return result;
    }

    /**
     * Returns defaultValue when the attribute is absent, or when its type is anything other than a
     * dimension or a fraction.
     */
    public static Wr readCornerSize(TypedArray typedArray, int index, Wr defaultValue) {
        TypedValue value = typedArray.peekValue(index);
        if (value == null) {
            return defaultValue;
        } else {
            Wr result;
            // Type 5 is TypedValue.TYPE_DIMENSION. The value is converted to whole pixels for the
            // current display metrics, so 4dp at density 2 becomes Ur(8).
            if (value.type == 5) {
                result = new Ur(TypedValue.complexToDimensionPixelSize(value.data, typedArray.getResources().getDisplayMetrics()));
            } else {
                result = defaultValue;
                // Type 6 is TypedValue.TYPE_FRACTION. With base and pbase both 1, the stored
                // fraction comes back unchanged, so 50% gives 0.5.
                if (value.type == 6) {
                    result = new cs(value.getFraction(1.0F, 1.0F));
                }
            }

            return result;
        }
    }

    public Zr getTopEdge() {
        return this.topEdge;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * transform must be a ScalingCornerSizeMapper. Each of the four sizes is passed through its
     * apply, while corners and edges carry over unchanged.
     */
    public ShapeAppearanceModel withTransform(CornerSizeMapper transform) {
        Builder builder = this.toBuilder();
        Wr topLeft = this.topLeftCornerSize;
        ScalingCornerSizeMapper sizeMapper = (ScalingCornerSizeMapper) transform;
        builder.topLeftCornerSize = sizeMapper.apply(topLeft);
        builder.topRightCornerSize = sizeMapper.apply(this.topRightCornerSize);
        builder.bottomLeftCornerSize = sizeMapper.apply(this.bottomLeftCornerSize);
        builder.bottomRightCornerSize = sizeMapper.apply(this.bottomRightCornerSize);
        return builder.build();
    }

    /**
     * Edges must be exactly of class Zr, but corners only need to be instances of ds, so
     * subclasses of ds still count. Sizes are resolved against bounds and compared with float ==,
     * so resolved values of 8, 8, 8 and 8.0001 fail.
     */
    public boolean isRoundRect(RectF bounds) {
        boolean hasDefaultEdges = this.leftEdge.getClass().equals(Zr.class) && this.rightEdge.getClass().equals(Zr.class) && this.topEdge.getClass().equals(Zr.class) && this.bottomEdge.getClass().equals(Zr.class);
        float cornerSize = this.topLeftCornerSize.a(bounds);
        boolean sameCornerSizes = this.topRightCornerSize.a(bounds) == cornerSize && this.bottomLeftCornerSize.a(bounds) == cornerSize && this.bottomRightCornerSize.a(bounds) == cornerSize;
        boolean roundedCorners = this.topRightCorner instanceof ds && this.topLeftCorner instanceof ds && this.bottomRightCorner instanceof ds && this.bottomLeftCorner instanceof ds;

        return hasDefaultEdges && sameCornerSizes && roundedCorners;
    }

    /**
     * Each corner gets its own new Ur with the same value. Treatments and edges stay as they are.
     */
    public ShapeAppearanceModel withCornerSize(float cornerSize) {
        Builder builder = this.toBuilder();
        builder.setTopLeftCornerSize(cornerSize);
        builder.setTopRightCornerSize(cornerSize);
        builder.setBottomRightCornerSize(cornerSize);
        builder.setBottomLeftCornerSize(cornerSize);
        return builder.build();
    }

    /**
     * All four corners share the one given Wr instance.
     */
    public ShapeAppearanceModel withCornerSize(Wr cornerSize) {
        Builder builder = this.toBuilder();
        builder.topLeftCornerSize = cornerSize;
        builder.topRightCornerSize = cornerSize;
        builder.bottomRightCornerSize = cornerSize;
        builder.bottomLeftCornerSize = cornerSize;
        return builder.build();
    }

    /**
     * A mutable holder with public fields. The setters return this for chaining. build can be
     * called more than once, and each call gives a new model from the current values.
     */
    public static final class Builder {

        public Xr topLeftCorner;
        public Xr topRightCorner;
        public Xr bottomRightCorner;
        public Xr bottomLeftCorner;
        public Wr topLeftCornerSize;
        public Wr topRightCornerSize;
        public Wr bottomRightCornerSize;
        public Wr bottomLeftCornerSize;
        public Zr topEdge;
        public Zr rightEdge;
        public Zr bottomEdge;
        public Zr leftEdge;

        public Builder() {
            this.topLeftCorner = new ds();
            this.topRightCorner = new ds();
            this.bottomRightCorner = new ds();
            this.bottomLeftCorner = new ds();
            this.topLeftCornerSize = new Ur(0.0F);
            this.topRightCornerSize = new Ur(0.0F);
            this.bottomRightCornerSize = new Ur(0.0F);
            this.bottomLeftCornerSize = new Ur(0.0F);
            this.topEdge = new Zr();
            this.rightEdge = new Zr();
            this.bottomEdge = new Zr();
            this.leftEdge = new Zr();
        }

        /**
         * Copies references only, so the new builder starts with the same part objects as the
         * model.
         */
        public Builder(ShapeAppearanceModel shapeAppearanceModel) {
            this.topLeftCorner = shapeAppearanceModel.topLeftCorner;
            this.topRightCorner = shapeAppearanceModel.topRightCorner;
            this.bottomRightCorner = shapeAppearanceModel.bottomRightCorner;
            this.bottomLeftCorner = shapeAppearanceModel.bottomLeftCorner;
            this.topLeftCornerSize = shapeAppearanceModel.topLeftCornerSize;
            this.topRightCornerSize = shapeAppearanceModel.topRightCornerSize;
            this.bottomRightCornerSize = shapeAppearanceModel.bottomRightCornerSize;
            this.bottomLeftCornerSize = shapeAppearanceModel.bottomLeftCornerSize;
            this.topEdge = shapeAppearanceModel.topEdge;
            this.rightEdge = shapeAppearanceModel.rightEdge;
            this.bottomEdge = shapeAppearanceModel.bottomEdge;
            this.leftEdge = shapeAppearanceModel.leftEdge;
        }

        public Builder setAllCornerSizes(float cornerSize) {
            this.setTopLeftCornerSize(cornerSize);
            this.setTopRightCornerSize(cornerSize);
            this.setBottomRightCornerSize(cornerSize);
            this.setBottomLeftCornerSize(cornerSize);
            return this;
        }

        public Builder setBottomLeftCornerSize(float cornerSize) {
            this.bottomLeftCornerSize = new Ur(cornerSize);
            return this;
        }

        public Builder setBottomRightCornerSize(float cornerSize) {
            this.bottomRightCornerSize = new Ur(cornerSize);
            return this;
        }

        public Builder setTopLeftCornerSize(float cornerSize) {
            this.topLeftCornerSize = new Ur(cornerSize);
            return this;
        }

        public Builder setTopRightCornerSize(float cornerSize) {
            this.topRightCornerSize = new Ur(cornerSize);
            return this;
        }

        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this, null);
        }

        /**
         * Reads field a from a ds or Yr treatment. Any other treatment, including null, gives -1,
         * which createFromResources takes to mean no size.
         */
        public static float getCornerTreatmentSize(Xr cornerTreatment) {
            float size;
            if (cornerTreatment instanceof ds) {
                size = ((ds) cornerTreatment).a;
            } else if (cornerTreatment instanceof Yr) {
                size = ((Yr) cornerTreatment).a;
            } else {
                size = -1.0F;
            }

            return size;
        }
    }
}
