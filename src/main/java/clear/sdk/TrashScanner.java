/*
 * configure stores the storage list, selections and path-info table; initScanners builds
 * lowercased skip lists, prunes unselected roots and creates only the stage scanners whose scan
 * types were requested. runScan turns each surviving root into a TrashEntry and lets
 * DirectoryWalker route every entry through its callbacks, then drains the collected archives,
 * empty folders and big files. Archive and big-file results return through resultListener, which
 * adds path info and drops skipped or unwritable paths before reaching callback. skipPaths,
 * excludeNames and walker.allowedDirs are shared between these phases.
 */
package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.i.JniFileInfo;
import com.qihoo.cleandroid.sdk.utils.OpLog;
import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Walks every storage root once and feeds each directory to the archive, big-file and empty-folder
 * scanners. Call order is configure, initScanners, runScan, then release. A stage whose scanner
 * field is null is skipped everywhere.
 */
public class TrashScanner extends BaseScanTask {

    /**
     * Maps storage path keys to app name, summary, detail and package name; applyStorageInfo
     * copies these onto big-file items.
     */
    public HashMap<String, PathInfoTable.StorageInfo> pathInfoMap;
    public List<StorageDeviceUtils.StorageDevice> storageDevices;
    public JunkFileScanner folderScanner;
    public ApkScanner apkScanner;
    public MediaScanner bigFileScanner;
    public HiddenRootFilter fileFilter;
    /**
     * Roots kept by initScanners and passed to each stage when results are drained; null keeps
     * every root.
     */
    public ArrayList<String> selectedPaths;
    public List<String> excludeNames;
    public boolean bigFileScanEnabled = false;
    public boolean apkScanEnabled = false;
    public boolean emptyDirScanEnabled = false;
    public List<String> logDirNames;
    /**
     * Rebuilt on each initScanners call from settings, fixed names, configured skip dirs and
     * rule-manager prefixes. Entries are compared as whole paths in checkSkipped and
     * resultListener, and as prefixes in the archive path filter.
     */
    public ArrayList<String> skipPaths;
    /**
     * Keys of pathInfoMap sorted longest first by configure, so a prefix search hits the most
     * specific key.
     */
    public ArrayList<String> storageKeys;
    public DirectoryWalker walker = null;
    /**
     * Serializes the walker's progress reports to callback.
     */
    public final Object lock = new Object();
    /**
     * Set by countDirectories to the number of directories directly under the existing roots,
     * floored at 1.
     */
    public int dirCount;
    public int fileCount;
    /**
     * Entry set of the path map kept by initScanners; runScan returns early while it is null.
     */
    public Set<Map.Entry<String, ArrayList<String>>> pathEntries;
    public CleanSettings settings;
    public volatile long timestamp = 0L;

    public TrashScanner(Context context) {
        super(context);
        fileFilter = null;
    }

    public void setFileFilter(HiddenRootFilter filter) {
        fileFilter = filter;
    }

