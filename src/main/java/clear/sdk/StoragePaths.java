/*
 * Small path helpers and a check for whether a path lies in a storage root's Android/data or
 * Android/obb folder. The list of storage roots is built once, on the first call with a context,
 * and is kept in a static field for all later calls.
 */
package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class StoragePaths {
    public static ArrayList<String> storageRoots;

    public static String androidDirName = "android/";
    public static String dataDirName = "data";
    public static String obbDirName = "obb";

    public static String withTrailingSeparator(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }

        if (path.endsWith(File.separator)) {
            return path;
        }

        path = new StringBuilder(path).append(File.separator).toString();
        return path;
    }

    /**
     * Example: /a/b/ gives b and /a/b gives b. A path with no separator other than a trailing one
     * is returned as given, so name/ stays name/.
     */
    public static String getLastSegment(String path) {
        if (!TextUtils.isEmpty(path)) {

            StringBuilder builder = new StringBuilder(path);
            int length = path.length();
            // drop a trailing separator
            if (builder.charAt(length - 1) == File.separatorChar) {

                builder.deleteCharAt(length - 1);
            }

            int start = builder.lastIndexOf(File.separator);
            if (start != -1) {
                return builder.substring(start + 1);
            }

            return path;
        } else {
            return path;
        }
    }

    public static boolean isAndroidDataPath(Context context, String path) {
        if (TextUtils.isEmpty(path) || context == null) {
            return false;
        }
        // Built only once. A root list that comes back empty is also kept, so later calls return
        // false without asking again.
        if (storageRoots == null) {
            storageRoots = new ArrayList<String>();
            Iterator iterator = StorageDeviceUtils.getInternalAndExternalSDPath(context).iterator();
            while (iterator.hasNext()) {
                String root = withTrailingSeparator((String) iterator.next()) + androidDirName;
                storageRoots.add(root.toLowerCase());
            }
        }
        if (storageRoots.isEmpty()) {
            return false;
        }
        String lowerPath = path.toLowerCase();
        // Each root has the form <root>/android/ in lower case. Example:
        // /storage/emulated/0/Android/data/pkg is lowered and then starts with
        // /storage/emulated/0/android/data/, so the result is true. The bare data or obb folder
        // also counts.
        if (lowerPath.contains(androidDirName)) {
            for (String root : storageRoots) {
                if (lowerPath.startsWith(new StringBuilder(root).append(dataDirName).append(File.separator).toString())
                        || lowerPath.startsWith(new StringBuilder(root).append(obbDirName).append(File.separator).toString())) {
                    return true;
                }
                if (lowerPath.equals(new StringBuilder(root).append(dataDirName).toString())
                        || lowerPath.equals(new StringBuilder(root).append(obbDirName).toString())) {
                    return true;
                }
            }
        }
        return false;
    }

}
