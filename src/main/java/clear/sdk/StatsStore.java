package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Snapshot of the app data sizes found by a full scan, kept in the preferences as
 * "package:size|..." under "clear_stats_app_data".
 */
public class StatsStore {
    public static StatsStore sInstance;

    public final Context context;
    public final Map<String, Long> sizes = new LinkedHashMap<>();

    public StatsStore(Context context) {
        this.context = context;
    }

    public static synchronized StatsStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatsStore(context);
        }
        return sInstance;
    }

    public synchronized void record(List<TrashInfo> list) {
        sizes.clear();
        if (list == null) {
            return;
        }
        for (TrashInfo info : list) {
            if (info.packageName != null) {
                sizes.put(info.packageName, info.size);
            }
        }
    }

    /**
     * One app's code, data and cache sizes from the storage statistics, kept as their sum.
     */
    public synchronized void save(String packageName, long codeSize, long dataSize, long cacheSize) {
        sizes.put(packageName, codeSize + dataSize + cacheSize);
    }

    public synchronized void flush() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Long> entry : sizes.entrySet()) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(entry.getKey()).append(':').append(entry.getValue());
        }
        SharedPrefUtils.setString(context, "clear_stats_app_data", sb.toString());
    }
}
