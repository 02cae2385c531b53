package clear.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * One result of the engine: a file, a folder, an app's cache or a group of files. The type codes are
 * the ones the pages read (36x system junk, 32x app cache, 33 uninstalled, 34 apk, 35 big file).
 * TrashInfoConverter turns it into the SDK's TrashInfo and back.
 */
public class CleanItem implements Cloneable {
    public int id;
    public int type;
    public int scanType;
    // 2 safe to clean, 1 clean with care (JunkFileScanner, JunkRuleLoader)
    public int category;
    // AppCacheScanner: 1 in the saved selection or chosen by a rule, 2 otherwise
    public int status;
    // LeftoverScanner: 2 is preselected
    public int cleanType;
    public int dataType;
    public int group;
    public String title;
    public String label;
    public String hint;
    public String info;
    public String path;
    public String matchPath;
    public String sourcePath;
    public String packageName;
    public String versionName;
    public String appName;
    public String softName;
    public String summary;
    public String detail;
    public String pattern;
    public long size;
    public long count;
    public long extraCount;
    public long extraSize;
    public boolean selected;
    public boolean checked;
    public boolean grouped;
    public boolean deferred;
    public boolean removable;
    public boolean isOther;
    public ArrayList<String> filePaths;
    public ArrayList<String> packageNames;
    public List<String> packages;
    public List<String> sourcePaths;
    public List<String> deletePaths;
    public List<String> wildcards;
    public List<String> mediaPaths;
    public List<CleanItem> children;
    public List<CleanItem> subItems;

    public CleanItem copy() throws CloneNotSupportedException {
        return (CleanItem) clone();
    }

    /**
     * Size and count become the sums of the children; an item without children keeps its own.
     */
    public void refresh() {
        if (children == null || children.isEmpty()) {
            return;
        }
        size = 0;
        count = 0;
        for (CleanItem child : children) {
            size += child.size;
            count += child.count;
        }
    }

    public void updateStatus() {
        checked = selected;
    }

    public String getKey() {
        return type + ":" + packageName + ":" + path;
    }
}
