package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.JniFileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Collects the big files (10 MiB and more) the disk walk meets, with their media kind in dataType:
 * 1 music, 2 video, 3 package, 4 document, 5 font, 6 archive, 0 other. Big files are not preselected.
 */
public class MediaScanner {
    public static final long BIG_FILE_SIZE = 10L * 1024 * 1024;
    public final TrashScanner.ResultListener listener;
    public final List<CleanItem> items = new ArrayList<>();

    public MediaScanner(Context context, TrashScanner.ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a file entry of the walk; returns true when it is a big file.
     */
    public boolean handleFile(boolean listed, JniFileInfo info, String relativePath, String path, CleanItem parent) {
        if (!info.isFile() || info.mLength < BIG_FILE_SIZE) {
            return false;
        }
        CleanItem item = new CleanItem();
        item.type = 35;
        item.path = path;
        item.size = info.mLength;
        item.count = 1;
        item.title = info.mName;
        item.dataType = mediaKind(info.mName);
        synchronized (items) {
            items.add(item);
        }
        return true;
    }

    /**
     * Takes an entry of the walk below the folder relativePath; folders are walked, not taken.
     */
    public boolean handleEntry(boolean listed, JniFileInfo info, String relativePath, String path) {
        return handleFile(listed, info, relativePath, path, null);
    }

    /**
     * Hands the big files found on the given roots to the listener.
     */
    public void reportBigFiles(List<String> selectedPaths) {
        List<CleanItem> found;
        synchronized (items) {
            found = new ArrayList<>(items);
            items.clear();
        }
        for (CleanItem item : found) {
            listener.onResult(item);
        }
    }

    public static int mediaKind(String name) {
        String lower = name.toLowerCase(Locale.US);
        int dot = lower.lastIndexOf('.');
        String ext = dot < 0 ? "" : lower.substring(dot + 1);
        switch (ext) {
            case "mp3": case "wav": case "flac": case "aac": case "ogg": case "m4a": case "amr": case "ape":
                return 1;
            case "mp4": case "mkv": case "avi": case "3gp": case "mov": case "rmvb": case "flv": case "wmv": case "webm":
                return 2;
            case "apk":
                return 3;
            case "pdf": case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx": case "txt":
                return 4;
            case "ttf": case "otf":
                return 5;
            case "zip": case "rar": case "7z": case "gz": case "tar":
                return 6;
            default:
                return 0;
        }
    }
}
