package clear.sdk;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the entries whose file or folder is still there. With the type codes the pages read, this
 * category (34) holds the package archives.
 */
public class EmptyDirFilter {

    public ArrayList<TrashInfo> filter(ArrayList<TrashInfo> list) {
        ArrayList<TrashInfo> result = new ArrayList<TrashInfo>();
        if (list == null) {
            return result;
        }
        for (TrashInfo info : list) {
            if (info.path != null && new File(info.path).exists()) {
                result.add(info);
            }
        }
        return result;
    }
}
