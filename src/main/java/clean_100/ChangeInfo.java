/*
 * Value object pairing an old and a new HolderValue with their old and new BoundsValue, all set
 * once by the constructor into final fields.
 */
package clean_100;

public class ChangeInfo {
    public final HolderValue oldHolder;
    public final HolderValue newHolder;
    public final BoundsValue oldBounds;
    public final BoundsValue newBounds;

    public ChangeInfo(HolderValue oldHolder, HolderValue newHolder, BoundsValue oldBounds, BoundsValue newBounds) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
        this.oldBounds = oldBounds;
        this.newBounds = newBounds;
    }
}
