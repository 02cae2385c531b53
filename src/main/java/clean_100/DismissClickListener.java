/*
 * Keeps one Dialog from construction and dismisses it on each click of the view it is set on, with
 * no other effect.
 */
package clean_100;

import android.app.Dialog;
import android.view.View;

/**
 * A button that only closes its dialog.
 */
public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
