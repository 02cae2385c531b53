/*
 * Click listener that forwards every click on the view it is attached to to the handler's
 * handleClick method.
 */
package clean_100;

import android.view.View;

public class ClickForwarder implements View.OnClickListener {
    public final ClickHandler target;

    public ClickForwarder(ClickHandler handler) {
        this.target = handler;
    }

    @Override
    public void onClick(View view) {
        this.target.handleClick();
    }
}
