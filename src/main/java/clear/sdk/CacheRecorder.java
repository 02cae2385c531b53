package clear.sdk;

import android.content.Context;

import java.util.List;

/**
 * Would remember the cache size found for each app during one scan; nothing reads them, so none
 * are kept.
 */
public class CacheRecorder {

    public CacheRecorder(Context context) {
    }

    public List<String> filter(List<String> packageNames) {
        return packageNames;
    }

    public void record(String packageName, long size) {
    }

    public void release() {
    }
}
