/*
 * Serves both buttons of the media dialog by comparing the clicked view with the dialog's ok and
 * cancel buttons.
 */
package clean_100;

import android.view.View;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

/**
 * The media dialog's buttons: OK selects the item, either button closes the dialog.
 */
public class MediaClickListener implements View.OnClickListener {
    public final TrashItemPresenter owner;
    public final TrashInfo info;

    public MediaClickListener(TrashItemPresenter owner, TrashInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // Read from the owner at click time, so it is the owner's current dialog.
        CommonDialog dialog = owner.mediaDialog;
        if (view == dialog.okButton) {
            TrashItemPresenter.notifyChecked(owner, info);
        }
        // Any other view with this listener does nothing.
        if (view == dialog.okButton || view == dialog.cancelButton) {
            dialog.dismiss();
        }
    }
}
