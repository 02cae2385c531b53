package clear.sdk;

import android.content.Context;
import android.os.Environment;

import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the cleaners: the storage roots to clean on, deleting, progress and cancel.
 */
public class BaseCleaner {
    public static String TAG = "BaseCleaner";
    public final Context context;
    public SdCardHelper sdCardHelper;
    public volatile boolean cancelled;

    public BaseCleaner(Context context) {
        this.context = context;
        this.sdCardHelper = new SdCardHelper(context);
    }

    /**
     * Reads the storage roots again before a clean.
     */
    public void prepare() {
        sdCardHelper = new SdCardHelper(context);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Progress and end go to no listener: the engine reports the clean itself.
     */
    public void onProgress(int current, int total, CleanItem item) {
    }

    public void onFinished(int state) {
    }

    /**
     * Deletes path with everything under it; the item is the one the path belongs to. The flags
     * and limits that narrow a clean to some files are not used by any rule here.
     */
    public void cleanPath(String path, boolean recursive, int depth, boolean keepRoot, CleanItem item, boolean filesOnly,
                          boolean byTime, long minTime, long maxTime, List<String> deletePaths, boolean underSdPath) {
        if (path == null || isCancelled()) {
            return;
        }
        sdCardHelper.deleteFile(new SafFile(path));
    }

    /**
     * The storage roots, and deleting on them.
     */
    public static class SdCardHelper {
        public final Context context;

        public SdCardHelper(Context context) {
            this.context = context;
        }

        public ArrayList<String> getSdPaths() {
            return StorageDeviceUtils.getInternalAndExternalSDPath(context);
        }

        /**
         * True for a root other than the primary shared storage, such as a removable card.
         */
        public boolean isUnderSdPath(String root) {
            return !new File(root).equals(Environment.getExternalStorageDirectory());
        }

        /**
         * Deletes the file, or the folder with everything in it, children first.
         */
        public boolean deleteFile(SafFile file) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteFile(new SafFile(child));
                    }
                }
            }
            return file.delete();
        }
    }
}
