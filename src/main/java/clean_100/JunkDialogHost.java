package clean_100;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;
import com.qihoo360.cleansdk.filemanager.FileBrowseActivity;

import java.io.File;

/**
 * What an item's detail dialog needs from its page: the activity, its context and package manager,
 * and the controller (marker) that the whitelist option reports to.
 */
public class JunkDialogHost {
    public final Activity activity;
    public final Context context;
    public final PackageManager packageManager;
    public final Marker marker;

    public JunkDialogHost(Activity activity, ScanController controller) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.packageManager = context.getPackageManager();
        this.marker = controller;
    }

    /**
     * The dialog's whitelist option: a radio icon and the text. A tap toggles the item's whitelist
     * entry through WhitelistItemClickListener, which shows its hint under the option.
     */
    public View buildOptionView(TrashInfo info, String text, int type, String appName) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout option = new LinearLayout(activity);
        option.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(activity);
        icon.setBackgroundResource(info.isInWhiteList ? R.drawable.common_radiobutton_checked : R.drawable.common_radiobutton_unchecked);
        TextView label = new TextView(activity);
        label.setText(text);
        option.addView(icon);
        option.addView(label);
        TextView hint = new TextView(activity);
        hint.setVisibility(View.GONE);
        root.addView(option);
        root.addView(hint);
        option.setOnClickListener(new WhitelistItemClickListener(this, info, hint, icon, option));
        return root;
    }

    /**
     * The action opens the item's path, so it is hidden when there is no such file or folder.
     */
    public boolean shouldHideAction(TrashInfo info) {
        return TextUtils.isEmpty(info.path) || !new File(info.path).exists();
    }

    /**
     * Opens the item's path in the file browser, which takes off the item's size what it deletes.
     */
    public void openTrashInfo(TrashInfo info, String title) {
        FileBrowseActivity.trashInfo = info;
        Intent intent = new Intent(activity, FileBrowseActivity.class);
        String path = info.path;
        // a leftover's path is relative to the storage root that holds it
        for (String root : StorageDeviceUtils.getInternalAndExternalSDPath(context)) {
            if (!path.startsWith(File.separator) && new File(root, path).exists()) {
                path = new File(root, path).getPath();
            }
        }
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
