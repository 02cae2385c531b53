package com.qihoo.cleandroid.sdk.i.trashclear;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.qihoo.cleandroid.sdk.ResultSummaryInfo;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rules shared by the clear helpers and the pages: totals, selection, order and category of items.
 * Totals count the leaves: the children of a group item, or the item itself when it has none. An
 * item counts as selected only when it is selected and not whitelisted.
 */
public class TrashClearUtils {

    /**
     * Recomputes a category from its items. A group item takes the sum of its children's sizes and
     * is selected when all its children that are not whitelisted are selected; the category is
     * selected all when every item is.
     */
    public static void refresh(TrashCategory category) {
        if (category == null) {
            return;
        }
        long size = 0;
        long count = 0;
        long selectedSize = 0;
        long selectedCount = 0;
        boolean selectedAll = true;
        if (category.trashInfoList != null) {
            for (TrashInfo info : category.trashInfoList) {
                ArrayList<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
                if (subList != null && subList.size() > 0) {
                    long groupSize = 0;
                    boolean groupSelected = false;
                    boolean allSelected = true;
                    for (TrashInfo sub : subList) {
                        groupSize += sub.size;
                        count++;
                        if (sub.isInWhiteList) {
                            continue;
                        }
                        if (sub.isSelected) {
                            selectedSize += sub.size;
                            selectedCount++;
                            groupSelected = true;
                        } else {
                            allSelected = false;
                        }
                    }
                    info.size = groupSize;
                    info.isSelected = groupSelected && allSelected;
                    size += groupSize;
                } else {
                    size += info.size;
                    count++;
                    if (info.isSelected && !info.isInWhiteList) {
                        selectedSize += info.size;
                        selectedCount++;
                    }
                }
                if (!info.isSelected && !info.isInWhiteList) {
                    selectedAll = false;
                }
            }
        }
        category.size = size;
        category.count = count;
        category.selectedSize = selectedSize;
        category.selectedCount = selectedCount;
        category.isSelectedAll = count > 0 && selectedAll;
    }

    /**
     * Selects every item of the category, or deselects them all when all were selected, then
     * recomputes the totals.
     */
    public static void onSelectedChanged(TrashCategory category) {
        if (category == null || category.trashInfoList == null) {
            return;
        }
        boolean isSelected = !category.isSelectedAll;
        for (TrashInfo info : category.trashInfoList) {
            onSelectedChanged(info, isSelected);
        }
        refresh(category);
    }

    /**
     * Sets the selection of the item and of all its children.
     */
    public static void onSelectedChanged(TrashInfo info, boolean isSelected) {
        if (info == null) {
            return;
        }
        info.isSelected = isSelected;
        ArrayList<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
        if (subList != null) {
            for (TrashInfo sub : subList) {
                sub.isSelected = isSelected;
            }
        }
    }

    /**
     * Largest items first.
     */
    public static void sort(List<TrashInfo> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<TrashInfo>() {
            @Override
            public int compare(TrashInfo lhs, TrashInfo rhs) {
                return Long.compare(rhs.size, lhs.size);
            }
        });
    }

    /**
     * An item may be cleared when it is selected and not whitelisted.
     */
    public static boolean isCanClear(TrashInfo info) {
        return info != null && info.isSelected && !info.isInWhiteList;
    }

    /**
     * The category an item is filed under: app data (32) for 321, 322 and 324, residue (36) for
     * 361 to 369, its own type otherwise.
     */
    public static int getTrashCategoryType(TrashInfo info) {
        switch (info.type) {
            case 321:
            case 322:
            case 324:
                return 32;
            case 361:
            case 362:
            case 363:
            case 364:
            case 365:
            case 366:
            case 367:
            case 368:
            case 369:
                return 36;
            default:
                return info.type;
        }
    }

    /**
     * The totals of the given categories added up.
     */
    public static ResultSummaryInfo getResultInfo(List<TrashCategory> categories) {
        ResultSummaryInfo info = new ResultSummaryInfo();
        if (categories == null) {
            return info;
        }
        for (TrashCategory category : categories) {
            if (category == null) {
                continue;
            }
            info.size += category.size;
            info.count += category.count;
            info.selectedSize += category.selectedSize;
            info.selectedCount += category.selectedCount;
        }
        return info;
    }

    /**
     * The whitelist entry of an item: empty folders are kept by their dirPath, app caches (322) by
     * their package name, others by path.
     */
    public static WhitelistInfo tranToWhitelistInfo(TrashInfo info) {
        WhitelistInfo whitelistInfo = new WhitelistInfo();
        whitelistInfo.type = info.type;
        whitelistInfo.flag = info.isInWhiteList ? 0 : -1;
        whitelistInfo.value = 34 == info.type ? info.bundle.getString("dirPath") : (322 == info.type ? info.packageName : info.path);
        whitelistInfo.packageName = info.packageName;
        whitelistInfo.desc = info.desc;
        whitelistInfo.bundle = new Bundle();
        whitelistInfo.bundle.putString("uninstalledAppDesc", info.bundle.getString("uninstalledAppDesc"));
        return whitelistInfo;
    }

    /**
     * Texts shown in turn while a scan runs: the storage root, then its folders. Never empty.
     */
    public static List<String> getScanList(Context context) {
        List<String> list = new ArrayList<String>();
        File root = Environment.getExternalStorageDirectory();
        list.add(root.getAbsolutePath());
        String[] names = root.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                list.add(new File(root, name).getAbsolutePath());
            }
        }
        return list;
    }
}
