/*
 * Receives process scan events, splits each found process into picked and unpicked entries with
 * running memory totals, and hands the sorted result to the ProcessClearHelper. onStart must come
 * first, because it creates the two lists the constructor leaves null; items arriving earlier
 * would throw NullPointerException. onFinished sorts each list by memory, stores picked then
 * unpicked entries as the helper's package list, drops both lists and marks the scan finished.
 * Each event is also passed on to the helper's scan callback when one is set.
 */
package clean_100;

import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackScan;
import com.qihoo.cleandroid.sdk.i.processclear.ProcessClearHelper;
import com.qihoo.cleandroid.sdk.i.processclear.ProcessClearUtils;

import java.util.ArrayList;
import java.util.List;

public class ProcessClearCallback implements ICallbackScan {
    public final ProcessClearHelper helper;
    public List<AppPackageInfo> mItemsPicked;
    public List<AppPackageInfo> mItemsPickedNot;
    public long mTotalSize;
    public long mPickedSize;

    public ProcessClearCallback(ProcessClearHelper helper) {
        this.helper = helper;
        this.mItemsPicked = null;
        this.mItemsPickedNot = null;
        this.mTotalSize = 0L;
        this.mPickedSize = 0L;
    }

    /**
     * Records one entry: it writes the ui flags into the bundle when there is one and counts
     * usedMemory times 1024 in the total. A selected entry also counts in the picked total. Both
     * running totals then go to the scan callback.
     */
    public final void addPackageInfo(AppPackageInfo info, boolean selected, boolean process) {
        if (info.bundle != null) {
            info.bundle.putBoolean("ui_select", selected);
        }
        // ui_proc is written only when true, so a false process flag leaves any earlier value in
        // the bundle untouched.
        if (process && info.bundle != null) {
            info.bundle.putBoolean("ui_proc", process);
        }
        info.initSelected();
        // A usedMemory of 500 adds 512000 to the totals.
        long size = info.usedMemory * 1024;
        if (selected) {
            this.mItemsPicked.add(info);
            this.mPickedSize += size;
        } else {
            this.mItemsPickedNot.add(info);
        }

        this.mTotalSize += size;
        if (ProcessClearHelper.accessScanCallback(this.helper) != null) {
            ProcessClearHelper.accessScanCallback(this.helper).onFoundJunk(this.mTotalSize, this.mPickedSize, info);
        }
    }

    @Override
    public void onFinished(int code) {
        ProcessClearHelper.accessSortByMemory(this.helper, this.mItemsPicked);
        ProcessClearHelper.accessSortByMemory(this.helper, this.mItemsPickedNot);
        int pickedCount = this.mItemsPicked.size();
        int notPickedCount = this.mItemsPickedNot.size();
        // Picked entries come first, and each group is sorted on its own, so the combined list
        // need not be in one memory order across both groups.
        ArrayList allItems = new ArrayList(pickedCount + notPickedCount);
        allItems.addAll(this.mItemsPicked);
        allItems.addAll(this.mItemsPickedNot);
        ProcessClearHelper.accessSetPackageList(this.helper, allItems);
        this.mItemsPicked.clear();
        this.mItemsPicked = null;
        this.mItemsPickedNot.clear();
        this.mItemsPickedNot = null;
        // Finished is flagged before the callback's onFinished, so the callback sees the package
        // list and state already set.
        ProcessClearHelper.accessSetScanFinished(this.helper, true);
        if (ProcessClearHelper.accessScanCallback(this.helper) != null) {
            ProcessClearHelper.accessScanCallback(this.helper).onFinished(code);
        }

    }

    @Override
    public void onFoundItem(AppPackageInfo info) {
        // Skips only items with clear type 2 and flag 6 or 7, so clear type 2 with flag 5 is still
        // handled.
        if (info.getClearType() != 2 || info.flag != 6 && info.flag != 7) {
            ProcessClearUtils.ProcessUiItem uiItem = ProcessClearUtils.getUiFlagsFromData(info);
            // When uiItem.systemProcess holds, only the clearable part is added, and only if accessHasSystemPermission(helper) and
            // uiItem.hasClearProcess are true. Otherwise nothing is recorded.
            if (uiItem.systemProcess) {
                if (ProcessClearHelper.accessHasSystemPermission(this.helper) && uiItem.hasClearProcess) {
                    AppPackageInfo clearItem = ProcessClearUtils.cloneAppPackageInfo(info);
                    clearItem.usedMemory = info.clearMemory;
                    this.addPackageInfo(clearItem, true, true);
                }
            } else if (ProcessClearHelper.accessHasSystemPermission(this.helper) && uiItem.hasClearProcess) {
                // Split the item into its clearable memory and the remaining memory
                AppPackageInfo clearItem = ProcessClearUtils.cloneAppPackageInfo(info);
                clearItem.usedMemory = info.clearMemory;
                this.addPackageInfo(clearItem, true, true);
                AppPackageInfo restItem = ProcessClearUtils.cloneAppPackageInfo(info);
                // The split keeps the total equal to the original. usedMemory 500 with clearMemory
                // 200 yields a picked 200 entry and a 300 entry selected per uiItem.defaultSelected.
                restItem.usedMemory = info.usedMemory - clearItem.usedMemory;
                this.addPackageInfo(restItem, uiItem.defaultSelected, false);
            } else {
                // Without the permission or a clearable part, the item is added whole with its
                // default selection.
                this.addPackageInfo(info, uiItem.defaultSelected, false);
            }
        }
    }

    @Override
    public void onProgress(int current, int total, String text) {
        // The text argument is not forwarded; only current and total reach the callback.
        if (ProcessClearHelper.accessScanCallback(this.helper) != null) {
            ProcessClearHelper.accessScanCallback(this.helper).onProgressUpdate(current, total);
        }

    }

    @Override
    public void onStart() {
        this.mTotalSize = 0L;
        this.mPickedSize = 0L;
        this.mItemsPicked = new ArrayList();
        this.mItemsPickedNot = new ArrayList();
        if (ProcessClearHelper.accessScanCallback(this.helper) != null) {
            ProcessClearHelper.accessScanCallback(this.helper).onStart();
        }

    }
}