    /**
     * Requires configure to have run first, since settings is read here. When selectedPaths is
     * non-null, a root survives if it is selected or a set fileFilter matches it.
     */
    public void initScanners() {
        // The walker is kept across calls and recreated only after release has cleared it.
        if (walker == null) {
            walker = new DirectoryWalker();
        }

        // Rebuilt each call, so skip entries from an earlier configuration do not remain.
        skipPaths = new ArrayList<>();

        // skip filter paths
        ArrayList<String> filterPaths = settings.getFilterPaths();
        if (filterPaths != null) {
            skipPaths.addAll(filterPaths);
        }

        ArrayList<String> extraFilters = settings.getExtraFilterPaths();
        if (extraFilters != null) {
            skipPaths.addAll(extraFilters);
        }

        // exclude paths
        skipPaths.add(".acmeguardstrongbox");
        skipPaths.add(".acmeguardstrongbox-importing1");
        skipPaths.add(".acmeguardstrongbox-importing2");
        skipPaths.add(".acmeguardstrongbox-importing3");
        skipPaths.add("acme/guard/strongbox");
        skipPaths.add("acme/.acmeguardstrongbox-importing-backup");
        skipPaths.add("autonavidata60");
        skipPaths.add(".tmfs");
        skipPaths.add(".recyclerbin");

        // skip configured directories
        List<String> skipDirs = TrashConfig.getInstance().getSkipDirs();
        // Lowercased because checkSkipped and the archive path filter compare against lowercased
        // paths.
        for (String skipDir : skipDirs) {
            skipDir = skipDir.toLowerCase(Locale.US);

            skipPaths.add(skipDir);
        }

        // skip paths from the rule manager
        CleanRuleManager ruleManager = CleanRuleManager.getInstance(context);
        // Rule-manager prefixes are added as given, without lowercasing.
        List<String> rulePaths = ruleManager.getPathPrefixes();
        if (rulePaths != null) {
            skipPaths.addAll(rulePaths);
        }

        // excluded file names
        if (excludeNames == null) {
            // Names from configure are kept, and the configured skip names and lib-map keys are
            // appended, all lowercased.
            excludeNames = new ArrayList<>();
        }

        List<String> skipFileNames = TrashConfig.getInstance().getSkipFileNames();

        for (String skipFileName : skipFileNames) {
            skipFileName = skipFileName.toLowerCase(Locale.US);

            excludeNames.add(skipFileName);
        }

        // Only the keys of the lib map are used; its Long values are ignored here.
        HashMap<String, Long> libMap = TrashConfig.getInstance().getLibMap();
        for (Map.Entry<String, Long> e : libMap.entrySet()) {
            String key = e.getKey().toLowerCase(Locale.US);

            excludeNames.add(key);
        }

        // Read by onChildrenListed to spot log folders by name.
        logDirNames = TrashConfig.getInstance().getLogDirNames();

        // paths need scanned
        HashMap<String, ArrayList<String>> pathMap = StorageDeviceUtils.getStoragePathMap(context);
        // Without a path map nothing below runs: no scan type is read, no stage scanner is created
        // and pathEntries keeps its previous value.
        if (pathMap == null) return;
        if (selectedPaths != null) {
            Set<Map.Entry<String, ArrayList<String>>> entries = pathMap.entrySet();
            String path;
            for (Iterator<Map.Entry<String, ArrayList<String>>> iterator = entries.iterator(); iterator.hasNext(); ) {
                path = iterator.next().getKey();

                // Removal through the entry-set iterator deletes the root from pathMap itself, and
                // countDirectories later keeps that same set as pathEntries.
                if (!selectedPaths.contains(path) && (fileFilter == null || !fileFilter.matches(path))) {
                    iterator.remove();
                }
            }
        }

        // enabled scan types
        emptyDirScanEnabled = ScanTypes.contains(scanTypes, 36);
        bigFileScanEnabled = ScanTypes.contains(scanTypes, 35);
        apkScanEnabled = ScanTypes.contains(scanTypes, 34);

        // archive scanner
        if (apkScanEnabled) {
            apkScanner = new ApkScanner(context, resultListener, 1);
            // Returns true when the lowercased path starts with any skip entry, and false for an
            // empty path or any other path. Example: with "autonavidata60" listed,
            // "AutoNaviData60/x.apk" gives true.
            apkScanner.setPathFilter(new ApkScanner.PathFilter() {
                @Override public boolean accept(String path) {
                    if (TextUtils.isEmpty(path)) return false;
                    path = path.toLowerCase(Locale.US);
                    for (String skipPath : skipPaths) {
                        if (path.startsWith(skipPath)) {
                            return true;
                        }
                    }

                    return false;
                }
            });
        }

        // big-file scanner
        if (bigFileScanEnabled) {
            bigFileScanner = new MediaScanner(context, resultListener);
        }

        // empty dir scan
        if (emptyDirScanEnabled) {
            folderScanner = new JunkFileScanner(context);
        }

        // Counting follows the pruning above, so it covers only the roots left in pathMap.
        countDirectories(pathMap);
    }

