/*
 * Implements the trash-scan callback: it forwards events to the helper's outer callbacks while
 * sorting each found item into a TrashCategory and keeping size totals. Every handler except
 * onStart takes the helper's lock, returns early once the scan is cancelled, catches and drops any
 * Throwable, and unlocks in finally. onFoundItem picks a category by item type and may divert the
 * item to the misc category for debris counting. It then lists the item, adds its size to the
 * category and to mTotal and mSelectedTotal, and reports both the category sums and the overall
 * sums.
 */
package clean_100;

import android.text.TextUtils;

import clear.sdk.SdkConfig;

import com.qihoo.cleandroid.sdk.TrashClearSDKHelper;
import com.qihoo.cleandroid.sdk.i.trashclear.ICallbackTrashScan;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

public class TrashScanCallback implements ICallbackTrashScan {

    public TrashScanCallback(TrashClearSDKHelper helper) {
        mHelper = helper;
        mSelectedTotal = 0;
        mTotal = 0;
    }

    /**
     * Handlers lock on this helper through its static access methods and write into its categories
     * directly.
     */
    public final TrashClearSDKHelper mHelper;

    @Override
    public void onStart() {
        // Totals restart at zero for each scan, since onFoundItem only ever adds to them.
        this.mSelectedTotal = 0;
        this.mTotal = 0; // 总大小
    }

    @Override
    public void onSingleTaskEnd(int type) {
        try {
            // The unlock in finally runs on every path, including early returns and caught
            // Throwables.
            TrashClearSDKHelper.accessLock(mHelper);

            // After cancellation, events are dropped without being reported.
            if (mHelper.isScanCancelled()) {
                return;
            }
            if (mHelper.mScanCallback != null) {
                final TrashCategory category = mHelper.getTrashClearCategory(type);
                // A type with no category is still reported, with zero size and zero selected
                // size.
                if (category == null) {
                    mHelper.mScanCallback.onSingleTaskEnd(type, 0L, 0L);
                } else {
                    // 分类别扫描完成后，回调给外部
                    mHelper.mScanCallback.onSingleTaskEnd(type, category.size, category.selectedSize);
                }
            }

        } catch (Throwable e) {

        } finally {
            TrashClearSDKHelper.accessUnlock(mHelper);
        }
    }

    // 垃圾的总大小
    public long mTotal;

    /**
     * Running sum of selected item sizes across all categories, sent with mTotal in the second
     * onFoundJunk call.
     */
    public long mSelectedTotal;

    @Override
    public void onProgress(int current, int total, String name) {
        try {
            TrashClearSDKHelper.accessLock(mHelper);

            if (mHelper.isScanCancelled()) {
                return;
            }

            if (mHelper.mScanCallback != null) {
                mHelper.mScanCallback.onProgressUpdate(current, total, name);
            }

        } catch (Throwable e) {

        } finally {
            TrashClearSDKHelper.accessUnlock(mHelper);
        }
    }

    @Override
    public void onFinished(int totalJunk) {
        try {
            TrashClearSDKHelper.accessLock(mHelper);

            if (mHelper.isScanCancelled()) {
                return;
            }

            // The finish step runs under the lock; a cancelled scan never reaches it.
            TrashClearSDKHelper.accessFinishScan(mHelper, totalJunk);

        } catch (Throwable e) {

        } finally {
            TrashClearSDKHelper.accessUnlock(mHelper);
        }
    }

