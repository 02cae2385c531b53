/*
 * A Runnable whose run does nothing, for places that need a callback.
 */
package clean_100;

public final class EmptyRunnable implements Runnable {

    @Override
    public void run() {
    }

}
