package clear.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the package archives (.apk) the disk walk meets and tells what each one is: 2 damaged,
 * 3 older than the installed app, 4 the installed version, 5 not installed, 7 newer than the installed
 * app. Damaged archives and those of installed versions are preselected.
 */
public class ApkScanner {
    public final Context context;
    public final TrashScanner.ResultListener listener;
    public PathFilter pathFilter;
    public final List<CleanItem> items = new ArrayList<>();

    public ApkScanner(Context context, TrashScanner.ResultListener listener, int mode) {
        this.context = context;
        this.listener = listener;
    }

    public void setPathFilter(PathFilter pathFilter) {
        this.pathFilter = pathFilter;
    }

    public void addRoot(String path, int start) {
    }

    /**
     * relativePath is the root-relative folder of the entry ("/" for the root), kept as matchPath;
     * a folder the filter skips is left out.
     */
    public void onEntry(boolean listed, String relativePath, String path, CleanItem parent) {
        if (pathFilter != null && pathFilter.accept(relativePath)) {
            return;
        }
        // folders of the user's archive whitelist (type 34 in files/o_c_u_w) are left out
        if (CleanRuleManager.getInstance(context).matchesWhitelistPath34(relativePath)) {
            return;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        CleanItem item = new CleanItem();
        item.type = 34;
        item.path = path;
        item.matchPath = relativePath;
        item.size = file.length();
        item.count = 1;
        item.title = file.getName();
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = null;
        try {
            archive = pm.getPackageArchiveInfo(path, 0);
        } catch (Exception e) {
        }
        if (archive == null) {
            item.dataType = 2;
        } else {
            item.packageName = archive.packageName;
            item.versionName = archive.versionName;
            if (archive.applicationInfo != null) {
                archive.applicationInfo.sourceDir = path;
                archive.applicationInfo.publicSourceDir = path;
                item.title = String.valueOf(pm.getApplicationLabel(archive.applicationInfo));
            }
            try {
                long installed = pm.getPackageInfo(archive.packageName, 0).getLongVersionCode();
                long version = archive.getLongVersionCode();
                item.dataType = version == installed ? 4 : (version < installed ? 3 : 7);
            } catch (PackageManager.NameNotFoundException e) {
                item.dataType = 5;
            }
        }
        item.removable = item.dataType == 2 || item.dataType == 3 || item.dataType == 4;
        item.selected = item.removable;
        synchronized (items) {
            items.add(item);
        }
    }

    /**
     * Hands the archives found on the given roots to the listener.
     */
    public void processResiduals(List<String> selectedPaths) {
        List<CleanItem> found;
        synchronized (items) {
            found = new ArrayList<>(items);
        }
        for (CleanItem item : found) {
            if (selectedPaths == null || underAny(item.path, selectedPaths)) {
                listener.onResult(item);
            }
        }
    }

    private boolean underAny(String path, List<String> roots) {
        for (String root : roots) {
            if (path.startsWith(root)) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        synchronized (items) {
            items.clear();
        }
    }

    public interface PathFilter {
        // true when the path is to be skipped
        boolean accept(String path);
    }
}
