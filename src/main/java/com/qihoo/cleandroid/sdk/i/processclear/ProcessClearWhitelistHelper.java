/*
 * Builds the two lists behind a process-clear whitelist screen. A background thread takes the
 * clearable installed apps, matches them against a merged user and system whitelist, and posts
 * message 1 to a main-looper handler. An entry counts as whitelisted when its flag is 0; pending
 * additions wait in cachedWhitelist until saveCacheWhiteList writes them through whitelistImpl,
 * while removals are written at once. partitionWhitelists regroups both lists by flag and re-sorts
 * them, and lock guards the lists and the cache, including for the whole load.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import clean_100.LoadEndHandler;
import clean_100.WhitelistRemoveTask;
import clean_100.WhitelistSaveTask;
import clean_100.WhitelistedComparator;
import clean_100.UnWhitelistComparator;

import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessClearWhitelistHelper {
    /**
     * 加载完成的回调接口
     */
    public interface CallBack {
        /**
         * 当列表已加载完成时触发此回调
         */
        public void onLoadingEnd();
    }

    public final Context context;

    public final PackageManager packageManager;

    /**
     * 加白未生效的列表
     */
    public List<WhitelistInfo> unWhitelistList = new ArrayList<WhitelistInfo> ();


    /**
     * 加白已生效的列表
     */
    public ArrayList<WhitelistInfo> whitelistedList;


    /**
     * 回调接口
     */
    public CallBack callBack;

    /**
     * 加载使用的线程
     */
    public Thread loadThread;

    /**
     * 停止读取的标记
     */
    public boolean loadStopped;

    /**
     * 读取操作使用的锁
     */
    public Object lock = new Object();

    /**
     * Opened with 1 in the constructor and kept for the helper's lifetime; buildWhitelistMap reads
     * the system list through a separate instance.
     */
    public IWhitelist whitelistImpl;
    /**
     * Set by removeWhitelist and by saveCacheWhiteList after they write to the whitelist store.
     */
    public boolean whitelistChanged;

    /**
     * 缓存的白名单列表
     */
    public final Map<String, WhitelistInfo> cachedWhitelist = new HashMap<String, WhitelistInfo>();

    /**
     * This handler used to notify UI
     */
    public final Handler handler = new LoadEndHandler(this, Looper.getMainLooper());

    /**
     * The shared whitelist store is opened here, so it is ready before any load, removal or save.
     */
    public ProcessClearWhitelistHelper(Context context) {
        this.context = context;
        packageManager = this.context.getPackageManager();
        whitelistImpl = ClearSDKUtils.getWhitelistImpl(this.context);
        whitelistImpl.init(1);
    }

    /**
     * 把白名单信息临时加入缓存
     */
    public void addWhiteListToCache(WhitelistInfo info) {
        // Flag 0 makes the next partitionWhitelists move the entry to the whitelisted list before
        // it is saved. A second add for the same package replaces the earlier cached object.
        synchronized (lock) {
            info.flag = 0;
            cachedWhitelist.put(info.packageName,info);
        }
    }

    /**
     * 清除临时加白的缓存
     */
    public void clearTempAdd() {
        synchronized (lock) {
            for (Map.Entry<String, WhitelistInfo> entry : cachedWhitelist.entrySet()) {
                // The cached entry itself is reverted too, in case a partition has already moved
                // it to whitelistedList.
                entry.getValue().flag = -1;
                // Entries in unWhitelistList are matched by package name because they may be
                // different objects from the cached ones.
                for (WhitelistInfo info : unWhitelistList) {
                    if (entry.getKey().equals(info.packageName)) {
                        info.flag = -1;
                        break;
                    }
                }
            }
            cachedWhitelist.clear();
        }
    }


    /**
     * 获取还没加白的列表
    */
    public List<WhitelistInfo> getUnWhitelistList() {
        // Each call re-partitions and returns a newly built list, so a reference kept from an
        // earlier call is no longer the helper's current list.
        partitionWhitelists();
        return unWhitelistList;
    }


    /**
     * 获取加白的列表
    */
    public ArrayList<WhitelistInfo> getWhitelistList() {
        partitionWhitelists();
        return whitelistedList;
    }


    public boolean isNeedSaveWhitelist() {
        synchronized (lock) {
            return cachedWhitelist.size()>0;
        }
    }

    public boolean isWhitelistChanged() {
        return whitelistChanged;
    }

    /**
     * Undoes a pending add: flag -1 sends the entry back to the unwhitelisted side at the next
     * partition.
     */
    public void removeWhiteListFromCache(WhitelistInfo info) {
        synchronized (lock) {
            info.flag = -1;
            cachedWhitelist.remove(info.packageName);
        }
    }

    public void removeWhitelist(WhitelistInfo info) {
        synchronized (lock) {
            // Type 1 is the kind buildWhitelistMap takes from the system list, so such an entry is
            // stored with flag 1 instead of being deleted, and buildWhitelistMap then skips it.
            // Other entries are removed from the store.
            if (info.type == 1) {
                info.flag = 1;
                whitelistImpl.insert(info);
            } else {
                info.flag = -1;
                whitelistImpl.remove(info);
            }
        }
        whitelistChanged = true;

        // The store write is already done under lock; the task then runs asynchronously with this
        // helper.
        WhitelistRemoveTask task = new WhitelistRemoveTask(this);
        task.execute();
    }

    /**
     * 把缓存的白名单写入白名单
     */
    public void saveCacheWhiteList() {

        synchronized (lock) {
            // With nothing cached, the method returns without marking a change or starting the
            // save task.
            if (cachedWhitelist.isEmpty())
                return;

            for (Map.Entry<String, WhitelistInfo> entry : cachedWhitelist.entrySet()) {
                WhitelistInfo info= entry.getValue();
                whitelistImpl.insert(info);
            }
            cachedWhitelist.clear();
        }
        whitelistChanged = true;
        WhitelistSaveTask task = new WhitelistSaveTask(this);
        task.execute();
    }

    /**
     * 启动加载线程
     */
    public void startLoad(CallBack cb) {
        this.callBack = cb;
        loadStopped = false;
        // Each call starts a fresh thread. stopLoad only sets a flag, so an earlier thread may
        // still be running.
        loadThread = new WhitelistLoadThread();
        loadThread.start();
    }

    /**
     * 停止加载线程
     */
    public void stopLoad() {
        // The load thread checks loadStopped once per package and, once it is set, returns without
        // replacing the lists or posting the end message. These clears run outside lock.
        this.loadStopped = true;
        if (unWhitelistList != null)
            unWhitelistList.clear();
        if (whitelistedList != null)
            whitelistedList.clear();
    }

    public final Map<String, WhitelistInfo> buildWhitelistMap() {
        HashMap<String, WhitelistInfo> ret = new HashMap<String, WhitelistInfo>();
        if (whitelistImpl == null) {
            return ret;
        }
        // A second store instance, opened with 0, supplies the system whitelist and is destroyed
        // right after the read.
        IWhitelist freshImpl = ClearSDKUtils.getWhitelistImpl(context);
        freshImpl.init(0);
        List<WhitelistInfo> system = freshImpl.getWhitelist();
        freshImpl.destroy();
        // 白名单表中已加白的项
        List<WhitelistInfo> list = whitelistImpl.getWhitelist();
        if (list != null) {
            for (WhitelistInfo info : list) {
                if (info.flag == 0) {
                    ret.put(info.packageName, info);
                 }
            }
        }

        // 系统白名单中未被用户移出的项
        for (WhitelistInfo info : system) {
            String pkg = info.packageName;
            // Stays -1 when the store has no entry for the package, which is treated like any
            // other value except 1.
            int flag = -1;
            if (list != null) {
                for (WhitelistInfo saved : list) {
                    if (saved.packageName.equals(pkg)) {
                        flag = saved.flag;
                        break;
                    }

                }
            }

            // For example, if the system list holds A with type 1 and the store holds A with flag
            // 1, A is left out. A system entry that passes replaces any stored entry for the same
            // package with a new object whose flag is 0.
            if (info.type == 1 &&
                    flag != 1) {
                // sys whitelist that system put in but user put out should be ignored
                WhitelistInfo whitelist = new WhitelistInfo();
                whitelist.flag = 0;
                whitelist.type = info.type;
                whitelist.packageName = pkg;

                ret.put(pkg, whitelist);
            }

        }

        return ret;
    }

    public final void partitionWhitelists() {
        synchronized (lock) {
            // Both old lists are merged and each entry is routed by flag alone: 0 goes to the
            // whitelisted list and any other value goes to the unwhitelisted one. New list objects
            // replace the fields, and each is then sorted by its comparator.
            List<WhitelistInfo> unWhitelist = new ArrayList<WhitelistInfo>();
            ArrayList<WhitelistInfo> whitelisted = new ArrayList<WhitelistInfo>();
            if (whitelistedList != null) {
                for (WhitelistInfo pkg : whitelistedList) {
                    if (pkg.flag == 0) {
                        whitelisted.add(pkg);
                     } else {
                        unWhitelist.add(pkg);
                    }
                }
            }
            if (unWhitelistList != null) {
                for (WhitelistInfo pkg : unWhitelistList) {
                    if (pkg.flag == 0) {
                        whitelisted.add(pkg);
                    } else {
                        unWhitelist.add(pkg);
                    }
                }
            }
            whitelistedList = whitelisted;
            unWhitelistList = unWhitelist;


            Collections.sort(whitelistedList, whitelistedComparator);
            Collections.sort(unWhitelistList, unWhitelistComparator);
        }
    }

    public final Comparator<WhitelistInfo> unWhitelistComparator = new UnWhitelistComparator(this);

    public final Comparator<WhitelistInfo> whitelistedComparator = new WhitelistedComparator(this);

    class WhitelistLoadThread extends Thread {
        public WhitelistLoadThread() {}

        @Override
        public void run() {
            Thread.currentThread().setName("s_cl-pcwh-0");
            // The lock is held for the whole load, so getters, cache edits and saves on other
            // threads wait until it ends.
            synchronized (lock) {
                Map<String, WhitelistInfo> whitelistMap = buildWhitelistMap();
                IProcessCleaner processImpl = ClearSDKUtils.getProcessCleanerImpl(context);
                processImpl.init(context);
                List<String> pkgList = processImpl.getClearableInstalledAppList();
                processImpl.destroy();
                if (pkgList != null) {
                    String pkgSelf = context.getPackageName();
                    ArrayList<WhitelistInfo> whitelistedList = new ArrayList<WhitelistInfo>();
                    List<WhitelistInfo> unWhitelisted = new ArrayList<WhitelistInfo>();
                    for (String pkg : pkgList) {
                        if (loadStopped)
                            return;
                        // The host app's own package is left out of both lists.
                        if (pkgSelf.equals(pkg))
                            continue;
                        String appName = SystemUtils.getAppName(pkg, packageManager);
                        WhitelistInfo whitelist = whitelistMap.get(pkg);
                        if (whitelist != null) {
                            // A matched package reuses the map's object, so its flag is kept.
                            // Other packages get a fresh WhitelistInfo with only the name and
                            // label set.
                            whitelist.desc = appName;
                            whitelistedList.add(whitelist);
                         }else {
                            WhitelistInfo info = new WhitelistInfo();
                            info.packageName = pkg;
                            info.desc = appName;
                            unWhitelisted.add(info);
                        }
                    }
                    // The qualified name is needed because the local whitelistedList shadows the
                    // field.
                    ProcessClearWhitelistHelper.this.whitelistedList = whitelistedList;
                    unWhitelistList = unWhitelisted;
                }
            }
            // Sent after the lock is released. It is also sent when pkgList was null, in which
            // case the lists keep their previous contents.
            handler.sendEmptyMessage(1);
        }
    }
}
