package clean_100;

/**
 * Value object for one mask: its MaskMode for combining with other masks, its shape geometry, its
 * expansion value and whether the mask is inverted, all fixed at construction.
 */
public class Mask {
    public final ExpansionValue expansion;
    public final MaskMode mode;
    public final boolean inverted;
    public final ShapeData2 geometry;

    public Mask(MaskMode mode, ShapeData2 geometry, ExpansionValue expansion, boolean inverted) {
        this.mode = mode;
        this.geometry = geometry;
        this.expansion = expansion;
        this.inverted = inverted;
    }

    public enum MaskMode {
        MASK_MODE_ADD,
        MASK_MODE_SUBTRACT,
        MASK_MODE_INTERSECT,
        MASK_MODE_NONE;
    }
}
