/*
 * Runs a process scan through the process cleaner obtained from ClearSDKUtils, keeps the apps
 * found in mPackageList, and later stops the ones whose userSelection is 1. scan hands the cleaner
 * a ProcessClearCallback built on this helper; the static access methods let that callback sort a
 * list, install it as mPackageList and reach mScanCallback. onCheckedChanged copies selection from
 * TrashInfo items back onto the apps, and tranToTrashList turns the apps into type-31 TrashInfo
 * items. A scan must have filled mPackageList before clear or tranToTrashList have anything to
 * work on.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

import android.content.Context;

import clean_100.ProcessClearCallback;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Process scan and clear behind BaseClearHelper, through the process cleaner of the clear module.
 */
public class ProcessClearHelper {
    /**
     * Used both to obtain the process cleaner and to check for system permission.
     */
    public final Context mContext;
    public ICallbackScan2 mScanCallback;
    /**
     * Starts empty, so clear and tranToTrashList work before any scan; accessSetPackageList
     * replaces the whole reference rather than filling this list.
     */
    public List<AppPackageInfo> mPackageList = new ArrayList<AppPackageInfo>();
    /**
     * True whenever no clear is in progress; only clear sets it to false, and only for the length
     * of its call.
     */
    public boolean mClearFinished = true;

    public ProcessClearHelper(Context context) {
        mContext = context;
    }

    // 供回调类使用的访问方法
    public static void accessSortByMemory(ProcessClearHelper helper, List<AppPackageInfo> list) {
        // Sorts the given list in place; mPackageList changes only if it is that same list.
        helper.sortByMemory(list);
    }

    public static void accessSetScanFinished(ProcessClearHelper helper, boolean scanFinished) {
    }

    public static ICallbackScan2 accessScanCallback(ProcessClearHelper helper) {
        return helper.mScanCallback;
    }

    public static void accessSetPackageList(ProcessClearHelper helper, List<AppPackageInfo> list) {
        // Keeps the caller's list itself, not a copy, so later changes to it by the caller show up
        // here.
        helper.mPackageList = list;
    }

    /**
     * Whether system apps' clearable processes may be stopped: with system permission.
     */
    public static boolean accessHasSystemPermission(ProcessClearHelper helper) {
        return ClearSDKUtils.hasSystemPermission(helper.mContext);
    }

    public void setCallback(ICallbackScan2 scanCallback, IClear.ICallbackClear clearCallback) {
        mScanCallback = scanCallback;
    }

    /**
     * Largest memory first.
     */
    public final void sortByMemory(List<AppPackageInfo> list) {
        // Arguments are swapped for descending order: usedMemory 300 and 500 sort as 500, 300.
        // Long.compare avoids the overflow a subtraction could hit, and the sort is stable, so
        // equal sizes keep their scan order.
        Collections.sort(list, new Comparator<AppPackageInfo>() {
            @Override
            public int compare(AppPackageInfo lhs, AppPackageInfo rhs) {
                return Long.compare(rhs.usedMemory, lhs.usedMemory);
            }
        });
    }

    /**
     * ProcessClearCallback collects the apps into mPackageList and tells mScanCallback.
     */
    public void scan() {
        // The callback holds this helper, which is how the results reach mPackageList and
        // mScanCallback.
        ClearSDKUtils.getProcessCleanerImpl(mContext).scan(new ProcessClearCallback(this));
    }

    public void cancelScan() {
    }

    /**
     * Stops the apps whose selection is on.
     */
    public void clear() {
        // isClearFinished reads false from here until the cleaner's clear returns; if that call
        // throws, the flag stays false.
        mClearFinished = false;
        List<AppPackageInfo> selected = new ArrayList<AppPackageInfo>();
        // Only userSelection exactly 1 is taken; with nothing selected the cleaner still receives
        // an empty list.
        for (AppPackageInfo pkg : mPackageList) {
            if (pkg.userSelection == 1) {
                selected.add(pkg);
            }
        }
        ClearSDKUtils.getProcessCleanerImpl(mContext).clear(selected);
        mClearFinished = true;
    }

    public void cancelClear() {
        // Only resets the flag that isClearFinished reads.
        mClearFinished = true;
    }

    public boolean isClearFinished() {
        return mClearFinished;
    }

    public void destroy() {
        // Scan events arriving after this have no callback to reach.
        mScanCallback = null;
    }

    /**
     * The app's selection follows the item's.
     */
    public void onCheckedChanged(TrashInfo info) {
        // Every app with a matching package name follows the item; apps with a null name are
        // skipped, and an item with a null name matches none, since equals(null) is false.
        for (AppPackageInfo pkg : mPackageList) {
            if (pkg.packageName != null && pkg.packageName.equals(info.packageName)) {
                pkg.userSelection = info.isSelected ? 1 : 0;
            }
        }
    }

    /**
     * The apps found as type-31 items; memory in kB becomes the size in bytes.
     */
    public List<TrashInfo> tranToTrashList() {
        // One item per app, in the list's current order, sized up front to avoid regrowth.
        List<TrashInfo> list = new ArrayList<TrashInfo>(mPackageList.size());
        for (AppPackageInfo pkg : mPackageList) {
            TrashInfo info = new TrashInfo();
            info.type = 31;
            info.packageName = pkg.packageName;
            info.desc = pkg.appName;
            // Worked number: usedMemory 2048 kB becomes 2,097,152 bytes.
            info.size = pkg.usedMemory * 1024;
            info.isSelected = pkg.userSelection == 1;
            info.clearType = pkg.getClearType();
            // The app itself travels with the item under "processInfo", so the item can be mapped
            // back to its process data.
            info.bundle.putParcelable("processInfo", pkg);
            list.add(info);
        }
        return list;
    }
}
