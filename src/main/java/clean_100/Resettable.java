package clean_100;

/**
 * Something that can be reset
 */
public interface Resettable {

    /**
     * Returns the object to its starting state. No result is reported.
     */
    void reset();
}