    /**
     * The walk must finish before the archive, empty-folder and big-file stages run, because those
     * stages use what the walk collected. The state passed to finish is 0 when cancelled and 1
     * otherwise.
     */
    public void runScan() {
        reset();

        long st = System.currentTimeMillis();
        OpLog.log(1, "cl", "scan disk start", "clear_sdk_trash_clear");
        // pathEntries is null until initScanners has run with a path map, so runScan then only
        // logs the start.
        if (pathEntries == null) return;

        List<TrashEntry> entryList = new ArrayList<>();

        // Only ".tmfs" is passed to the walk as its exclude list; the full skip list is applied
        // through checkSkipped in shouldDescend.
        List<String> excludePaths = new ArrayList<>();
        excludePaths.add(".tmfs");

        // Scan entry list
        for (Map.Entry<String, ArrayList<String>> entry : pathEntries) {
            String path = entry.getKey();
            SafFile root = new SafFile(path);
            // Roots matched by fileFilter are marked hidden; without a fileFilter none is. Hidden
            // roots get no thumbnail scan, and the walker never classifies or empty-folders
            // anything beneath them.
            boolean hidden = fileFilter != null && fileFilter.matches(path);
            long deviceSize = FileUtils.getDeviceSize(storageDevices, path);
            // Roots that do not exist are left out of the walk, the folder rules and the archive
            // scanner.
            if (root.exists()) {
                // start equals the root path length, the same value fromPath stores as rootLength.
                int start = path.length();
                entryList.add(TrashEntry.fromPath(path, hidden, deviceSize));

                // folder filters
                List<String> folderRules = entry.getValue();
                if (folderRules != null) {
                    // Folder rules accumulate in allowedDirs across roots; once it is non-empty,
                    // shouldDescend refuses paths that FilePermissions.containsPath matches.
                    walker.allowedDirs.addAll(folderRules);
                }

                // thumbnail folders
                if (folderScanner != null && !hidden) {
                    folderScanner.scanThumbnails(path, storageDevices);
                }

                // process ApkScanner entry folder
                if (apkScanner != null) {
                    apkScanner.addRoot(path, start);
                }
            }
        }

        // The same maximum is passed for both depth arguments; separately, shouldDescend limits
        // segment counts by SdkConfig.treeMaxDepth.
        int maxDepth = ScanUtils.getMaxDepth(context);
        walker.setDepth(maxDepth, maxDepth);
        walker.walk(entryList, excludePaths);

        // process archives
        if (apkScanner != null) {
            apkScanner.processResiduals(selectedPaths);
        }

        // process empty folders
        if (folderScanner != null && SdkConfig.isFolderScanEnabled()) {
            folderScanner.initExtraItems();
            List<CleanItem> empties = folderScanner.getCleanItems(selectedPaths);
            if (empties != null) {
                for (CleanItem item : empties) {
                    callback.onItem(item);
                }
            }
        }

        // process big files
        if (bigFileScanner != null && SdkConfig.mediaScanEnabled && fileFilter != null) {
            bigFileScanner.reportBigFiles(selectedPaths);
        }

        OpLog.log(1, "cl", "scan disk end ST:" + (System.currentTimeMillis() - st), "clear_sdk_trash_clear");

        finish(isCancelled() ? 0 : 1);
    }

    /**
     * Frees the archive scanner and drops the walker, so the next initScanners builds a new walker
     * with an empty allowedDirs.
     */
    public void release() {
        if (apkScanner != null) {
            apkScanner.release();
        }

        if (walker != null) {
            walker.release();
            walker = null;
        }
    }

    /**
     * Only sets the flag and stops folderScanner. The walker polls isCancelled in shouldDescend
     * and onEntry.
     */
    @Override public void cancel() {
        if (folderScanner != null) {
            folderScanner.cancel();
        }

        super.cancelled = true;
    }

