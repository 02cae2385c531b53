/*
 * Contract for objects that report readiness through isReady and can be reset.
 */
package clean_100;

public interface ReadyResettable
{
    void reset();
    boolean isReady();
}
