/*
 * Builds a new CommonDialog on each show call, titled with the item's desc and holding the given
 * warning text.
 */
package clean_100;

import android.app.Activity;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

/**
 * Shows an item's name and its warning in a CommonDialog.
 */
public class DetailPresenter {
    public final Activity activity;

    public DetailPresenter(Activity activity) {
        this.activity = activity;
    }

    public void show(TrashInfo info, String warnTips) {
        // Without an activity there is no window for the dialog, so nothing is shown.
        if (activity == null) {
            return;
        }
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(info.desc);
        dialog.setContent(warnTips);
        dialog.show();
    }
}
