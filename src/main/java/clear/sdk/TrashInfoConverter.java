/*
 * Maps between the engine's CleanItem and the SDK's TrashInfo field by field, with extras carried
 * in the TrashInfo bundle. toTrashInfo nests sub-items or single files under "subList"
 * recursively, and toCleanItem reads "subList" back into subItems. A group's file paths therefore
 * return as typed sub-items, while softName, appName, label, matchPath and filePaths are not
 * restored.
 */
package clear.sdk;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Turns engine items into the SDK's TrashInfo and back. The files of a group (filePaths) and its
 * sub-items become the entries of the "subList" bundle, each with its own path and size.
 */
public class TrashInfoConverter {

    public static TrashInfo toTrashInfo(CleanItem item) {
        TrashInfo info = new TrashInfo();
        info.type = item.type;
        info.path = item.path;
        // The first non-null, non-empty text wins: title "" with softName "Maps" gives "Maps", and
        // if all four are empty, desc is null.
        info.desc = firstText(item.title, item.softName, item.appName, item.label);
        info.packageName = item.packageName;
        info.size = item.size;
        info.isSelected = item.selected;
        info.clearType = item.category;
        info.dataType = item.dataType;
        if (item.versionName != null) {
            info.bundle.putString("apkVersionName", item.versionName);
        }
        if (item.type == 33) {
            // the uninstalled app's package, shown beside the leftover's name
            info.bundle.putString("uninstalledAppDesc", item.packageName);
        }
        if (item.type == 34) {
            // the archive's folder: the whitelist keeps archives by folder
            info.bundle.putString("dirPath", item.matchPath);
        }
        // Sub-items take precedence: an item with both subItems and filePaths lists only its
        // sub-items.
        ArrayList<TrashInfo> subList = null;
        if (item.subItems != null && item.subItems.size() > 0) {
            subList = new ArrayList<>();
            for (CleanItem sub : item.subItems) {
                // Each sub-item gets its own bundle extras and nested subList, to any depth.
                subList.add(toTrashInfo(sub));
            }
        } else if (item.filePaths != null && item.filePaths.size() > 0) {
            subList = new ArrayList<>();
            for (String path : item.filePaths) {
                File file = new File(path);
                TrashInfo sub = new TrashInfo();
                // A file entry takes the group's type, selection and category but no package name.
                sub.type = item.type;
                sub.path = path;
                sub.desc = file.getName();
                // a folder counts 12288 bytes, as JunkFileScanner counts an empty folder
                sub.size = file.isDirectory() ? 12288L : file.length();
                sub.isSelected = item.selected;
                sub.clearType = item.category;
                subList.add(sub);
            }
        }
        if (subList != null) {
            info.bundle.putParcelableArrayList("subList", subList);
        }
        return info;
    }

    public static CleanItem toCleanItem(TrashInfo info) {
        CleanItem item = new CleanItem();
        item.type = info.type;
        item.path = info.path;
        item.title = info.desc;
        item.packageName = info.packageName;
        item.size = info.size;
        // count is fixed at 1, whatever the subList holds.
        item.count = 1;
        item.selected = info.isSelected;
        item.category = info.clearType;
        item.dataType = info.dataType;
        item.versionName = info.bundle.getString("apkVersionName");
        // Only apkVersionName and subList are read back; uninstalledAppDesc and dirPath are not.
        ArrayList<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
        if (subList != null && subList.size() > 0) {
            item.subItems = new ArrayList<>();
            for (TrashInfo sub : subList) {
                item.subItems.add(toCleanItem(sub));
            }
        }
        return item;
    }

    /**
     * Checks the texts in argument order, so the caller's order sets the priority.
     */
    private static String firstText(String... texts) {
        for (String text : texts) {
            if (text != null && text.length() > 0) {
                return text;
            }
        }
        return null;
    }
}
