/*
 * The constructor keeps nothing, and collectDependencyItems returns its list unchanged. scan walks
 * the item tree recursively, and only leaf items are measured on disk.
 */
package clear.sdk;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Measures on every storage root what the leftover items would delete.
 */
public class DeletionPlanner {

    public DeletionPlanner(Context context, CleanRuleManager ruleManager, CleanSettings settings, ScanFilter filter) {
    }

    public static List<CleanItem> collectDependencyItems(List<String> roots, ScanFilter filter, CleanItem item, String packageName, String name, List<CleanItem> dependencyItems, DependencyResolver resolver) {
        return dependencyItems;
    }

    /**
     * Sets size and count (files) of each item and its sub-items from what lies under root/path.
     */
    public void scan(List<String> roots, List<CleanItem> items) {
        for (CleanItem item : items) {
            // An item with sub-items is measured only through them, and its own path is not looked
            // at. Its totals become the sums after the sub-items are scanned; for example,
            // sub-items of 10 and 5 bytes give 15.
            if (item.subItems != null && item.subItems.size() > 0) {
                scan(roots, item.subItems);
                item.size = 0;
                item.count = 0;
                for (CleanItem sub : item.subItems) {
                    item.size += sub.size;
                    item.count += sub.count;
                }
                continue;
            }
            // Totals are zeroed and then summed over all roots. The same relative path holding 3
            // files on one root and 2 on another counts 5.
            item.size = 0;
            item.count = 0;
            for (String root : roots) {
                measure(item, new File(root, item.path));
            }
        }
    }

    private void measure(CleanItem item, File file) {
        // A missing path is neither a file nor listable, so it adds nothing. An empty folder adds
        // 0 to both size and count.
        if (file.isFile()) {
            item.size += file.length();
            item.count++;
            return;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            measure(item, child);
        }
    }
}
