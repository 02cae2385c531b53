/*
 * Computes per-app cache sizes and reports each app whose cache exceeds 24 KiB as a cleanable item
 * of type 322. filterPackages must run before scanPackages, since it sets packageNames, totalCount
 * and parallelScan. Queries run on a thread pool: on API 25 and below through the hidden
 * getPackageSizeInfo with a StatsObserver, otherwise through StorageStatsManager. Both routes end
 * in recordCacheSize and onPackageScanned, which bump the shared completedCount and, unless
 * cancelled, finish once it reaches totalCount.
 */
package clear.sdk;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.utils.OpLog;
import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppCacheScanner extends BaseScanTask {

    /**
     * Consulted only in filterPackages, to drop ignored packages before a scan.
     */
    public CleanRuleManager packageFilter;
    /**
     * Used to drop ignored packages in filterPackages and to choose item status in checkRule.
     */
    public CleanSettings appCategoryRules;
    /**
     * Packages whose items start with status 1 instead of 2; read from preferences in the
     * constructor.
     */
    public List<String> selectedPackages;
    /**
     * Filters the package list before a scan, records each reported size, and is released in
     * finish.
     */
    public CacheRecorder cacheRecorder;
    public final PackageManager packageManager;
    public AppCacheScanner(Context context, CleanRuleManager lib, CleanSettings appRule) {
        super(context);

        this.packageFilter = lib;
        this.appCategoryRules = appRule;
        this.packageManager = this.context.getPackageManager();

        selectedPackages = loadSelectedPackages(context);
        cacheRecorder = new CacheRecorder(this.context);
    }

    @Override
    public void cancel() {
        // finish runs at once rather than after pending queries, and its shutdownNow stops the
        // pool, so the listener hears the end without waiting for in-flight queries.
        super.cancelled = true;
        finish(isCancelled() ? 0 : 1);
    }

    /**
     * Bumped once per scanned package from pool threads, so it is atomic; compared with totalCount
     * to detect the last package.
     */
    public AtomicInteger completedCount = new AtomicInteger(0);
    /**
     * Set by filterPackages to the package count, floored at 1.
     */
    public int totalCount = 0;
    /**
     * True only when scan type 322 was requested in filterPackages; when false, scanPackages
     * finishes without querying.
     */
    public boolean parallelScan = false;
    public long sizeThreshold = 0;
    public ExecutorService executor = null;
    /**
     * Set in finish and cleared in reset.
     */
    public boolean finished;

    /**
     * Submits one query per package, then blocks for up to 40 seconds while the pool drains;
     * results come back through onPackageScanned, which calls finish. When nothing was scheduled
     * (flag off, empty list, or storage stats unavailable) it calls finish directly. Example:
     * three packages on API 30 give three pool tasks; the third onPackageScanned brings
     * completedCount to 3 and finishes.
     */
    public void scanPackages() {
        reset();
        boolean parallel = false;
        if (parallelScan && SdkConfig.parallelAppCacheScan && packageNames.size() != 0) {
            // An executor shut down by an earlier scan's finish would drop every task.
            if (executor == null || executor.isShutdown()) {
                int nThreads = ScanUtils.getThreadCount();
                executor = new ThreadPoolExecutor(nThreads, nThreads,
                        0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        new ThreadPoolExecutor.CallerRunsPolicy());
            }
            // Reset for each scan, since onPackageScanned compares it with this scan's totalCount.
            completedCount.set(0);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                for (String packageName : packageNames) {
                    executor.execute(new PackageStatsTask(packageName, this));
                    // Submission stops on cancel; tasks already queued are discarded when finish
                    // calls shutdownNow.
                    if (isCancelled()) {
                        break;
                    }
                }
                parallel = true;
            } else if (scanWithStorageStats(context, packageNames, executor, new StatsCallback() {
                @Override
                public void onStatsReady(String packageName, StorageStats stats) {
                    // App, data and cache byte counts are stored only when recordPackageStats is
                    // set; null stats store nothing.
                    if (SdkConfig.recordPackageStats) {
                        if (stats != null) {
                            long codeSize = stats.getAppBytes();
                            long dataSize = stats.getDataBytes();
                            long cacheSize = stats.getCacheBytes();
                            StatsStore.getInstance(context).save(packageName, codeSize, dataSize, cacheSize);
                        }
                    }
                    // Null stats from a failed query count as zero cache, so the package still
                    // counts toward completion.
                    long cacheSize = stats == null ? 0 : stats.getCacheBytes();
                    recordCacheSize(packageName, cacheSize);
                }
            })) {
                parallel = true;
            }
            // shutdown lets queued tasks run but accepts no more; awaitTermination then blocks
            // until they end or 40 seconds pass, and a timeout or interrupt is swallowed.
            try {
                executor.shutdown();
            } catch (Exception e) {
            }
            try {
                executor.awaitTermination(40, TimeUnit.SECONDS);
            } catch (Exception e) {
            }
        }

        if (!parallel) {
            finish(isCancelled() ? 0 : 1);
        }
    }

    /**
     * Called once per package, possibly from several pool threads at once.
     */
    private void onPackageScanned(String pkgName, long size) {
        // Progress uses the count before this package is added, so the first package reports 0 of
        // totalCount.
        reportProgress(completedCount.get(), totalCount, pkgName);

        // Only caches above 24 * 1024 = 24576 bytes become items; smaller ones still count toward
        // completion. Example: 30000 bytes is reported, 20000 is only counted.
        if (size > 24 * 1024) {
            CleanItem trash = new CleanItem();
            trash.packageName = pkgName;
            trash.type = 322;
            trash.size = size;

            // Status 1 marks a package in the saved selection, 2 any other; checkRule may then
            // raise it to 1.
            if (selectedPackages != null) {
                trash.status = selectedPackages.contains(pkgName)
                        ? 1 : 2;
            } else {
                trash.status = 2;
            }

            // When checkRule returns true, the size is still recorded but the item is not passed
            // to the callback.
            boolean cleared = checkRule(trash);
            if (callback != null && !cleared) {
                callback.onItem(trash);
            }
            cacheRecorder.record(pkgName, size);
        }

        // Only a call that brings the count to totalCount or beyond logs and finishes; earlier
        // calls just return.
        if (completedCount.incrementAndGet() >= totalCount) {
            if (SdkSettings.enabled) {
                OpLog.log(2, "cl", "AppSystemCache scan over", "clear_sdk_trash_clear");
            }

            if (!isCancelled()) {
                finish(isCancelled() ? 0 : 1);
            }
        }
    }

    /**
     * Rule 3 sets status 1 and keeps the item reported; rule 1 sets status 1 and suppresses the
     * report; any other value keeps the selection-based status and reports the item.
     */
    private boolean checkRule(CleanItem trash) {
        int rule = appCategoryRules.getRule(trash.packageName);
        if (3 == rule) {
            trash.status = 1;
            return false;
        } else if (1 == rule) {
            trash.status = 1;
            return true;
        }

        return false;
    }

    /**
     * Receives the result of getPackageSizeInfo. Holding the scanner only through a weak reference
     * means a pending result does not keep the scanner reachable.
     */
    public static class StatsObserver extends IPackageStatsObserver.Stub {
        public WeakReference<AppCacheScanner> ownerRef = null;

        public StatsObserver(WeakReference<AppCacheScanner> owner) {
            ownerRef = owner;
        }

        @Override
        public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) throws RemoteException {
            AppCacheScanner scanner = ownerRef.get();
            if (SdkConfig.recordPackageStats) {
                // Stored figures add internal and external parts; example: cacheSize 4096 plus
                // externalCacheSize 1024 stores a cache of 5120.
                long codeSize = pStats.codeSize + pStats.externalCodeSize + pStats.externalObbSize;
                long dataSize = pStats.dataSize + pStats.externalDataSize + pStats.externalMediaSize;
                long cacheSize = pStats.cacheSize + pStats.externalCacheSize;
                StatsStore.getInstance(scanner.context).save(pStats.packageName, codeSize, dataSize, cacheSize);
            }
            scanner.recordCacheSize(pStats.packageName, getTotalCacheSize(pStats, succeeded));
        }
    }

    /**
     * Runs on the pool for the API 25-and-lower route; the size is delivered through the observer,
     * not returned from run.
     */
    public static class PackageStatsTask implements Runnable {
        public String packageName;
        public WeakReference<AppCacheScanner> ownerRef = null;

        public PackageStatsTask(String packageName, AppCacheScanner owner) {
            this.packageName = packageName;
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Thread.currentThread().setName("s_cl-p-scasys-0");

            // If the scanner has been collected, the task does nothing and that package is not
            // counted.
            AppCacheScanner scanner = ownerRef.get();
            if (scanner != null) {
                AppCacheScanner.requestPackageSize(scanner.packageManager, packageName, new StatsObserver(ownerRef));
            }
        }
    }

    /**
     * getPackageSizeInfo is a hidden framework method and is reached by reflection. On any failure
     * the observer is told the query did not succeed, so that package still counts as scanned.
     */
    public static void requestPackageSize(PackageManager pm, String packageName, IPackageStatsObserver observer) {
        try {
            Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.invoke(pm, packageName, observer);
        } catch (Exception e) {
            try {
                observer.onGetStatsCompleted(new PackageStats(packageName), false);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Gives 0 for a failed query or null stats; otherwise cacheSize plus externalCacheSize, read
     * by reflection. If that field cannot be read, only cacheSize counts. Example: 8000 and 2000
     * give 10000.
     */
    public static long getTotalCacheSize(PackageStats pState, boolean succeeded) {
        long total = 0;
        if (succeeded && pState != null) {
            try {
                Field field = PackageStats.class.getField("externalCacheSize");
                total += field.getLong(pState);
            } catch (Exception e) {

            }
            total += pState.cacheSize;
        }
        return total;
    }

    /**
     * Parses the pipe-separated value saved under clear_appcache_select, e.g. "a.b|c.d" gives
     * [a.b, c.d]; an empty or missing value gives an empty list, never null.
     */
    public static List<String> loadSelectedPackages(Context c) {
        List<String> pkgs = new ArrayList<>();
        String saved = SharedPrefUtils.getString(c, "clear_appcache_select", "");
        if (!TextUtils.isEmpty(saved)) {
            String[] items = saved.split("\\|");
            if (items.length > 0) {
                for (String item : items) {
                    pkgs.add(item);
                }
            }
        }

        return pkgs;
    }

    public interface StatsCallback {
        void onStatsReady(String packageName, StorageStats stats);
    }

    /**
     * Runs each query inline on the calling thread when executor is null, or queues one task per
     * package otherwise. A true result means queries were issued and results arrive only through
     * callback; false means nothing was queried.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean scanWithStorageStats(Context context,
                                      List<String> pkgList,
                                      ExecutorService executor,
                                      StatsCallback callback) {
        if (!ListUtils.canQueryStorageStats(context)) return false;

        StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        if (ssm == null) {
            return false;
        }
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) {
            return false;
        }

        UUID storageVolumeUuid = null;
        UserHandle userHandle = null;
        List<StorageVolume> volumeList = null;

        try {
            // getStorageVolumes is called reflectively; its list is only checked for being
            // non-empty, and no volume from it is used.
            volumeList = (List<StorageVolume>) sm.getClass().getMethod("getStorageVolumes").invoke(sm);
        } catch (Exception e) {}

        try {
            // Both lookups share one try block: if myUserHandle throws, UUID_DEFAULT is not read
            // either, while a UUID failure leaves the handle set and the default UUID null.
            userHandle = (UserHandle) android.os.Process.class.getMethod("myUserHandle", new Class[0]).invoke(null);
            Field uuidField = sm.getClass().getField("UUID_DEFAULT");
            storageVolumeUuid = (UUID)uuidField.get(null);
        } catch (Exception e) {}

        if (volumeList == null || volumeList.isEmpty() || userHandle == null) return false;

        final UserHandle user = userHandle;
        PackageManager pm = context.getPackageManager();
        for (final String pkg : pkgList) {
            final UUID volumeUuid = storageVolumeUuid;
            if (executor == null) {
                queryStorageStats(pm, ssm, volumeUuid, pkg, user, callback);
            } else {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName("s_cl-p-scasys-1");
                        queryStorageStats(pm, ssm, volumeUuid, pkg, user, callback);
                    }
                });
            }
        }
        return true;
    }

    /**
     * Any exception, such as an unknown package, is logged, the callback gets null stats so the
     * package still counts as scanned, and null is returned.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static StorageStats queryStorageStats(final PackageManager pm,
                                                 final StorageStatsManager ssm,
                                                 final UUID defaultUuid,
                                                 String pkg,
                                                 UserHandle userHandle,
                                                 final StatsCallback callback) {
        StorageStats stats = null;
        try {
            // storageUuid is read reflectively from the package's ApplicationInfo; an app without
            // one is queried on the default volume UUID.
            Field applicationField = ApplicationInfo.class.getDeclaredField("storageUuid");
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            UUID appVolumeUuid = (UUID) applicationField.get(ai);
            stats = ssm.queryStatsForPackage(appVolumeUuid == null ? defaultUuid : appVolumeUuid, pkg, userHandle);
            if (callback != null) {
                callback.onStatsReady(pkg, stats);
            }
        } catch (Exception e) {
            if (SdkSettings.enabled) {
                OpLog.log(2, "cl", "AppSystemCache Scan error:" + e, "clear_sdk_trash_clear");
            }
            // Only when no stats came back; otherwise the callback already ran and threw.
            if (callback != null && stats == null) {
                callback.onStatsReady(pkg, null);
            }
        }
        return stats;
    }

    private void recordCacheSize(String packageName, long cacheSize) {
        onPackageScanned(packageName, cacheSize);
    }

    public List<String> packageNames;
    /**
     * Sets the package list for the next scanPackages call. Packages first pass through
     * cacheRecorder.filter, then any package ignored by the rule manager or the settings is
     * dropped.
     */
    public void filterPackages(List<String> inPkgs) {
        inPkgs = cacheRecorder.filter(inPkgs);
        List<String> pkgs = new ArrayList<>();
        for (String pkg : inPkgs) {
            if (packageFilter.isIgnoredPackage(pkg) || appCategoryRules.isIgnored(pkg)) continue;
            pkgs.add(pkg);
        }

        packageNames = pkgs;
        totalCount = packageNames.size();
        // An empty list still yields totalCount 1; scanPackages then skips querying and finishes
        // directly.
        totalCount = totalCount == 0 ? 1 : totalCount;
        parallelScan = ScanTypes.contains(scanTypes, 322);
    }

    @Override
    public void reset() {
        super.reset();
        finished = false;
    }

    /**
     * Reached from cancel, from scanPackages when nothing was scheduled, and from the last
     * onPackageScanned. shutdownNow discards queued queries and interrupts running ones.
     */
    @Override
    public void finish(int state) {
        finished = true;
        cacheRecorder.release();
        if (executor != null) {
            executor.shutdownNow();
        }
        if (callback != null) {
            callback.onFinished(state);
        }
    }
}
