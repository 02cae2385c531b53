package clear.sdk;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the empty folder entries whose folder is still there.
 */
public class EmptyDirFilter {

    public ArrayList<TrashInfo> filter(ArrayList<TrashInfo> list) {
        ArrayList<TrashInfo> result = new ArrayList<TrashInfo>();
        if (list == null) {
            return result;
        }
        for (TrashInfo info : list) {
            if (info.path != null && new File(info.path).isDirectory()) {
                result.add(info);
            }
        }
        return result;
    }
}
