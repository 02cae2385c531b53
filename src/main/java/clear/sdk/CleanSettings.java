package clear.sdk;

import android.content.Context;

import java.util.ArrayList;

/**
 * Per-app and per-folder settings of the scan that come with rule updates. No update has been
 * received here, so nothing is filtered, ignored or ruled.
 */
public class CleanSettings {

    public CleanSettings(Context context) {
    }

    public ArrayList<String> getFilterPaths() {
        return null;
    }

    public ArrayList<String> getExtraFilterPaths() {
        return null;
    }

    // 1 selected and hidden, 3 selected, anything else no rule (AppCacheScanner.checkRule)
    public int getRule(String packageName) {
        return 0;
    }

    public boolean isIgnored(String packageName) {
        return false;
    }

    public boolean isPackageIgnored(String packageName) {
        return false;
    }

    public static CleanItem filterItem(CleanRuleManager ruleManager, CleanSettings settings, CleanItem item) {
        return item;
    }

    public void close() {
    }
}
