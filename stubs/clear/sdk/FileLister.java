package clear.sdk;

import com.qihoo.cleandroid.sdk.i.JniFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the engine's native file lister (a JNI library that is not in this tree): lists a
 * folder with java.io. Entries come as JniFileInfo with the dirent kinds 4 (directory) and 8 (file).
 */
public class FileLister {

    public static List<JniFileInfo> list(String path, int max) {
        return list(path, max, null);
    }

    /**
     * total, when given, receives the summed length of the listed files.
     */
    public static List<JniFileInfo> list(String path, int max, long[] total) {
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return null;
        }
        List<JniFileInfo> infos = new ArrayList<>();
        long sum = 0;
        for (File file : files) {
            if (infos.size() >= max) {
                break;
            }
            JniFileInfo info = new JniFileInfo();
            info.mName = file.getName();
            info.mType = file.isDirectory() ? 4 : (file.isFile() ? 8 : 0);
            info.mLength = info.mType == 8 ? file.length() : 0;
            info.mTime = file.lastModified();
            sum += info.mLength;
            infos.add(info);
        }
        if (total != null && total.length > 0) {
            total[0] = sum;
        }
        return infos;
    }

    public static List<JniFileInfo> listDirectory(String path, int max) {
        return list(path, max, null);
    }

    public static List<TrashScanner.TrashEntry> listEntries(TrashScanner.TrashEntry parent, int max) {
        List<JniFileInfo> infos = list(parent.path, max, null);
        if (infos == null) {
            return null;
        }
        List<TrashScanner.TrashEntry> entries = new ArrayList<>(infos.size());
        for (JniFileInfo info : infos) {
            entries.add(new TrashScanner.TrashEntry(info.mName, info.mType, info.mLength, info.mTime, parent));
        }
        return entries;
    }
}
