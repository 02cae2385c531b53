package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.io.File;
import java.util.Iterator;

/**
 * Checks the log category after a scan: entries whose file is gone are dropped and the totals
 * recomputed.
 */
public class LogCategoryHelper {

    public static void check(Context context, TrashCategory category) {
        if (category == null || category.trashInfoList == null) {
            return;
        }
        Iterator<TrashInfo> iterator = category.trashInfoList.iterator();
        while (iterator.hasNext()) {
            TrashInfo info = iterator.next();
            if (info.path != null && !new File(info.path).exists()) {
                iterator.remove();
            }
        }
        TrashClearUtils.refresh(category);
    }
}
