package clear.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers the cache size found for each app during one scan.
 */
public class CacheRecorder {
    public final Context context;
    public final Map<String, Long> sizes = new HashMap<>();

    public CacheRecorder(Context context) {
        this.context = context;
    }

    public List<String> filter(List<String> packageNames) {
        return packageNames;
    }

    public synchronized void record(String packageName, long size) {
        sizes.put(packageName, size);
    }

    public synchronized void release() {
        sizes.clear();
    }
}
