package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.List;

/**
 * Snapshot of the app data sizes found by a full scan. Nothing reads such a snapshot here, so none
 * is kept.
 */
public class StatsStore {
    public static StatsStore sInstance;

    public static synchronized StatsStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatsStore();
        }
        return sInstance;
    }

    public void record(List<TrashInfo> list) {
    }

    public void save(String packageName, long codeSize, long dataSize, long cacheSize) {
    }

    public void flush() {
    }
}