    /**
     * Must precede initScanners. excludes is lowercased in place, so the caller's list is changed
     * and later grown by initScanners.
     */
    public void configure(List<StorageDeviceUtils.StorageDevice> storageList, ArrayList<String> paths, List<String> excludes, HashMap<String, PathInfoTable.StorageInfo> pathMap, CleanSettings settings) {
        storageDevices = storageList;
        selectedPaths = paths;
        excludeNames = excludes;
        pathInfoMap = pathMap;
        this.settings = settings;

        // Sort storage keys, longest first
        if (pathInfoMap != null) {
            // Longest-first order lets applyStorageInfo take the most specific prefix: with keys
            // "/sdcard/a" and "/sdcard/a/b", a path "/sdcard/a/b/c" matches "/sdcard/a/b". Keys of
            // equal length keep the map's iteration order, since the sort is stable.
            storageKeys = new ArrayList<>(pathInfoMap.keySet());
            Collections.sort(storageKeys, new Comparator() {
                @Override public int compare(Object o1, Object o2) {
                    return compareByLength((String) o1, (String) o2);
                }

                private int compareByLength(String s1, String s2) {
                    if (s1.length() > s2.length()) {
                        return -1;
                    } else if (s1.length() < s2.length()) {
                        return 1;
                    }

                    return 0;
                }
            });
        }

        // To lowercase
        if (excludeNames != null) {
            for (int i = 0; i < excludeNames.size(); i++) {
                String pattern = excludeNames.get(i);
                if (pattern != null) {
                    pattern = pattern.toLowerCase(Locale.US);
                    excludeNames.set(i, pattern);
                }
            }
        }
    }

    /**
     * Lists each existing root's direct children and counts the directories among them; a missing
     * root or a null listing adds nothing. dirCount is floored at 1, and fileCount is only reset.
     */
    private void countDirectories(HashMap<String, ArrayList<String>> paths) {
        dirCount = 0;
        fileCount = 0;
        if (paths != null) {
            Set<Map.Entry<String, ArrayList<String>>> entries = paths.entrySet();
            // Keeping this set view means runScan walks exactly the roots that survived pruning.
            pathEntries = entries;
            for (Map.Entry<String, ArrayList<String>> e : entries) {
                File root = new SafFile(e.getKey());
                if (root.exists()) {
                    List<JniFileInfo> children = FileLister.listDirectory(root.getAbsolutePath(), 2000);
                    if (children != null) {
                        for (JniFileInfo c : children) {
                            if (c.isDirectory()) {
                                dirCount++;
                            }
                        }
                    }
                }
            }
        }

        if (dirCount == 0) dirCount = 1;
    }

    /**
     * Drops the first start characters and one leading separator; an empty remainder becomes "/".
     * Example: "/sdcard/DCIM/a" with start 7 gives "DCIM/a", and "/sdcard" itself gives "/".
     */
    public static String toRelativePath(String path, int start) {
        String relPath = path.substring(start);
        if (relPath.startsWith(File.separator)) {
            relPath = relPath.substring(1);
        }
        return TextUtils.isEmpty(relPath) ? File.separator : relPath;
    }

    /**
     * Whole-path equality on the lowercased relative path, unlike the prefix test in the archive
     * filter. folderScanner.isLogDir is consulted only for hidden roots.
     */
    private boolean checkSkipped(boolean hidden, String path) {
        // A null path skips lowercasing and is looked up as null.
        if (path != null) {
            path = path.toLowerCase(Locale.US);
        }

        if (skipPaths.contains(path)) return true;

        if (hidden && folderScanner != null && folderScanner.isLogDir(path)) {
            return true;
        }

        if (excludeNames.contains(path)) {
            return true;
        }

        return false;
    }

    /**
     * Files with an archive name go to apkScanner and are always reported as handled. Otherwise
     * bigFileScanner decides, and the result is false when neither scanner exists.
     */
    public boolean dispatchFile(JniFileInfo child, String path, int start, CleanItem parent) {
        // absPath is the file's full path, while relPath is that of the parent directory. Example:
        // path "/sdcard/Download", start 7, name "a.apk" give absPath "/sdcard/Download/a.apk" and
        // relPath "Download".
        StringBuilder buffer = new StringBuilder(path);
        String absPath = buffer.append(File.separator).append(child.mName).toString();
        String relPath = toRelativePath(path, start);

        if (apkScanner != null && ScanUtils.isApkName(child.mName)) {
            apkScanner.onEntry(true, relPath, absPath, parent);

            return true;
        } else if (bigFileScanner != null) {
            return bigFileScanner.handleFile(true, child, relPath, absPath, parent);
        }

        return false;
    }

