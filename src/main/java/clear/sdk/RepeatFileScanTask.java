/*
 * Finds duplicate files on the writable storage roots and reports them, grouped by md5, to the
 * ICallbackRepeatFileScan held in ScanContext. startScan stores the first ScanContext and posts
 * message 0. executeScan either rechecks a cached result set or builds a request with
 * buildScanParams and runs the native scanner; encoded result pages are decoded in invoke and
 * turned into RepeatFileInfo lists by processGroup. handleEvent interprets the MSG_START,
 * MSG_PROGRESS and MSG_FOUND events passed to dispatchEvent, merges found lists into groupMap and
 * forwards them to the callback. After a fresh scan, selectRecommended marks default deletions per
 * group, and a successful scan is saved to RepeatFileCache.
 */
package clear.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import clean_100.TextBuilder;

import com.qihoo.cleandroid.sdk.i.repeatfileclear.ICallbackRepeatFileScan;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.IRepeatFileInternal;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileGroup;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileInfo;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileScanParam;
import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RepeatFileScanTask extends BaseScanHandler implements IRepeatFileInternal {
    // 重复文件扫描任务
    public static final String TAG = "ep";
    /**
     * Marker objects that handleEvent compares by identity (==) against params[0], so only these
     * exact instances select a branch.
     */
    public static final Object MSG_START = new Object();
    public static final Object MSG_PROGRESS = new Object();
    public static final Object MSG_FOUND = new Object();

    public Context context;
    public PathHelper2 helper;
    public ScanContext param;

    /**
     * Accumulated milliseconds spent inside processGroup across all result pages; stats pages are
     * not counted.
     */
    public long processTime;
    public long prepareTime;
    /**
     * Full paths (dirPath + separator + fileName) already turned into results during the current
     * native scan, so a path repeated in a later page is skipped; cleared at the start of
     * scanNative.
     */
    public Set<String> reportedPaths = new HashSet();
    /**
     * Set when handleEvent handles MSG_START and used by executeScan to compute stats.scanTime.
     */
    public long startTime = 0;

    public RepeatFileCache cacheData;

    /**
     * A one-element array, so the cache load and save calls hold the same array and can see the
     * flag that cancel sets while they run.
     */
    public volatile boolean[] cancelFlag = {
            false
    };

    public RepeatFileScanTask(Context context, RepeatFileCache resultCache, Looper mainLooper) {
        super("s_cl-re-sca-0", mainLooper);
        this.context = context;
        this.cacheData = resultCache;
        this.processTime = 0;
        this.prepareTime = 0;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void handleResult(Object result) {
        // A null result is turned into -1 by notifyFinished.
        notifyFinished((Integer) result);
    }

    @Override
    public void runScanWithParams(Object[] param) {
        startScan((ScanContext[]) param);
    }

    @Override
    public Object runScanForResult(Object[] param) {
        return executeScan((ScanContext[]) param);
    }

    /**
     * Decodes a CacheProto.Envelope. A group page is handed to processGroup and its time is added
     * to processTime; a stats page goes to buildEmptyReply. Null input, a failed decode, an
     * envelope with neither part, or any Throwable all give null.
     */
    @Override
    public byte[] invoke(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            CacheProto.Envelope result = new CacheProto.Envelope();
            if (ProtocolCodec.decode(result, data, 0, data.length)) {
                if (result.groupList != null) {
                    long curMillis = System.currentTimeMillis();
                    byte[] bArr = processGroup(result.groupList);
                    this.processTime += System.currentTimeMillis() - curMillis;
                    return bArr;
                } else if (result.stats != null) {
                    return buildEmptyReply(result.stats);
                }
            }
        } catch (Throwable th) {
        }
        return null;
    }

    @Override
    public boolean isAbort() {
        return super.isCancelled();
    }


    @Override
    public void onProgress(int progress, int total, String path) {
        dispatchEvent(MSG_PROGRESS, progress, total, path);
    }

    // 外部调用
    public void startScan(ScanContext... param) {
        // Only the first ScanContext is used, and a fresh cleanItemMap is created for each start,
        // so clean item matches from an earlier run are dropped.
        this.param = param[0];
        this.param.cleanItemMap = new HashMap<>();
        this.cacheData.setScanParam(this.param.scanParam);
        super.params = param;
        onReset();
        super.handler.sendEmptyMessage(0);
    }

    /**
     * Result codes are 1 for a completed scan or cache load, -1 for failure and 0 for an abort.
     * When the cache loads, the stored groups are rechecked and no recommendation pass runs;
     * otherwise a native scan runs and every group in groupMap gets its default selection.
     * stats.report runs on both paths.
     */
    public Integer executeScan(ScanContext... scanParam) {
        dispatchEvent(MSG_START);
        Integer scanResult = Integer.valueOf(-1);
        if (this.cacheData.load(this.cancelFlag)) {
            scanResult = loadCachedResults();
        } else {
            scanResult = scanNative(scanParam);
            // Measured from startTime, which is set only when MSG_START is handled.
            this.param.stats.scanTime = System.currentTimeMillis() - this.startTime;
            for (Map.Entry<String, RepeatFileGroup> entry : this.param.groupMap.entrySet()) {
                RepeatFileGroup value = entry.getValue();
                selectRecommended(value);
            }
            // Only a completed scan (result 1) is cached, and only when SdkConfig.useScanCache is
            // on; aborted or failed scans leave the cache as it was.
            if (SdkConfig.useScanCache && scanResult.intValue() == 1) {
                this.cacheData.replaceGroups(this.param.groupMap);
                this.cacheData.save(this.param.stats.scanTime, this.cancelFlag);
            }
        }
        this.param.stats.report();
        return scanResult;
    }

    /**
     * Returns 1 when runNativeScan gives 0 and no abort happened, -1 for any other value or any
     * Throwable while not aborted, and 0 whenever the task was aborted. The finally block releases
     * the native handle and the helper on every path, including the failure paths for a zero
     * handle or no scan paths.
     */
    public Integer scanNative(ScanContext... param) {
        int ptr = 0;
        try {
            // Both per-scan collections are emptied so that matches and reported paths from an
            // earlier run cannot suppress or mislabel results.
            this.param.cleanItemMap.clear();
            this.reportedPaths.clear();
            ptr = NativeScanner.b();
            // A zero handle is treated as failure; the exception is caught below and yields -1
            // unless aborted.
            if (ptr == 0) {
                throw new RuntimeException("init native failed");
            }
            this.helper = new PathHelper2(this.context);
            this.helper.init();
            int result = runNativeScan(ptr);
            if (!isAbort()) {
                if (result == 0) {
                    return Integer.valueOf(1);
                }
                return Integer.valueOf(-1);
            }
        } catch (Throwable th) {
            if (!isAbort()) {
                return Integer.valueOf(-1);
            }
        } finally {
            if (ptr != 0) {
                NativeScanner.k(ptr);
            }
            PathHelper2 pathHelper2 = this.helper;
            if (pathHelper2 != null) {
                pathHelper2.release();
            }
        }
        return Integer.valueOf(0);
    }

    /**
     * Drops storage roots where a probe file cannot be written, builds the request, lets the
     * helper prepare, and only then starts the native scan. If the task is aborted after
     * preparation it returns 0 without scanning, and scanNative then reports the abort as 0.
     */
    private int runNativeScan(int ptr) {
        List<String> scanParentPathList = StorageDeviceUtils.getInternalAndExternalSDPath(this.context);
        if (!ListUtils.isEmpty(scanParentPathList)) {
            // Iterates backwards so that removing index i does not shift the entries still to be
            // checked.
            for (int i = scanParentPathList.size() - 1; i >= 0; i--) {
                String scanPath = scanParentPathList.get(i);
                if (!canWriteDirectory(scanPath)) {
                    scanParentPathList.remove(i);
                }
            }
        }
        CacheProto.ReportBody requestParams = buildScanParams(scanParentPathList);
        // An empty request (no writable roots, null scanParam, or no matching directory or package
        // path) is turned into an exception, which scanNative reports as -1.
        if (ListUtils.isEmpty(requestParams.scanPaths)) {
            throw new RuntimeException("no path scan");
        }

        this.prepareTime = System.currentTimeMillis();
        this.helper.prepare(this, scanParentPathList, this.param, requestParams);
        // prepareTime changes meaning here: it first holds the start timestamp, then the elapsed
        // milliseconds of helper.prepare.
        this.prepareTime = System.currentTimeMillis() - this.prepareTime;
        if (!isAbort()) {
            return NativeScanner.a(ptr, this, ProtocolCodec.encode(requestParams));
        }
        return 0;
    }

    // 构造扫描参数
    private CacheProto.ReportBody buildScanParams(List<String> scanParentPathList) {
        RepeatFileScanParam param = this.param.scanParam;
        final CacheProto.ReportBody params = new CacheProto.ReportBody();
        params.maxCount = 500;
        params.minCount = 200;
        params.type = 0;
        params.scanPaths = new ArrayList<>();
        params.workDir = context.getFilesDir().getAbsolutePath();
        params.mode = 1;
        if (param != null) {
            Set<String> scanRootPathSet = param.getRootPathSet();
            Set<String> pkgNameSet = param.getPackageSet();
            // A null scanParam skips both branches and leaves scanPaths empty.
            if (scanRootPathSet.isEmpty() && pkgNameSet.isEmpty()) {
                // 根目录
                for (String cp : scanParentPathList) {
                    CacheProto.ReportItem scanPathParam = new CacheProto.ReportItem();
                    scanPathParam.maxDepth = param.getMaxDepth();
                    scanPathParam.minFileSize = param.getMinFileSize();
                    // The blacklist is rebuilt for each entry, but always from the same roots and
                    // black paths, so every entry gets an equal set.
                    scanPathParam.blackPaths = buildBlacklist(scanParentPathList, param.getBlackPathSet());
                    scanPathParam.filterExts = param.getFilterExtSet();
                    scanPathParam.path = cp;
                    scanPathParam.sdcardPath = cp;
                    params.scanPaths.add(scanPathParam);
                    ScanContext.PathInfo pathInfo = new ScanContext.PathInfo();
                    pathInfo.scanPath = scanPathParam.path;
                    pathInfo.sdcardPath = cp;
                    pathInfo.packageName = "";
                    pathInfo.scanParam = param;
                    this.param.pathInfoMap.put(pathInfo.scanPath, pathInfo);
                }
            } else {
                for (String scanParentPath : scanParentPathList) {
                    // 根文件夹相对路径
                    for (String pathProperty : scanRootPathSet) {
                        // 相对路径拼接 /storage/emulated/0/xxx/
                        SafFile scanPathUri = new SafFile(scanParentPath, pathProperty);
                        // Relative paths that do not exist as a directory under this root are left
                        // out of the request.
                        if (!scanPathUri.isDirectory()) {
                            continue;
                        }
                        CacheProto.ReportItem scanPathParam = new CacheProto.ReportItem();
                        scanPathParam.maxDepth = param.getMaxDepth();
                        scanPathParam.minFileSize = param.getMinFileSize();
                        scanPathParam.blackPaths = buildBlacklist(scanParentPathList, param.getBlackPathSet());
                        scanPathParam.filterExts = param.getFilterExtSet();
                        scanPathParam.path = scanPathUri.getAbsolutePath();
                        scanPathParam.sdcardPath = scanParentPath;
                        params.scanPaths.add(scanPathParam);

                        ScanContext.PathInfo pathInfo = new ScanContext.PathInfo();
                        pathInfo.scanPath = scanPathUri.getAbsolutePath();
                        pathInfo.sdcardPath = scanParentPath;
                        pathInfo.packageName = "";
                        pathInfo.scanParam = param;
                        this.param.pathInfoMap.put(pathInfo.scanPath, pathInfo);
                    }
                }

                // 包名的扫描
                for (String pkgName : pkgNameSet) {
                    // 包名对应的扫描路径
                    Map<String, String> scanPathMap = helper.getPackageScanPaths(pkgName, scanParentPathList);

                    for (Map.Entry<String, String> scanPathInfo : scanPathMap.entrySet()) {
                        CacheProto.ReportItem scanPathParam = new CacheProto.ReportItem();
                        scanPathParam.maxDepth = param.getMaxDepth();
                        scanPathParam.minFileSize = param.getMinFileSize();
                        scanPathParam.blackPaths = buildBlacklist(scanParentPathList, param.getBlackPathSet());
                        scanPathParam.filterExts = param.getFilterExtSet();
                        scanPathParam.path = scanPathInfo.getKey();
                        scanPathParam.sdcardPath = scanPathInfo.getValue();

                        // 多个包名可能对应同一文件夹，去掉已有的相同路径（忽略大小写），避免重复扫描
                        for (int i = params.scanPaths.size() - 1; i >= 0; i--) {
                            String anotherPath = params.scanPaths.get(i).path;
                            if (anotherPath.equalsIgnoreCase(scanPathParam.path)) {
                                scanPathParam.path = anotherPath;
                                params.scanPaths.remove(i);
                                break;
                            }
                        }

                        params.scanPaths.add(scanPathParam);

                        ScanContext.PathInfo pathInfo = new ScanContext.PathInfo();
                        pathInfo.scanPath = scanPathParam.path;
                        pathInfo.sdcardPath = scanPathInfo.getValue();
                        pathInfo.packageName = pkgName;
                        pathInfo.scanParam = param;

                        // rootName is filled only when the package path lies on a storage root
                        // that is not one of the writable roots being scanned.
                        if (!scanParentPathList.contains(pathInfo.sdcardPath)) {
                            SafFile scanPathUri = new SafFile(pathInfo.sdcardPath);
                            pathInfo.rootName = scanPathUri.getName();
                        }

                        this.param.pathInfoMap.put(pathInfo.scanPath, pathInfo);
                    }

                }
            }
        }
        


        return params;
    }

    // 构造黑名单路径，格式为 存储根路径[小写] + File.separator + 黑名单路径
    private Set<String> buildBlacklist(List<String> sdCardPath, Set<String> blackPathSet) {
        Set<String> blackListSet = new HashSet<>();
        for (String path : blackPathSet) {
            for (String basePath : sdCardPath) {
                String f = TextBuilder.of(basePath.toLowerCase(Locale.US)).append(File.separator).append(path).toString();
                blackListSet.add(f);
            }

        }
        return blackListSet;
    }

    /**
     * Every record in a page shares the page's md5 and size. Each record not yet reported becomes
     * a RepeatFileInfo with its package, source, title and clearType resolved, and the finished
     * list is sent as one MSG_FOUND event. An abort or a scanRootPath missing from pathInfoMap
     * drops the whole page with no event. Every path returns null, so invoke returns null for
     * group pages.
     */
    private byte[] processGroup(CacheProto.PageBundle bundle) {
        if (bundle.records == null) {
            return null;
        }
        List<RepeatFileInfo> results = new ArrayList<>();
        // Reused for every record; matchCleanItems fills it for the current path, and slot 0 is
        // read as the base item while slot 1 supplies the name and package names.
        CleanItem[] feature = {null, null};
        for (CacheProto.RecordInfo item : bundle.records) {
            if (this.isAbort()) {
                return  null;
            }

            String path = item.dirPath + File.separator + item.fileName;
            if (reportedPaths.contains(path)) {
                continue;
            }

            ScanContext.PathInfo pathInfo = this.param.pathInfoMap.get(item.scanRootPath);
            if (pathInfo == null) {
                // 扫描结果不合法（扫描的参数对不上）
                return null;
            }

            RepeatFileInfo resultItem = new RepeatFileInfo();
            resultItem.md5 = bundle.md5;
            resultItem.size = bundle.size;
            resultItem.modifyTime = item.modifyTime;
            resultItem.scanRootPath = item.scanRootPath;
            resultItem.path = item.dirPath;
            resultItem.filename = item.fileName;
            resultItem.packageName = pathInfo.packageName;
            resultItem.sdcardPath = pathInfo.sdcardPath;
            resultItem.isSelected = false;
            resultItem.clearType = 1;
            resultItem.title = "";

            // The match path combines the file's directory with its storage root so clean item
            // rules can be matched against it.
            String fullReadPath = PathHelper2.buildMatchPath(resultItem.path, resultItem.sdcardPath);
            helper.matchCleanItems(fullReadPath, feature);

            // 如果得到清理项目，增加title字段
            if (feature[0] != null) {
                resultItem.source = feature[1].name;
                // A title is set only when the two matched items differ; otherwise title stays
                // empty.
                if (feature[0] != feature[1]) {
                    resultItem.title = feature[0].name;
                }

                final CleanItem baseFeature = feature[0];

                // Without a package, clearType starts as the uninstalled value, and the first
                // installed package in feature[1].packageNames wins, giving the app label as
                // source and the installed clearType.
                if (TextUtils.isEmpty(resultItem.packageName)) {
                    // 包名为空，查找清理项目对应的已安装包名
                    resultItem.clearType = baseFeature.uninstalledClearType;
                    if (!ListUtils.isEmpty(feature[1].packageNames)) {
                        for (String pkgName : feature[1].packageNames) {
                            if (SystemUtils.isPkgInstalled(this.context, pkgName)) {
                                resultItem.packageName = pkgName;
                                resultItem.source = AppLabelResolver.getAppLabel(resultItem.packageName, this.context.getPackageManager());
                                resultItem.clearType = baseFeature.installedClearType;
                                break;
                            }
                        }
                    }
                } else {
                    if (SystemUtils.isPkgInstalled(context, resultItem.packageName)) {
                        resultItem.source = AppLabelResolver.getAppLabel(resultItem.packageName, context.getPackageManager());
                        resultItem.clearType = baseFeature.installedClearType;
                    } else {
                        resultItem.clearType = baseFeature.uninstalledClearType;
                    }
                }

                // Keyed by the same full path that selectRecommended builds, which is how the
                // later selection pass finds this match.
                this.param.cleanItemMap.put(path, baseFeature);
            } else {
                // With no matching clean item, clearType stays 1 and the source comes from the
                // helper's path lookup.
                resultItem.source = helper.getSourceName(fullReadPath);
            }
            results.add(resultItem);
            this.reportedPaths.add(path);
        }

        // Sent even when every record was skipped; handleEvent ignores an empty list.
        dispatchEvent(MSG_FOUND, results);
        return null;
    }


    /**
     * A null result becomes -1 before the callback sees it; the owner is notified with state 0
     * only while ownerRef still yields one.
     */
    public void notifyFinished(Integer result) {
        if (result == null) {
            result = -1;
        }
        ICallbackRepeatFileScan callback = this.param.callback;
        if (callback != null) {
            callback.onFinished(result);
        }
        ScanOwner reference = this.param.ownerRef.get();
        if (reference != null) {
            reference.onStateChanged(0);
        }
    }


    @Override
    public void handleEvent(Object... params) {
        // Without a callback every event is dropped, including MSG_FOUND, so groupMap is not
        // filled and executeScan has no groups to recommend or cache.
        final ICallbackRepeatFileScan callback = this.param.callback;
        if (callback == null) {
            return;
        }

        if (params[0] == MSG_START) {
            this.startTime = System.currentTimeMillis();
            callback.onStart();
        } else if (params[0] == MSG_PROGRESS) {
            // Example: 3 of 500 gives 0.6%, raised to 1; 500 of 500 gives 100, capped at 99, so
            // the callback never sees 100 from a progress event.
            double percent = (((double) ((Integer) params[1]).intValue()) / ((double) ((Integer) params[2]).intValue())) * 100.0d;
            int msgPercentValue = (int) (percent < 1.0d ? 1.0d : percent);
            if (msgPercentValue >= 99) {
                msgPercentValue = 99;
            }
            callback.onProgress(msgPercentValue, (String) params[3]);
        } else if (params[0] == MSG_FOUND) {
            List<RepeatFileInfo> itemList = (List<RepeatFileInfo>) params[1];
            if (!ListUtils.isEmpty(itemList)) {
                // All items in one list share an md5 (one page, or one cached group), so the first
                // item's md5 names the group.
                RepeatFileGroup group = this.param.groupMap.get(itemList.get(0).md5);
                if (group == null) {
                    group = new RepeatFileGroup();
                    group.md5 = itemList.get(0).md5;
                    group.repeatFileList.addAll(itemList);
                    this.param.groupMap.put(group.md5, group);
                } else {
                    group.repeatFileList.addAll(itemList);
                }

                // Totals are recomputed over the whole list rather than incremented, so a group
                // built from several pages always reports the full counts.
                group.totalCount = 0;
                group.totalSize = 0;
                group.selectedCount = 0;
                group.selectedSize = 0;
                group.isAllSelected = false;

                group.totalCount = group.repeatFileList.size();
                int selectedCount = 0;
                for (RepeatFileInfo member : group.repeatFileList) {
                    group.totalSize += member.size;
                    if (member.isSelected) {
                        selectedCount++;
                        group.selectedCount++;
                        group.selectedSize += member.size;
                    }
                }

                group.isAllSelected = selectedCount == group.totalCount;
                callback.onFoundItem(group);
            }
        }
    }

    /**
     * Holds the cache lock while walking every cached group, released in finally. Each cached file
     * must still exist as a file with the stored length and modification time; groups with at
     * least two such files are sent again as MSG_FOUND with only those files, and the rest are
     * removed from the cache map. Returns 0 on abort and 1 otherwise, including when checking a
     * file throws, which stops the walk early.
     */
    private Integer loadCachedResults() {
        try {
            this.cacheData.lockThread();
            long timestamp = System.currentTimeMillis();
            Map<String, RepeatFileGroup> cachedGroups = this.cacheData.getGroups();
            // The extra 1 keeps loop progress below the final value. Example: 4 groups give a
            // total of 5, so the last loop report is 4 of 5 (80%) and the closing report is 5 of
            // 5.
            int totalGroups = cachedGroups.size() + 1;
            String latestPath = "";
            Set<String> validGroupKeys = new HashSet<>();
            Iterator<RepeatFileGroup> iterator = cachedGroups.values().iterator();
            int currentIndex = 0;
            while (iterator.hasNext()) {
                RepeatFileGroup group = iterator.next();
                if (isAbort()) {
                    return 0;
                }
                currentIndex++;
                // Progress is sent at most about every 100 ms and only after a file path has been
                // seen; Math.abs keeps a clock moved backwards from blocking reports.
                if (Math.abs(System.currentTimeMillis() - timestamp) > 100) {
                    timestamp = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(latestPath)) {
                        dispatchEvent(MSG_PROGRESS, Integer.valueOf(currentIndex), Integer.valueOf(totalGroups), latestPath);
                    }
                }
                List<RepeatFileInfo> validFiles = new ArrayList<>();
                try {
                    if (!ListUtils.isEmpty(group.repeatFileList)) {
                        for (RepeatFileInfo fileInfo : group.repeatFileList) {

                            SafFile checkFile = new SafFile(fileInfo.path + File.separator + fileInfo.filename);
                            latestPath = checkFile.getAbsolutePath();
                            if (checkFile.isFile() && checkFile.length() == fileInfo.size && checkFile.lastModified() == fileInfo.modifyTime) {
                                validFiles.add(fileInfo);
                            }
                        }
                    }
                } catch (Throwable th) {
                    // 校验文件出错时结束读取缓存
                    return 1;
                }
                // A single surviving copy is no longer a duplicate, so that group's md5 is
                // collected for removal.
                if (validFiles.size() > 1) {
                    dispatchEvent(MSG_FOUND, validFiles);
                } else {
                    validGroupKeys.add(group.md5);
                }
            }

            // Removal happens after the iteration finishes, since removing from cachedGroups
            // during the walk would break the iterator.
            if (!validGroupKeys.isEmpty()) {
                for (String key : validGroupKeys) {
                    cachedGroups.remove(key);
                }
            }
            // Not sent if the walk ended early through an abort or a failed file check.
            dispatchEvent(MSG_PROGRESS, Integer.valueOf(totalGroups), Integer.valueOf(totalGroups), latestPath);
        } catch (Throwable th) {
        } finally {
            this.cacheData.unlockThread();
        }
        return 1;
    }

    // 外部的强制终止
    @Override
    public void cancel(boolean cancelCache) {
        // The flag is set before the base cancel so cache load or save already running can see it.
        this.cancelFlag[0] = true;
        super.cancel(cancelCache);
    }

    /**
     * First pass per file: clearing selection, then selecting it when its clean item has clearType
     * 2 (type 0) or selectFlag 1 (type 1); those files and files the helper marks reserved go into
     * mustSelected. On the last index, each folder holding two or more copies keeps the newest
     * file among those with the shortest name and selects the rest (type 2) unless they are in
     * mustSelected. Totals are then recomputed and added to the shared stats; any Throwable
     * abandons the group silently.
     */
    private void selectRecommended(RepeatFileGroup group) {
        try {
            Set<String> listFilePath = new HashSet<>(); // 找到所有文件夹路径
            Set<RepeatFileInfo> mustSelected = new HashSet<>(); // 必删文件集合
            for (int i = 0; i < group.repeatFileList.size(); i++) {
                RepeatFileInfo file = group.repeatFileList.get(i);
                listFilePath.add(file.path);
                String realScanPath = file.path + File.separator + file.filename;

                CleanItem info = this.param.cleanItemMap.get(realScanPath);
                file.isSelected = false;

                // 命中清理项目时按规则默认勾选
                if (info != null) {
                    if (file.clearType == 2) {
                        mustSelected.add(file);
                        file.isSelected = true;
                        file.recommendSelectedType = 0;
                    } else if (info.selectFlag == 1) {
                        mustSelected.add(file);
                        file.isSelected = true;
                        file.recommendSelectedType = 1;
                    }
                }

                final boolean[] isReserved = {false};
                // Reserved files join mustSelected without their isSelected being changed here, so
                // the folder rule below cannot select or deselect them.
                helper.checkReserved(file, info, isReserved);
                if (isReserved[0]) {
                    mustSelected.add(file);
                }

                // Runs once, after every file has been evaluated, because the folder rule needs
                // mustSelected complete for the whole group.
                if (i == group.repeatFileList.size() - 1) {
                    /*
                     同一文件夹下有多个重复文件时：
                     按文件名长度分组，在文件名最短的一组中保留修改时间最新的文件，
                     该文件夹下其余不在必删集合中的文件建议删除。
                     */

                    for (String path : listFilePath) {
                        List<RepeatFileInfo> folders = new ArrayList<>();
                        for (RepeatFileInfo item : group.repeatFileList) {
                            if (item.path.equals(path)) {
                                folders.add(item);
                            }
                        }

                        // A folder with a single copy has nothing to choose between and keeps its
                        // first-pass selection.
                        if (folders.size() < 2) {
                            continue;
                        }

                        Map<Integer, List<RepeatFileInfo>> fileGroups = new HashMap<>();
                        for (RepeatFileInfo item : folders) {
                            List<RepeatFileInfo> items = null;
                            if (!fileGroups.containsKey(item.filename.length())) {
                                items = new ArrayList<>();
                                fileGroups.put(item.filename.length(), items);
                            } else {
                                items = fileGroups.get(item.filename.length());
                            }
                            items.add(item);
                        }

                        // 文件名长度最短的一组
                        List<RepeatFileInfo> shortestFiles = null;
                        // Keys are distinct name lengths, so the strict comparison always finds
                        // the minimum regardless of map order.
                        int shortestGroup = Integer.MAX_VALUE;
                        for (Map.Entry<Integer, List<RepeatFileInfo>> item : fileGroups.entrySet()) {
                            if (item.getKey() < shortestGroup) {
                                shortestGroup = item.getKey();
                                shortestFiles = item.getValue();
                            }
                        }

                        RepeatFileInfo latestFile = null; // mTime最近的文件
                        if (shortestFiles.size() > 0) {
                            for (RepeatFileInfo item : shortestFiles) {
                                // The strict > keeps the first file seen when modification times
                                // tie. Example: "x.jpg" (mtime 10), "y.jpg" (20) and "x(1).jpg"
                                // (30) in one folder give the length-5 bucket {x.jpg, y.jpg};
                                // y.jpg is kept and the other two are selected with type 2.
                                if (latestFile == null || item.modifyTime > latestFile.modifyTime) {
                                    latestFile = item;
                                }
                            }
                        }

                        if (latestFile != null) {
                            // A kept file that is in mustSelected keeps the selection it got in
                            // the first pass.
                            if (!mustSelected.contains(latestFile)) {
                                latestFile.isSelected = false;
                            }

                            for (RepeatFileInfo item : folders) {
                                if (latestFile != item && !mustSelected.contains(item)) {
                                    item.isSelected = true; // 默认删除
                                    item.recommendSelectedType = 2;
                                }
                            }
                        }
                    }
                }
            }

            group.totalCount = 0;
            group.totalSize = 0;
            group.selectedCount = 0;
            group.selectedSize = 0;
            group.isAllSelected = false;

            // An empty list leaves totalCount and selectedCount at 0, so isAllSelected ends up
            // true.
            group.totalCount = group.repeatFileList.size();
            int selectedCount = 0;
            for (RepeatFileInfo member : group.repeatFileList) {
                group.totalSize += member.size;
                if (member.isSelected) {
                    selectedCount++;
                    group.selectedCount++;
                    group.selectedSize += member.size;
                }
                // Records the recommended state separately, so later changes to isSelected do not
                // lose it.
                member.isRecommendSelected = member.isSelected;
            }

            group.isAllSelected = selectedCount == group.totalCount;

            // Totals are added to stats, not assigned, so the shared stats sum over every group.
            this.param.stats.totalCount += group.totalCount;
            this.param.stats.totalSize += group.totalSize;
            this.param.stats.selectedCount += group.selectedCount;
            this.param.stats.selectedSize += group.selectedSize;
        } catch (Throwable e) {
        }
    }

    /**
     * Probes writability with a file named after the current milliseconds. If that name already
     * exists, the answer is whether deleting it succeeds; otherwise it is whether the file could
     * be created, and a created probe is deleted again.
     */
    private boolean canWriteDirectory(String path) {
        long currentTimeMillis = System.currentTimeMillis();
        SafFile file = new SafFile(TextBuilder.of(path).append(File.separator).append(currentTimeMillis).toString());
        if (file.exists()) {
            try {
                return file.delete();
            } catch (Exception e) {
                return false;
            }
        } else {
            boolean isSuccess = false;
            try {
                isSuccess = file.createNewFile();
            } catch (IOException e) {
            }
            if (isSuccess) {
                file.delete();
            }
            return isSuccess;
        }
    }

    /**
     * Returns null for any stats page, so invoke replies with null to stats envelopes.
     */
    private byte[] buildEmptyReply(CacheProto.PageStats stats) {
        return null;
    }
}
