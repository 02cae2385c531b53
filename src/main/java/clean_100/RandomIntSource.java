/*
 * Implements nextInt2 by drawing an unbounded int from the Random a subclass supplies.
 */
package clean_100;

import java.util.Random;

public abstract class RandomIntSource extends Dimension {
    @Override
    public int nextInt2() {
        return getRandom().nextInt();
    }

    public abstract Random getRandom();
}
