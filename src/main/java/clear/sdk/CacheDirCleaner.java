package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;

import java.io.File;
import java.util.List;

/**
 * Keeps chosen files through a cache clear: backup moves them aside into the files folder,
 * restore moves them back.
 */
public class CacheDirCleaner {
    // length of "android/data/", cut off the whitelisted cache paths CleanRuleManager hands over
    public static final int prefixLength = "android/data/".length();

    public static File backupFile(Context context, String path) {
        return new File(new File(context.getFilesDir(), "keep_cache"), path);
    }

    public static void backup(Context context, List<String> keepWhiteList, List<String> keepFileList) {
        move(context, keepWhiteList, true);
        move(context, keepFileList, true);
    }

    public static void restore(Context context, List<String> keepWhiteList, List<String> keepFileList) {
        move(context, keepWhiteList, false);
        move(context, keepFileList, false);
    }

    public static void move(Context context, List<String> paths, boolean toBackup) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            File file = new File(path);
            File backup = backupFile(context, path);
            File from = toBackup ? file : backup;
            File to = toBackup ? backup : file;
            if (from.exists()) {
                to.getParentFile().mkdirs();
                from.renameTo(to);
            }
        }
    }

    /**
     * Makes sure each whitelisted cache folder ("<package>/cache...") exists again under
     * Android/data on every storage root where its app folder is.
     */
    public static void rebuildCacheDirs(Context context, List<String> paths) {
        for (String root : StorageDeviceUtils.getInternalAndExternalSDPath(context)) {
            for (String path : paths) {
                File dir = new File(root + File.separator + "Android" + File.separator + "data", path);
                if (dir.getParentFile() != null && dir.getParentFile().exists()) {
                    dir.mkdirs();
                }
            }
        }
    }
}
