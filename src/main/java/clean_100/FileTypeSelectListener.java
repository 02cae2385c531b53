/*
 * Closes the open-as list, then asks the system to view the file at path as the MIME type picked
 * from TYPES.
 */
package clean_100;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * The "open as" list of CleanUiUtils.openFile: text, audio, video or image, in the list's order.
 */
public class FileTypeSelectListener implements AdapterView.OnItemClickListener {
    public static final String[] TYPES = {"text/plain", "audio/*", "video/*", "image/*"};
    public final ListDialog dialog;
    public final Context context;
    public final String path;

    public FileTypeSelectListener(ListDialog dialog, Context context, String path) {
        this.dialog = dialog;
        this.context = context;
        this.path = path;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the launch, so the list closes even when no app takes the intent.
        dialog.dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the start work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(path)), TYPES[position]);
            context.startActivity(intent);
        } catch (Exception e) {
            // No app opens this type
        }
    }
}
