/*
 * Runnable that prepares the target panel, then fires its action button's click, in that order.
 */
package clean_100;

public class DeferredClick implements Runnable {

    public final ActionPanel target;

    public DeferredClick(ActionPanel target) {
        this.target = target;
    }

    @Override
    public void run() {
        this.target.prepare();
        this.target.actionButton.performClick();
    }
}