    /**
     * Tries an exact match on the lowercased item path first, then the first key in storageKeys
     * that prefixes it, which is the longest; with no match the item is unchanged. storageKeys
     * must be set, as onResult checks before calling.
     */
    private void applyStorageInfo(CleanItem item) {
        String lowerPath = item.path.toLowerCase(Locale.US);
        PathInfoTable.StorageInfo info = pathInfoMap.get(lowerPath);
        if (info != null) {
            item.appName = info.appName;
            item.summary = info.summary;
            item.detail = info.detail;
            item.packageName = info.packageName;
        } else {
            for (String sdcard : storageKeys) {
                if (lowerPath.startsWith(sdcard)) {
                    info = pathInfoMap.get(sdcard);
                    item.appName = info.appName;
                    item.summary = info.summary;
                    item.detail = info.detail;
                    item.packageName = info.packageName;
                    break;
                }
            }
        }
    }

    /**
     * Only type 35 items get storage info. Types 35 and 34 are dropped when the path is empty or,
     * lowercased, equals a skip entry; in SAF mode an item whose path is not writable is dropped
     * without notice. Everything else goes to callback.
     */
    public final ResultListener resultListener = new ResultListener() {
        @Override
        public void onResult(CleanItem item) {
            boolean skip = false;
            if (35 == item.type && storageKeys != null) {
                applyStorageInfo(item);
            }

            // big-file and archive items need a path outside the skipped ones
            if (35 == item.type || 34 == item.type) {
                if (TextUtils.isEmpty(item.path) || skipPaths.contains(item.path.toLowerCase(Locale.US))) {
                    skip = true;
                }
            }

            if (!skip) {
                if (FileUtils.safMode && !SafPermissions.canWriteViaSaf(item.path)) {
                    return;
                }
                callback.onItem(item);
            }
        }
    };

    /**
     * Its callbacks decide descent, spot log and empty folders, and route each file entry to at
     * most one stage.
     */
    class DirectoryWalker extends TreeWalker<TrashEntry> {
        public List<String> allowedDirs = null;

        public DirectoryWalker() {
            allowedDirs = new ArrayList<>();
        }

        @Override
        public boolean shouldDescend(TrashEntry entry) {
            // Cancellation stops descent into further directories.
            if (TrashScanner.this.isCancelled()) return false;

            // rootLength holds the root path length, inherited by every descendant, so this path
            // is relative to the root.
            String relativePath = toRelativePath(entry.path, entry.rootLength);
            String[] segments = relativePath.split(File.separator);

            // paths under "android" may go deeper
            if (TextUtils.equals("android", segments[0].toLowerCase())) {
                if (segments.length > SdkConfig.treeMaxDepth + 6) {
                    return false;
                }
            } else {
                if (segments.length > SdkConfig.treeMaxDepth) {
                    return false;
                }
            }

            // Skip lists are checked only after the depth limit passes; a matching path is not
            // entered.
            if (checkSkipped(entry.isHidden, relativePath)) return false;
            // An empty allowedDirs permits every path that passed the checks above; otherwise a
            // path that containsPath matches is not entered.
            if (allowedDirs != null && allowedDirs.isEmpty()) return true;

            return !FilePermissions.containsPath(allowedDirs, entry.path);
        }

        @Override
        public List<TrashEntry> listChildren(TrashEntry parent) {
            return FileLister.listEntries(parent, 5000);
        }

        @Override
        public void onChildrenListed(TrashEntry parent, List<TrashEntry> children) {
            // logDirNames are compared as stored against the lowercased directory name, so only
            // lowercase entries can match. Only the first match is acted on.
            for (String logDirName : logDirNames) {
                if (logDirName.equals(parent.name.toLowerCase())) {
                    if (TrashScanner.this.folderScanner != null) {
                        List<JniFileInfo> infos = new ArrayList<>();
                        for (TrashEntry child : children) {
                            infos.add(TrashEntry.toFileInfo(child));
                        }
                        // Children are passed as file info built from their TrashEntry fields,
                        // together with the log folder's path.
                        TrashScanner.this.folderScanner.addLogFiles(infos, parent.path);
                    }
                    break;
                }
            }
        }

