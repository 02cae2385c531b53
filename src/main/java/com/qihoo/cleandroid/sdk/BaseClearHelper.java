/*
 * Runs a trash scan and an optional process scan on one long-lived background thread, and runs
 * clears on a second thread that is rebuilt before every clear. scan() resets the per-scan flags
 * under lock and posts a scan message. That handler scans processes first when isContainProcess()
 * holds, then trash. finishScanIfDone() reports the end once the flags show every enabled part
 * finished, or once the scan was cancelled. Results combine what trashClearHelper holds with
 * processCategory, which answers for the trash type 12 / subtype 31 pair. destroy() unregisters
 * the whitelist receiver, cancels work and quits both threads.
 */
package com.qihoo.cleandroid.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import clean_100.WhitelistReceiver;
import clean_100.ClearScanCallback;
import clean_100.ClearScanForwarder;
import clean_100.ClearProgressForwarder;

import clear.sdk.ClearCallbackHelper;
import clear.sdk.ListUtils;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.debrisclear.ICallbackDebrisScan;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackScan2;
import com.qihoo.cleandroid.sdk.i.processclear.ProcessClearHelper;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseClearHelper implements IClear {
    public final Context mContext;

    public final HandlerThread scanThread;// 扫描线程
    public final WorkHandler scanHandler;
    /**
     * Not final because resetWorkThread() quits and replaces this thread and workHandler, always
     * under lock, before each clear.
     */
    public HandlerThread clearThread;// 清理线程
    public WorkHandler workHandler;

    public final CallbackScanHelper scanCallbackHelper;
    public final ClearCallbackHelper clearCallbackHelper;

    public final TrashClearSDKHelper trashClearHelper;
    public ProcessClearHelper processHelper;

    /**
     * Left null until the scan handler fills it on the first scan that finds it null.
     */
    public List<String> scanList; // 扫描流程
    public long scanStartTime;
    public long scanEndTime;
    public long lastScanTime;
    public boolean scanFinished;
    public boolean trashScanFinished;
    public boolean processScanFinished;
    /**
     * Volatile so the scan handler sees a cancel made on another thread between its checks without
     * taking lock.
     */
    public volatile boolean scanCancelled;

    /**
     * Answers getTrashCategory(12, 31) directly instead of asking trashClearHelper. It is replaced
     * as a whole by updateProcessCategory().
     */
    public TrashCategory processCategory;
    public long totalSize;
    public String TAG = BaseClearHelper.class.getSimpleName();
    /**
     * 0 when idle, 4 once scan() starts, 5 once beginClear() runs; it is read and written only
     * under lock.
     */
    public int status = 0;
    public boolean  destroyed;
    public long mScanFinishTime = 0L;

    /**
     * Guards status, the scan flags and the swap of clearThread and workHandler.
     */
    public final Object lock = new Object();
    /**
     * Each getCleanWarnInfos() call zeroes these and refills them through accumulateWarnSize().
     */
    public long warnSizeType0 = 0L;
    public long warnSizeType1 = 0L;
    public long warnSizeType2 = 0L;
    public long warnSizeType4 = 0L;
    // Running totals of the process part and of the trash part of a scan.
    public long processSize;
    public long processSelectedSize;
    public long trashSize;
    public long trashSelectedSize;

    public BaseClearHelper(Context cxt, String tag) {
        mContext = cxt;
        TAG = tag;
        // 扫描
        scanThread = new HandlerThread("s_cl-bch-0");
        // The thread must be started before getLooper() can hand back its looper for scanHandler.
        scanThread.start();

        scanHandler = new WorkHandler(scanThread.getLooper());
        scanCallbackHelper = new CallbackScanHelper(TrashClearUtils.getScanList(mContext));
        clearCallbackHelper = new ClearCallbackHelper();

        trashClearHelper = new TrashClearSDKHelper(mContext);
        // Type 11 with no category filter is the default until setScanParams() changes it.
        trashClearHelper.setType(11, null);
        // The two callback fields are already set here, because Java runs every field initializer,
        // including ones declared further down, before the constructor body.
        trashClearHelper.setCallback(trashScanCallback, trashClearCallback);

        // Creates processHelper only when isContainProcess() holds.
        initProcessHelper();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qihoo.cleandroid.sdk.WHITELIST_CHANGED");
        // Broadcasts with this action reach whitelistReceiver until destroy() unregisters it.
        ListUtils.registerReceiver(mContext, whitelistReceiver, filter);
        destroyed = false;
    }

    public final BroadcastReceiver whitelistReceiver = new WhitelistReceiver(this);

    /**
     * A clear counts as finished when no clear was recorded or the recorded one is at least two minutes away.
     */
    public static boolean isClearFinished(Context context) {
        long clearTime = SharedPrefUtils.getLong(context, "clear_trashclear_status", 0L);
        // Math.abs makes a stored time lying in the future count by its distance too.
        long elapsed = Math.abs(System.currentTimeMillis() - clearTime);
        // E.g. a time stored 90 s ago gives 90000 < 120000, so not finished; one stored 150 s ago
        // gives true.
        return clearTime == 0L || elapsed >= 120000L;
    }

    /**
     * Pending clear messages on the old handler are dropped and its looper quit, then a fresh
     * thread and handler are built, all under lock so callers never see a half-built pair. quit()
     * stops the old looper from taking more messages but does not interrupt one already running.
     */
    public final void resetWorkThread() {
        synchronized (lock) {
            if (workHandler != null) {
                workHandler.removeMessages(WorkHandler.MSG_CLEAR);
                workHandler.removeMessages(WorkHandler.MSG_USER_CLEAR);
            }
            if (clearThread != null) {
                clearThread.quit();
            }
            clearThread = new HandlerThread("s_cl-bch-1");
            clearThread.start();
            workHandler = new WorkHandler(clearThread.getLooper());
        }
    }

    public final void beginClear() {
        synchronized (lock) {
            // The status change happens under lock. The listener start call comes after the lock
            // is released.
            status = 5;
        }
        clearCallbackHelper.onStart();
    }

    public final void endClear() {
        synchronized (lock) {
            status = 0;
        }
        // Only trashClearHelper's cancel state is passed on.
        clearCallbackHelper.onFinish(trashClearHelper.isClearCancelled());
    }

    @Override
    public synchronized void cancelClear() {
        if (trashClearHelper != null) {
            trashClearHelper.cancelClear();
        }
        if (isContainProcess() && processHelper != null) {
            processHelper.cancelClear();
        }
    }

    @Override
    public synchronized void cancelScan() {
        synchronized (lock) {
            // The flag is set before forwarding, so the scan handler's checks skip any part that
            // has not started yet.
            scanCancelled = true;
        }
        if (trashClearHelper != null) {
            trashClearHelper.cancelScan();
        }
        if (isContainProcess() && processHelper != null) {
            processHelper.cancelScan();
        }
    }

    @Override
    public void clear() {
        // Each call rebuilds the clear thread, so a clear still queued from an earlier call is
        // dropped.
        resetWorkThread();
        if (workHandler != null) {
            Message msg = workHandler.obtainMessage(WorkHandler.MSG_CLEAR);
            workHandler.sendMessage(msg);
        }
    }

    @Override
    public void clear(List<TrashInfo> list) {
        resetWorkThread();
        if (workHandler != null) {
            Message msg = workHandler.obtainMessage(WorkHandler.MSG_USER_CLEAR);
            // The list goes by reference and is read later on the clear thread.
            msg.obj = list;
            workHandler.sendMessage(msg);
        }
    }

    @Override
    public void scan() {
        init();
        // The flags are reset and listeners notified before the scan message is posted, so the
        // scan thread never starts with the previous scan's flags.
        synchronized (lock) {
            status = 4;
            scanFinished = false;
            trashScanFinished = false;
            processScanFinished = false;
            scanCancelled = false;
            scanCallbackHelper.onStart();
        }
        if (scanHandler != null) {
            scanHandler.sendEmptyMessage(WorkHandler.MSG_SCAN);
        }
    }

    public final void finishScanIfDone() {
        synchronized (lock) {
            // With processes included, both flags must be set; without, trash alone decides. A
            // cancel ends the scan either way, e.g. trash done with the process scan still running
            // gives false unless scanCancelled is set.
            if ((isContainProcess() ? (processScanFinished && trashScanFinished) : trashScanFinished) ||
                    scanCancelled) {

                status = 0;

                scanFinished = true;
                mScanFinishTime = System.currentTimeMillis();
                // This only posts a message to each listener's handler, so no listener code runs
                // while lock is held.
                scanCallbackHelper.onAllTaskEnd(scanCancelled);
            }
        }
    }

    @Override
    public boolean destroy(String tag) {
        // Locks the class object, so destroy calls on all instances run one at a time.
        synchronized (BaseClearHelper.class) {
            ListUtils.unregisterReceiver(mContext, whitelistReceiver);
            // Scans are cancelled before the helpers are destroyed and the threads quit.
            cancelScan();

            if (trashClearHelper != null) {
                trashClearHelper.onDestroy();
            }
            if (isContainProcess() && processHelper != null) {
                processHelper.destroy();
            }

            if (scanHandler != null) {
                scanHandler.removeMessages(WorkHandler.MSG_SCAN);
            }
            if (scanThread != null) {
                scanThread.quit();
            }

            if (workHandler != null) {
                workHandler.removeMessages(WorkHandler.MSG_CLEAR);
                workHandler.removeMessages(WorkHandler.MSG_USER_CLEAR);
            }
            if (clearThread != null) {
                clearThread.quit();
            }

            destroyed = true;
        }
        return true;
    }

    /**
     * 初始化进程相关
     */
    public final void initProcessHelper() {
        // The null check lets setScanParams() call this again without creating a second helper.
        if (isContainProcess() && processHelper == null) {
            processHelper = new ProcessClearHelper(mContext);

            processHelper.setCallback(processScanCallback, null);
        }
    }

    @Override
    public List<CleanWarnInfo> getCleanWarnInfos(List<TrashInfo> list) {
        warnSizeType0 = 0L;
        warnSizeType1 = 0L;
        warnSizeType2 = 0L;
        warnSizeType4 = 0L;
        List<CleanWarnInfo> warnList = new ArrayList<CleanWarnInfo>(4);
        if (list != null) {
            for (TrashInfo info : list) {
                // Each item's bundle is dereferenced, so it must be non-null.
                ArrayList<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
                if (subList != null) {
                    for (TrashInfo sub : new ArrayList<TrashInfo>(subList)) {
                        accumulateWarnSize(sub);
                    }
                } else {
                    accumulateWarnSize(info);
                }
            }
        }
        if (warnSizeType0 > 0L) {
            CleanWarnInfo warn0 = new CleanWarnInfo();
            warn0.type = 0;
            warn0.size = warnSizeType0;
            warnList.add(warn0);
        }
        if (warnSizeType1 > 0L) {
            CleanWarnInfo warn1 = new CleanWarnInfo();
            warn1.type = 1;
            warn1.size = warnSizeType1;
            warnList.add(warn1);
        }
        if (warnSizeType2 > 0L) {
            CleanWarnInfo warn2 = new CleanWarnInfo();
            warn2.type = 2;
            warn2.size = warnSizeType2;
            warnList.add(warn2);
        }
        if (warnSizeType4 > 0L) {
            CleanWarnInfo warn4 = new CleanWarnInfo();
            warn4.type = 4;
            warn4.size = warnSizeType4;
            warnList.add(warn4);
        }
        return warnList;
    }

    /**
     * Whitelisted, unselected and zero-size items add nothing. Types 33 and 321 count only when
     * clearType is 1, mapping dataType 3 to bucket 0. Type 35 maps dataType straight to its
     * bucket. Type 362 always adds to bucket 0. E.g. type 33, clearType 1, dataType 3, size 50
     * adds 50 to warnSizeType0, while type 35 with dataType 3 adds nothing.
     */
    public final void accumulateWarnSize(TrashInfo sub) {
        if (sub.isInWhiteList || !sub.isSelected || sub.size < 1L) {
            return;
        }
        switch (sub.type) {
            case 33:
            case 321:
                if (1 == sub.clearType) {
                    switch (sub.dataType) {
                        case 1:
                            warnSizeType1 += sub.size;
                            break;
                        case 2:
                            warnSizeType2 += sub.size;
                            break;
                        case 3:
                            warnSizeType0 += sub.size;
                            break;
                    }
                }
                break;
            case 35:
                switch (sub.dataType) {
                    case 0:
                        warnSizeType0 += sub.size;
                        break;
                    case 1:
                        warnSizeType1 += sub.size;
                        break;
                    case 2:
                        warnSizeType2 += sub.size;
                        break;
                    case 4:
                        warnSizeType4 += sub.size;
                        break;
                }
                break;
            case 362:
                warnSizeType0 += sub.size;
                break;
        }
    }

    @Override
    public ResultSummaryInfo getResultInfo() {
        ResultSummaryInfo info = new ResultSummaryInfo();
        ResultSummaryInfo trashInfo = trashClearHelper.getResultInfo();
        if (null != trashInfo) {
            info.size += trashInfo.size;
            info.count += trashInfo.count;
            info.selectedSize += trashInfo.selectedSize;
            info.selectedCount += trashInfo.selectedCount;
        }
        if (isContainProcess()) {
            TrashCategory processTrashCategory = getTrashCategory(12, 31);
            if (processTrashCategory != null) {
                info.size += processTrashCategory.size;
                info.count += processTrashCategory.count;
                info.selectedSize += processTrashCategory.selectedSize;
                info.selectedCount += processTrashCategory.selectedCount;
            }
        }
        return info;
    }

    @Override
    public int getStatus() {
        synchronized (lock) {
            return status;
        }
    }

    @Override
    public TrashCategory getTrashCategory(int trashType, int trashNextType) {
        if (12 == trashType && 31 == trashNextType) {
            return processCategory;
        }
        return trashClearHelper.getTrashClearCategory(trashType, trashNextType);
    }

    @Override
    public boolean isScanFinished() {
        return scanFinished;
    }

    @Override
    public List<TrashInfo> getClearList() {
        List<TrashInfo> list = trashClearHelper.getClearList();
        if (isContainProcess()) {
            TrashCategory processTrashCategory = getTrashCategory(12, 31);
            if (processTrashCategory != null && processTrashCategory.trashInfoList != null) {
                for (TrashInfo info : processTrashCategory.trashInfoList) {
                    if (info.isSelected && !info.isInWhiteList) {
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onCheckedChanged(TrashInfo info) {
        // For process items, the selection is set to the opposite of its current value, then
        // processHelper is told, then the process category totals are refreshed.
        if (31 == info.type && isContainProcess()) {
            TrashClearUtils.onSelectedChanged(info, !info.isSelected);
            processHelper.onCheckedChanged(info);
            TrashCategory category = getTrashCategory(12, 31);
            TrashClearUtils.refresh(category);
        } else {
            trashClearHelper.onSelectedChanged(info);
        }
    }

    @Override
    public void onCheckedChanged(TrashCategory category) {
        if (31 == category.type && isContainProcess()) {
            // The category's own selection and totals are updated before each item is passed on to
            // processHelper.
            TrashClearUtils.onSelectedChanged(category);
            TrashClearUtils.refresh(category);
            if (category.trashInfoList != null) {
                for (TrashInfo info : category.trashInfoList) {
                    processHelper.onCheckedChanged(info);
                }
            }
        } else {
            trashClearHelper.onSelectedChanged(category);
        }
    }

    @Override
    public void onWhitelistChanged(TrashInfo info) {
        trashClearHelper.onWhitelistChanged(info);
    }

    @Override
    public void onWhitelistChanged(List<WhitelistInfo> list) {
        trashClearHelper.onWhitelistChanged(list);
    }

    @Override
    public synchronized void registerCallback(ICallbackScan scanCallback, ICallbackClear clearCallback, Handler callbackHandler) {
        if (scanCallback != null) {
            scanCallbackHelper.addCallback(scanCallback, callbackHandler);
        }
        if (clearCallback != null) {
            clearCallbackHelper.addCallback(clearCallback, callbackHandler);
        }
    }

    @Override
    public synchronized void unregisterCallback(ICallbackScan scanCallback, ICallbackClear clearCallback) {
        if (scanCallback != null) {
            scanCallbackHelper.removeCallback(scanCallback);
        }
        if (clearCallback != null) {
            clearCallbackHelper.removeCallback(clearCallback);
        }
    }

    public void setCallbackDebrisScan(ICallbackDebrisScan callbackDebrisScan) {
        trashClearHelper.setCallbackDebrisScan(callbackDebrisScan);
    }

    @Override
    public void setScanParams(int scanType, int[] trashCategories) {
        try {
            // Scan type 12 sets "special_clear" to "0" and any other type sets "1". Failures from
            // the module are swallowed, so the type below is still applied.
            if (12 == scanType) {
                ClearSDKUtils.getClearModulel(mContext).setOption("special_clear", "0");
            } else {
                ClearSDKUtils.getClearModulel(mContext).setOption("special_clear", "1");
            }
        } catch (Throwable ignore) {
        }

        initProcessHelper();

        trashClearHelper.setType(scanType, trashCategories);
    }

    @Override
    public void setOption(String key, String value) {
        trashClearHelper.setOption(key, value);
    }

    /**
     * With keepAll true, every given item is kept; otherwise only selected items are kept. A null
     * or empty list yields an empty type-31 category rather than null.
     */
    public final void updateProcessCategory(List<TrashInfo> trashInfoList, boolean keepAll) {
        if (trashInfoList != null && trashInfoList.size() != 0) {
            TrashCategory category = new TrashCategory(31);
            ArrayList<TrashInfo> selectList = new ArrayList<TrashInfo>();
            for (TrashInfo info : trashInfoList) {
                if (keepAll) {
                    selectList.add(info);
                } else {
                    if (info.isSelected) {
                        selectList.add(info);
                    }
                }
            }

            category.trashInfoList = selectList;
            // The category is refreshed from its new list before it is published in
            // processCategory.
            TrashClearUtils.refresh(category);
            processCategory = category;
        } else {
            processCategory = new TrashCategory(31);
        }
    }

    /**
     * One class serves both threads: scan messages go to scanHandler, clear messages to the
     * current workHandler.
     */
    class WorkHandler extends Handler {
        private static final int MSG_CLEAR = 3;
        private static final int MSG_USER_CLEAR = 4;
        private static final int MSG_SCAN = 2;

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN:
                    // Cancel is checked before and after the process scan, so a cancel during it
                    // skips the trash scan yet still reports the end.
                    if (scanCancelled) {
                        finishScanIfDone();
                    } else {
                        if (scanList == null) {
                            scanList = TrashClearUtils.getScanList(mContext);
                        }
                        if (isContainProcess()) {
                            if (processHelper != null) {
                                // A process clear that is still running is cancelled before
                                // rescanning.
                                if (!processHelper.isClearFinished()) {
                                    processHelper.cancelClear();
                                }
                                processHelper.scan();
                            }
                        }
                        if (scanCancelled) {
                            finishScanIfDone();
                        } else {
                            // Passes whether the app holds system permission before starting the
                            // trash scan.
                            trashClearHelper.setSingleClearASC(ClearSDKUtils.hasSystemPermission(mContext));
                            trashClearHelper.scan();
                        }
                    }
                    break;
                case MSG_CLEAR:
                    beginClear();
                    // After processHelper.clear(), only the unselected process items are kept.
                    // E.g. three items with two selected leave a category holding the one
                    // unselected item.
                    if (isContainProcess() && processCategory != null) {
                        List<TrashInfo> removeProcessList = new ArrayList<TrashInfo>();
                        if (processCategory != null && processCategory.trashInfoList != null) {
                            if (processHelper != null) {
                                processHelper.clear();
                            }
                            for (TrashInfo info : processCategory.trashInfoList) {
                                if (!info.isSelected) {
                                    removeProcessList.add(info);
                                }
                            }
                        }
                        // keepAll true keeps every remaining item even though none of them is
                        // selected. A null trashInfoList leaves an empty category.
                        updateProcessCategory(removeProcessList, true);
                    }
                    trashClearHelper.clear();
                    endClear();
                    break;
                case MSG_USER_CLEAR:
                    // Holds the list handed to clear(List).
                    List<TrashInfo> list = (List<TrashInfo>) msg.obj;
                    beginClear();
                    trashClearHelper.clear(list);
                    endClear();
                    break;
            }
        }
    }

    /**
     * Not final, unlike the two forwarders below; it is handed to processHelper in
     * initProcessHelper().
     */
    public ICallbackScan2 processScanCallback = new ClearScanCallback(this);
    public final ICallbackScan trashScanCallback = new ClearScanForwarder(this);
    public final ICallbackClear trashClearCallback = new ClearProgressForwarder(this);
}
