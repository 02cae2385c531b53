package clear.sdk;

import android.content.Context;

import java.util.List;

/**
 * Folders a leftover scan must not count. No rule here reads them, so none are kept.
 */
public class ScanFilter {

    public ScanFilter(Context context, List<String> ignoredPaths) {
    }

    public void setIgnoredPaths(List<String> ignoredPaths) {
    }
}
