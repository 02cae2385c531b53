/*
 * Abstract int-valued dimension with a shared ZERO made by PlatformSupport and a serializable
 * Default whose intValue defers to ZERO.
 */
package clean_100;

import java.io.Serializable;

public abstract class Dimension {

    public static final Default DEFAULT_VALUE = new Default(null);

    public static final Dimension ZERO = PlatformSupport.INSTANCE.createDimension();

    public abstract int intValue();

    public static final class Default extends Dimension implements Serializable {
        public Default(ConstructorMarker marker) {
        }

        @Override
        public int intValue() {
            // Reads ZERO on each call, not at construction.
            return Dimension.ZERO.intValue();
        }
    }

}
