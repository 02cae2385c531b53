package clear.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File and text helpers of the clear engine.
 */
public class ScanUtils {

    /**
     * The string resource textId, or the Chinese or English text by the current language when the
     * resource is missing.
     */
    public static String getLocalizedText(Context context, int textId, String zh, String en) {
        try {
            return context.getString(textId);
        } catch (Throwable e) {
        }
        return "zh".equals(Locale.getDefault().getLanguage()) ? zh : en;
    }

    /**
     * Folder levels the disk walk goes down; 0 leaves the limit to SdkConfig.treeMaxDepth.
     */
    public static int getMaxDepth(Context context) {
        return 0;
    }

    public static int getThreadCount() {
        return Math.max(2, Runtime.getRuntime().availableProcessors());
    }

    /**
     * Folders a leftover scan does not count; none here.
     */
    public static List<String> getIgnoredPaths(Context context) {
        return new ArrayList<String>();
    }

    /**
     * Package archives (.apk) are what the disk walk hands to the archive scanner.
     */
    public static boolean isApkName(String name) {
        return name != null && name.toLowerCase(Locale.US).endsWith(".apk");
    }
}
