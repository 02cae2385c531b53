package clear.sdk;

import android.content.Context;

import java.util.List;

/**
 * Folders a leftover scan must not count.
 */
public class ScanFilter {
    public final Context context;
    public List<String> ignoredPaths;

    public ScanFilter(Context context, List<String> ignoredPaths) {
        this.context = context;
        this.ignoredPaths = ignoredPaths;
    }

    public void setIgnoredPaths(List<String> ignoredPaths) {
        this.ignoredPaths = ignoredPaths;
    }
}