        @Override
        public void onEntry(TrashEntry entry) {
            // Entries reached after cancellation are ignored.
            if (TrashScanner.this.isCancelled()) return;

            // The relative path is that of the entry's parent directory, so a file directly in a
            // root gets "/".
            String path = entry.parentPath;
            String relativePath = toRelativePath(path, entry.rootLength);
            // A case-sensitive prefix test on the parent's relative path, so files under DCIM, and
            // all entries of hidden roots, skip the folder scanner.
            boolean dcimStart = relativePath.startsWith("DCIM");
            if (TrashScanner.this.folderScanner != null && !dcimStart && !entry.isHidden) {
                // Once folderScanner claims the entry, the archive and big-file scanners never see
                // it.
                if (TrashScanner.this.folderScanner.classifyFile(TrashEntry.toFileInfo(entry), entry.parentPath)) {
                    return;
                }
            }

            // Only the file name decides the archive route; the first argument is false here,
            // whereas dispatchFile passes true.
            if (TrashScanner.this.apkScanner != null && ScanUtils.isApkName(entry.name)) {
                TrashScanner.this.apkScanner.onEntry(false, relativePath, entry.path, null);
            } else if (TrashScanner.this.bigFileScanner != null) {
                TrashScanner.this.bigFileScanner.handleEntry(false, TrashEntry.toFileInfo(entry), relativePath, entry.path);
            }
        }

        @Override
        public void onEmptyDirectory(TrashEntry entry) {
            // Only a directory named exactly "DCIM" is excluded here, unlike onEntry, which tests
            // the relative path prefix.
            boolean dcimStart = TextUtils.equals(entry.name, "DCIM");
            if (TrashScanner.this.folderScanner != null && !dcimStart && !entry.isHidden) {
                TrashScanner.this.folderScanner.addEmptyFolder(entry.path);
            }
        }

        @Override
        public void onProgress(int current, int total, String tag) {
            synchronized (TrashScanner.this.lock) {
                TrashScanner.this.callback.onPathResult(current, total, tag);
            }
        }
    }

    /**
     * Children copy isHidden, deviceSize and rootLength from their parent, so the settings of a
     * root apply to its whole subtree.
     */
    public static class TrashEntry extends ScanEntry {
        public long deviceSize;
        public int rootLength;
        public boolean isHidden;

        /**
         * parent must be non-null, since its path and root settings are read.
         */
        public TrashEntry(String name, int mode, long length, long modified, TrashEntry parent) {
            super(name, mode, length, modified, parent.path);

            isHidden = parent.isHidden;
            deviceSize = parent.deviceSize;
            rootLength = parent.rootLength;
        }

        public TrashEntry() {
        }

        /**
         * Copies name, length, time and type only; the path is not carried, so callers pass it
         * separately.
         */
        public static JniFileInfo toFileInfo(TrashEntry entry) {
            JniFileInfo fileInfo = new JniFileInfo();
            fileInfo.mName = entry.name;
            fileInfo.mLength = entry.length;
            fileInfo.mTime = entry.time;
            fileInfo.mType = entry.type;

            return fileInfo;
        }

        /**
         * rootLength is set to the full path length, so the root's own relative path is "/".
         */
        public static TrashEntry fromPath(String path, boolean hidden, long deviceSize) {
            assert (path != null);

            TrashEntry entry = new TrashEntry();
            entry.name = StoragePaths.getLastSegment(path);
            entry.path = path;
            entry.type = 0;
            entry.isHidden = hidden;
            entry.deviceSize = deviceSize;
            entry.rootLength = path.length();

            return entry;
        }
    }

    public interface ResultListener {
        void onResult(CleanItem item);
    }

}
