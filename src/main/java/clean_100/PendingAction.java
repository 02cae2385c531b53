/*
 * Abstract base whose subclasses supply their work in execute().
 */
package clean_100;

abstract public class PendingAction<I> {
    abstract public void execute();
}
