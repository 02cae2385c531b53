/*
 * Click listener bound to one TrashInfo; each click passes that item and its desc text to the
 * JunkDialogHost's showDescription method.
 */
package clean_100;

import android.view.View;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

public class DescriptionClickListener implements View.OnClickListener {
    public final JunkDialogHost junkDialogHost;
    public final TrashInfo trashInfo;

    public DescriptionClickListener(JunkDialogHost junkDialogHost, TrashInfo trashInfo) {
        this.junkDialogHost = junkDialogHost;
        this.trashInfo = trashInfo;
    }

    @Override
    public void onClick(View v) {
        junkDialogHost.showDescription(trashInfo, trashInfo.desc);
    }
}
