/*
 * For the layout it holds, clicks the view returned by TextInputLayout.c, then moves that view's
 * drawables to their current state so no state animation plays.
 */
package clean_100;

import com.google.android.material.textfield.TextInputLayout;

public class EndIconRunnable implements Runnable {
    public final TextInputLayout layout;

    public EndIconRunnable(TextInputLayout textInputLayout) {
        this.layout = textInputLayout;
    }

    @Override
    public void run() {
        TextInputLayout.c(this.layout).performClick();
        TextInputLayout.c(this.layout).jumpDrawablesToCurrentState();
    }
}