    @Override
    public void onFoundItem(TrashInfo info) {
        try {
            TrashClearSDKHelper.accessLock(mHelper);

            if (mHelper.isScanCancelled()) {
                return;
            }

            // A null item is ignored and nothing is counted.
            if (info == null) {
                return;
            }

            final int infoType = info.type;
            TrashCategory category;
            // Types 322, 324 and 35 use dedicated categories; any other type is looked up by its
            // number.
            if (322 == infoType) {
                category = TrashClearSDKHelper.accessSystemCacheCategory(mHelper);
            } else if (324 == infoType) {
                category = TrashClearSDKHelper.accessAppResidueCategory(mHelper);
            } else if (35 == infoType) {
                // 跳过路径重复的项
                category = TrashClearSDKHelper.accessLogCategory(mHelper);
                String path = info.path;
                // The path match ignores case, and an empty or null path skips the check. A match
                // returns before the item is listed or sized.
                if (!TextUtils.isEmpty(path) && category != null) {
                    for (TrashInfo trashInfo : category.trashInfoList) {
                        if (path.equalsIgnoreCase(trashInfo.path)) {
                            return;
                        }
                    }
                }
            } else {
                category = TrashClearSDKHelper.accessCategoryByType(mHelper, infoType);
            }
            // An item whose type maps to no category is dropped entirely: it is not listed, sized
            // or reported.
            if (category == null) {
                return;
            }

            if (SdkConfig.flagEnabled || SdkConfig.flagForced) { // 统计合并文件夹中的子垃圾数量
                boolean callbackDirtFileNum = false;
                if (info.type == 33 || info.type == 321 || info.type == 323) {
                    // getLong gives 0 when ext_debris_num is absent, so such an item stays in its
                    // own category.
                    long dirtFileNum = info.bundle.getLong("ext_debris_num");
                    if (dirtFileNum > 0L) {
                        callbackDirtFileNum = true;
                        // category is replaced by the misc category, so the item is listed
                        // and sized there instead.
                        category = TrashClearSDKHelper.accessMiscCategory(mHelper);
                        TrashClearSDKHelper.accessMiscCategory(mHelper).debrisNum += dirtFileNum;
                    }
                } else if (info.type == 361
                        || info.type == 363
                        || info.type == 365
                        || info.type == 324
                        || info.type == 367
                        || info.type == 368
                ) {
                    // Here only clearType 2 moves the item, and the debris count is added even
                    // when it is 0. Type 324 can reach this branch after first being given the app
                    // residue category.
                    if (info.clearType == 2) {
                        callbackDirtFileNum = true;
                        category = TrashClearSDKHelper.accessMiscCategory(mHelper);
                        long dirtFileNum = info.bundle.getLong("ext_debris_num");
                        TrashClearSDKHelper.accessMiscCategory(mHelper).debrisNum += dirtFileNum;
                    }
                }

                if (callbackDirtFileNum) {
                    if (mHelper.mDebrisScanCallback != null) {
                        // Reports the misc category's running debris count, not just this item's:
                        // if misc held 5 and this item adds 3, 8 is sent.
                        mHelper.mDebrisScanCallback.onFoundDebrisNum(TrashClearSDKHelper.accessMiscCategory(mHelper).debrisNum);
                    }
                }
            }

            // The item is listed before the overlap check below, so an overlapping item stays in
            // the list.
            category.trashInfoList.add(info);

            // 带有重叠路径的项不计入大小
            if (info.type == 34 || info.type == 35) {
                final String overlapPath = info.bundle.getString("overlapPath");
                if (overlapPath != null) {
                    // An overlapping item also returns before the onFoundJunk calls, so the outer
                    // callback is never told about it.
                    return;
                }
            }

            if (info.isSelected) {
                category.selectedSize += info.size;
                mSelectedTotal += info.size;
            }
            // Every item adds its size; selected size grows only when isSelected is true. For
            // example, a selected item of size 100 adds 100 to the category and to both totals.
            category.size += info.size;
            mTotal += info.size;

            // 类型 322 的大小同时计入另一个分类
            if (322 == info.type) {
                // category now refers to the app data category, so the onFoundJunk call below
                // reports that category's type and sizes for these items.
                category = TrashClearSDKHelper.accessAppDataCategory(mHelper);
                // Selected size here additionally depends on the SdkConfig flags, while the total
                // size is always added.
                if ((SdkConfig.flagEnabled || SdkConfig.flagForced) && info.isSelected) {
                    category.selectedSize += info.size;
                }
                // With the flags off, a selected type 322 item of size 100 adds 100 to both system
                // cache sums and both totals. The app data category gains only the size, and its
                // selected size is unchanged.
                category.size += info.size;
            }

            // Without an outer callback, the sums are still updated; only the reports are skipped.
            if (mHelper.mScanCallback != null) {
                mHelper.mScanCallback.onFoundJunk(category.type, category.size, category.selectedSize, info);
                // The first report carries one category's type and sums; the second carries the
                // totals over every category.
                mHelper.mScanCallback.onFoundJunk(mTotal, mSelectedTotal, info);
            }
        } catch (Throwable e) {

        } finally {
            TrashClearSDKHelper.accessUnlock(mHelper);
        }
    }

}
