package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Storage sizes and result-list helpers of the engine.
 */
public class FileUtils {
    // true when files are reached through SAF only
    public static boolean safMode = false;

    /**
     * Size of the storage device holding the root; the root's own total space when no device
     * matches.
     */
    public static long getDeviceSize(List<StorageDeviceUtils.StorageDevice> devices, String root) {
        if (devices != null) {
            for (StorageDeviceUtils.StorageDevice device : devices) {
                if (device.path != null && device.path.equals(root)) {
                    return device.totalSize;
                }
            }
        }
        return new File(root).getTotalSpace();
    }

    public static long getStorageTotal(List<StorageDeviceUtils.StorageDevice> devices, String root) {
        return getDeviceSize(devices, root);
    }

    /**
     * Drops the items that found nothing on disk; ignored, when given, lists paths to drop too.
     */
    public static void filterItems(List<CleanItem> items, List<String> ignored) {
        if (items == null) {
            return;
        }
        Iterator<CleanItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            CleanItem item = iterator.next();
            if ((item.size <= 0 && item.count <= 0) || (ignored != null && ignored.contains(item.path))) {
                iterator.remove();
            }
        }
    }

    /**
     * Items with the same path become one: the first one kept.
     */
    public static ArrayList<CleanItem> mergeItems(Context context, ArrayList<CleanItem> items) {
        ArrayList<CleanItem> merged = new ArrayList<>();
        if (items == null) {
            return merged;
        }
        List<String> paths = new ArrayList<>();
        for (CleanItem item : items) {
            String key = item.path == null ? null : item.path.toLowerCase();
            if (key != null && paths.contains(key)) {
                continue;
            }
            paths.add(key);
            merged.add(item);
        }
        return merged;
    }
}
