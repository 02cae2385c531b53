package clear.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * The trash engine. scan runs, for the trash types asked for, the disk walk (36 system junk, 34
 * package archives, 35 big files), the app cache scan (32) and the leftover scan (33) on the storage
 * roots, in the calling thread. clear deletes the given items. Both stop at cancel.
 */
public class TrashClearImpl {
    public final Context context;
    public volatile boolean cancelled;
    public volatile BaseScanTask currentTask;
    public volatile BaseCleaner currentCleaner;
    public TrashScanListener listener;

    public TrashClearImpl(Context context, Lock lock) {
        this.context = context;
    }

    /**
     * No option changes what the engine does.
     */
    public void setOption(String name, String value) {
    }

    /**
     * Stops a running scan or clean.
     */
    public void cancel() {
        cancelled = true;
        BaseScanTask task = currentTask;
        if (task != null) {
            task.cancel();
        }
        BaseCleaner cleaner = currentCleaner;
        if (cleaner != null) {
            cleaner.cancel();
        }
    }

    /**
     * Scans run to their end or to a cancel; there is nothing to pause.
     */
    public void pause() {
    }

    public void close() {
        cancel();
    }

    /**
     * Returns 1 when the scan ran to its end, 0 when it was cancelled.
     */
    public int scan(int type, int[] types, TrashScanListener listener) {
        cancelled = false;
        this.listener = listener;
        if (listener != null) {
            listener.onStart();
        }
        ArrayList<String> roots = StorageDeviceUtils.getInternalAndExternalSDPath(context);
        CleanSettings settings = new CleanSettings(context);

        boolean systemJunk = ScanTypes.contains(types, 36);
        boolean apks = ScanTypes.contains(types, 34);
        boolean bigFiles = ScanTypes.contains(types, 35);
        if (systemJunk || apks || bigFiles) {
            TrashScanner scanner = new TrashScanner(context);
            scanner.scanTypes = types;
            scanner.callback = taskListener;
            scanner.setFileFilter(new HiddenRootFilter());
            scanner.configure(null, roots, null, null, settings);
            runTask(scanner, new Runnable() {
                @Override
                public void run() {
                    scanner.initScanners();
                    scanner.runScan();
                    scanner.release();
                }
            });
            endType(types, 36);
            endType(types, 34);
            endType(types, 35);
        }
        if (ScanTypes.contains(types, 32) && !cancelled) {
            scanAppData(roots, settings);
            scanAppCaches(settings);
            endType(types, 32);
        }
        if (ScanTypes.contains(types, 33) && !cancelled) {
            scanLeftovers();
            endType(types, 33);
        }
        // no rule here finds ad-plugin junk (323); its category ends empty
        endType(types, 323);
        if (listener != null) {
            listener.onFinished(cancelled ? 0 : 1);
        }
        return cancelled ? 0 : 1;
    }

    private void runTask(BaseScanTask task, Runnable body) {
        if (cancelled) {
            return;
        }
        currentTask = task;
        try {
            body.run();
        } finally {
            currentTask = null;
        }
    }

    private void endType(int[] types, int type) {
        if (!cancelled && listener != null && ScanTypes.contains(types, type)) {
            listener.onTypeEnd(type);
        }
    }

    /**
     * App caches (322) from the device's storage statistics, for every installed app.
     */
    private void scanAppCaches(CleanSettings settings) {
        final AppCacheScanner scanner = new AppCacheScanner(context, CleanRuleManager.getInstance(context), settings);
        scanner.scanTypes = new int[]{322};
        scanner.callback = taskListener;
        scanner.filterPackages(installedPackages());
        runTask(scanner, new Runnable() {
            @Override
            public void run() {
                scanner.scanPackages();
                // apps the statistics did not answer for never complete the count
                if (!scanner.finished) {
                    scanner.finish(scanner.isCancelled() ? 0 : 1);
                }
            }
        });
    }

