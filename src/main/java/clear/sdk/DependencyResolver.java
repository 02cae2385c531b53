package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The leftover-app rules: which folders on a storage root an app leaves behind. They are read from
 * o_c_lft.dat, one rule a line: packages (joined by '+');folder relative to the root;app name;
 * clean type (2 preselected, 1 not).
 */
public class DependencyResolver {
    public static final String RULE_FILE = "o_c_lft.dat";
    public final List<CleanItem> rules = new ArrayList<>();

    public DependencyResolver(Context context) {
        List<String> lines = ListUtils.readLines(context, RULE_FILE);
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            String[] fields = line.split(";");
            if (fields.length < 4 || TextUtils.isEmpty(fields[0]) || TextUtils.isEmpty(fields[1])) {
                continue;
            }
            CleanItem rule = new CleanItem();
            rule.type = 33;
            rule.packages = new ArrayList<>();
            for (String pkg : fields[0].split("\\+")) {
                rule.packages.add(pkg);
            }
            rule.path = fields[1];
            rule.softName = fields[2];
            try {
                rule.cleanType = Integer.parseInt(fields[3]);
            } catch (NumberFormatException e) {
                rule.cleanType = 1;
            }
            rules.add(rule);
        }
    }

    /**
     * The packages that some rule names.
     */
    public List<String> getPackages() {
        List<String> packages = new ArrayList<>();
        for (CleanItem rule : rules) {
            for (String pkg : rule.packages) {
                if (!packages.contains(pkg)) {
                    packages.add(pkg);
                }
            }
        }
        return packages;
    }

    /**
     * A fresh item for each rule naming the package.
     */
    public List<CleanItem> getLeftoverItems(String packageName, List<String> paths) {
        List<CleanItem> items = new ArrayList<>();
        for (CleanItem rule : rules) {
            if (rule.packages.contains(packageName)) {
                try {
                    CleanItem item = rule.copy();
                    item.packageName = packageName;
                    item.packages = new ArrayList<>(rule.packages);
                    items.add(item);
                } catch (CloneNotSupportedException e) {
                }
            }
        }
        return items;
    }

    public String getAppName(String packageName) {
        for (CleanItem rule : rules) {
            if (rule.packages.contains(packageName) && !TextUtils.isEmpty(rule.softName)) {
                return rule.softName;
            }
        }
        return null;
    }

    /**
     * Folders another rule ties to this one; the rules here tie none.
     */
    public List<CleanItem> resolveDependency(CleanItem item, String packageName, List<String> roots, ScanFilter filter) {
        return null;
    }

    public List<CleanItem> buildTree(CleanItem item, List<CleanItem> dependencyItems) {
        return dependencyItems;
    }

    public static void resolveGroup(CleanItem item, CleanItem target, String group) {
        target.info = group;
    }

    public void close() {
        rules.clear();
    }
}
