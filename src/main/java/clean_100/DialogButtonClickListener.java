package clean_100;

import android.view.View;

/**
 * CommonDialog's default button listener: either button closes the dialog.
 */
public class DialogButtonClickListener implements View.OnClickListener {
    public final CommonDialog dialog;

    public DialogButtonClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
