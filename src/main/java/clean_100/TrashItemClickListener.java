/*
 * Handles clicks inside a trash-item dialog. A click on the OK button only cancels the dialog; any
 * other click opens something for the item and then dismisses the dialog. Type 322 items open the
 * system app-details screen for their package. Type 35 items open a video path or the file itself,
 * depending on its type. Every other case hands the item and sourcePath back to the owner through
 * openTrashInfo.
 */
package clean_100;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.io.File;

public class TrashItemClickListener
        implements View.OnClickListener {
    public final JunkDialogHost owner;
    public final CommonDialog dialog;
    public final TrashInfo trashInfo;
    public final String sourcePath;

    public TrashItemClickListener(JunkDialogHost owner, CommonDialog dialog,
                            TrashInfo trashInfo, String sourcePath) {
        this.owner = owner;
        this.dialog = dialog;
        this.trashInfo = trashInfo;
        this.sourcePath = sourcePath;
    }


    @Override
    public void onClick(View v) {
        if (dialog.okButton == v) {
            dialog.cancel();
        } else {
            if (trashInfo.type == 322) {
                Context context = owner.context;
                String packageName = trashInfo.packageName;

                try {
                    Uri packageURI;
                    packageURI = Uri.parse("package:" + packageName);
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            packageURI);
                    // NEW_TASK is required when the context starting the activity is not an
                    // Activity. Any failure, such as no handler for the intent, is printed and the
                    // dialog still closes.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (trashInfo.type == 35) {

                String mimeType = CleanUiUtils.getMimeType(trashInfo.path);

                int fileType = -1;
                if (!TextUtils.isEmpty(mimeType) && !TextUtils.equals(mimeType, "*/*")) {
                    fileType = FileTypes.getFileType(trashInfo.path);
                }
                // A video play path takes priority over the file type. It is launched through
                // BinderLookup.context, and failures are ignored.
                String videoPlayPath = trashInfo.bundle.getString("videoPlayPath");
                if(!TextUtils.isEmpty(videoPlayPath)){
                    if(!TextUtils.isEmpty(videoPlayPath)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(new File(videoPlayPath)), "video/*");
                            BinderLookup.context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }else {
                    // Types 1 and 2, and separately 0, 4 and 6, all open the file directly through
                    // CleanUiUtils; any other value, including -1, goes to the owner.
                    if (fileType == 2 || fileType == 1) {
                        CleanUiUtils.openFile(owner.context, trashInfo.path);
                    } else if (fileType == 4 || fileType == 6 || fileType == 0) {
                        CleanUiUtils.openFile(owner.context, trashInfo.path);
                    } else {
                        owner.openTrashInfo(trashInfo, sourcePath);
                    }
                }
            } else {
                owner.openTrashInfo(trashInfo, sourcePath);
            }
            // Reached after every non-OK branch, including a failed settings launch.
            dialog.dismiss();
        }
    }
}
