package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The system cache of apps (type 322). With system permission (singleClearASC) each app's cache
 * can be cleared on its own; without it the caches go only all together.
 */
public class SystemCacheHelper {
    public static boolean singleClearASC;

    /**
     * Nothing is kept between scans.
     */
    public static void prepare(Context context) {
    }

    /**
     * Names each cache entry after its app.
     */
    public static void processCacheList(List<TrashInfo> list, Context context) {
        for (TrashInfo info : list) {
            if (TextUtils.isEmpty(info.desc) && info.packageName != null) {
                info.desc = SystemUtils.getAppName(info.packageName, context.getPackageManager());
            }
        }
    }

    /**
     * Stores the packages whose cache is selected, "|"-separated under "clear_appcache_select",
     * which the next scan of app caches preselects.
     */
    public static void beforeClear(TrashCategory appDataCategory, Context context) {
        if (appDataCategory == null || appDataCategory.trashInfoList == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (TrashInfo info : appDataCategory.trashInfoList) {
            if (info.type != 322) {
                continue;
            }
            ArrayList<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
            if (subList == null) {
                continue;
            }
            for (TrashInfo sub : subList) {
                if (sub.isSelected && sub.packageName != null) {
                    if (sb.length() > 0) {
                        sb.append('|');
                    }
                    sb.append(sub.packageName);
                }
            }
        }
        SharedPrefUtils.setString(context, "clear_appcache_select", sb.toString());
    }

    /**
     * The caches may be cleared one by one with system permission; otherwise only when every one
     * of them is selected.
     */
    public static boolean canClear(Context context, ArrayList<TrashInfo> list) {
        if (singleClearASC) {
            return true;
        }
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (TrashInfo info : list) {
            if (!info.isSelected) {
                return false;
            }
        }
        return true;
    }
}
