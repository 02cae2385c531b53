package clean_100;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the file browser: rows from files, folder sizes and deleting.
 */
public class FileBrowserUtils {
    /**
     * When set the browser also lists hidden and dot-prefixed entries.
     */
    public static boolean showHidden;

    public static boolean isApkFile(String path) {
        return path.toLowerCase().endsWith(".apk");
    }

    public static FileItem toFileItem(File file) {
        FileItem item = new FileItem();
        item.filePath = file.getAbsolutePath();
        item.isDir = file.isDirectory();
        return item;
    }

    /**
     * Bytes of all files under path; level is the depth below the first call, 0 at the top.
     */
    public static long getSize(Context context, String path, int level) {
        File file = new File(path);
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        String[] names = file.list();
        if (names != null) {
            for (String name : names) {
                size += getSize(context, path + File.separator + name, level + 1);
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a folder with all it holds. True when path itself was deleted.
     */
    public static boolean delete(Context context, String path) {
        File file = new File(path);
        String[] names = file.list();
        if (names != null) {
            for (String name : names) {
                delete(context, path + File.separator + name);
            }
        }
        return file.delete();
    }
}
