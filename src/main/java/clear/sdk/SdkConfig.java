package clear.sdk;

import java.util.ArrayList;

/**
 * Switches and settings of the SDK.
 */
public class SdkConfig {
    /** Stats snapshot of the app data after a full scan. */
    public static boolean statsStoreEnabled = false;
    /** Debris (items with ext_debris_num or clear type 2) counted apart, in the misc category. */
    public static boolean flagEnabled = false;
    public static boolean flagForced = false;
    /** Debug mode: every process clear counts as forced (ClearState). */
    public static boolean debugEnabled = false;

    /**
     * Storage paths kept from an earlier lookup; none are kept, so callers look them up.
     */
    public static ArrayList<String> getCachedStoragePaths() {
        return null;
    }
}