    /**
     * The folders the o_c_clt.dat rules give installed apps (321), measured on every root.
     */
    private void scanAppData(List<String> roots, CleanSettings settings) {
        JunkRuleLoader loader = new JunkRuleLoader(context);
        List<CleanItem> items = new ArrayList<>();
        CleanRuleManager ruleManager = CleanRuleManager.getInstance(context);
        loader.collectAppJunk(context, roots, items, 10000, installedPackages(), ruleManager, settings);
        new DeletionPlanner(context, ruleManager, settings, null).scan(roots, items);
        FileUtils.filterItems(items, null);
        for (CleanItem item : items) {
            if (cancelled) {
                return;
            }
            item.packageName = item.sourcePath;
            if (!ruleManager.containsItem(item)) {
                report(item);
            }
        }
    }

    /**
     * Folders the leftover rules name for apps that are not installed (33).
     */
    private void scanLeftovers() {
        DependencyResolver rules = new DependencyResolver(context);
        List<String> uninstalled = new ArrayList<>();
        for (String pkg : rules.getPackages()) {
            if (!SystemUtils.isPkgInstalled(context, pkg)) {
                uninstalled.add(pkg);
            }
        }
        rules.close();
        List<CleanItem> items = new LeftoverScanner(context).scanItems(uninstalled);
        if (items == null) {
            return;
        }
        for (CleanItem item : items) {
            if (cancelled) {
                return;
            }
            report(item);
        }
    }

    private List<String> installedPackages() {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    /**
     * Sets the preselection of the kinds whose scanner leaves it open, then reports the item.
     */
    private void report(CleanItem item) {
        if (cancelled || listener == null) {
            return;
        }
        if (item.type >= 361 && item.type <= 369) {
            item.selected = item.category == 2;
        } else if (item.type == 322) {
            item.selected = item.status > 0;
        }
        listener.onItem(item);
    }

    public final TrashScanListener taskListener = new TrashScanListener() {
        @Override
        public void onPathResult(int current, int total, String path) {
            if (!cancelled && listener != null) {
                listener.onPathResult(current, total, path);
            }
        }

        @Override
        public void onItem(CleanItem item) {
            report(item);
        }

        @Override
        public void onTypeEnd(int type) {
        }

        @Override
        public void onFinished(int state) {
        }

        @Override
        public void onStart() {
        }
    };

    /**
     * Deletes the items one by one: a group through its sub-items, leftovers (33) on every root, an
     * app's cache (322) as its cache folders, an empty folder (365) only while empty, a relative path
     * on every root, any other path with what it holds. Returns the number of items done.
     */
    public int clear(List<CleanItem> items, CleanCallback callback) {
        cancelled = false;
        BaseCleaner.SdCardHelper helper = new BaseCleaner.SdCardHelper(context);
        List<String> roots = helper.getSdPaths();
        LeftoverScanner leftovers = new LeftoverScanner(context);
        currentCleaner = leftovers;
        int done = 0;
        int lastPercent = -1;
        try {
            for (CleanItem item : items) {
                if (cancelled) {
                    break;
                }
                if (item.subItems != null && item.subItems.size() > 0) {
                    for (CleanItem sub : item.subItems) {
                        delete(sub, helper, roots, leftovers);
                    }
                } else {
                    delete(item, helper, roots, leftovers);
                }
                done++;
                if (callback != null) {
                    callback.onItemResult(done, item.type, item);
                    int percent = done * 100 / items.size();
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onProgress(percent);
                    }
                }
            }
        } finally {
            currentCleaner = null;
        }
        if (callback != null) {
            callback.onComplete();
        }
        return done;
    }

    private void delete(CleanItem item, BaseCleaner.SdCardHelper helper, List<String> roots, LeftoverScanner leftovers) {
        if (item.type == 33) {
            item.selected = true;
            List<CleanItem> one = new ArrayList<>();
            one.add(item);
            leftovers.processResults(one);
        } else if (item.type == 322) {
            if (item.packageName == null) {
                return;
            }
            for (String root : roots) {
                helper.deleteFile(new SafFile(root + File.separator + "Android" + File.separator + "data" + File.separator + item.packageName + File.separator + "cache"));
            }
        } else if (item.path == null) {
            return;
        } else if (item.type == 365) {
            // an empty folder goes only while it is still empty
            new SafFile(item.path).delete();
        } else if (!item.path.startsWith(File.separator)) {
            for (String root : roots) {
                helper.deleteFile(new SafFile(root + File.separator + item.path));
            }
        } else {
            helper.deleteFile(new SafFile(item.path));
        }
    }
}
