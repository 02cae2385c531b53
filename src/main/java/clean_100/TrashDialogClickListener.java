/*
 * Click handler for a dialog about one trash item. A tap on the dialog's ok button passes the item
 * to TrashItemPresenter.notifyChecked, and every click dismisses the dialog.
 */
package clean_100;

import android.view.View;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

public class TrashDialogClickListener implements View.OnClickListener {
    public final CommonDialog dialog;
    public final TrashInfo info;
    public final TrashItemPresenter owner;

    public TrashDialogClickListener(TrashItemPresenter trashItemPresenter, CommonDialog commonDialog, TrashInfo trashInfo) {
        this.owner = trashItemPresenter;
        this.dialog = commonDialog;
        this.info = trashInfo;
    }

    @Override
    public void onClick(View view) {
        // Compared by identity, so only that exact button view counts; any other view just closes
        // the dialog.
        if (view == this.dialog.okButton) {
            TrashItemPresenter.notifyChecked(this.owner, this.info);
        }
        this.dialog.dismiss();
    }
}
