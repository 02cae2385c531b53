package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;

/**
 * Checks the log category after a scan: entries whose file is gone are dropped (EmptyDirFilter keeps
 * the others) and the totals recomputed.
 */
public class LogCategoryHelper {

    public static void check(Context context, TrashCategory category) {
        if (category == null || category.trashInfoList == null) {
            return;
        }
        category.trashInfoList = new EmptyDirFilter().filter(category.trashInfoList);
        TrashClearUtils.refresh(category);
    }
}
