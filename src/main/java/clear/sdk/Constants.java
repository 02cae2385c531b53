package clear.sdk;

/**
 * Keys of the texts the helpers label items with: string resource ids.
 */
public class Constants {
    /** clear_sdk_trash_data */
    public static final int TEXT_DATA = 2131755186;
    /** clear_sdk_trash_system_app_cache */
    public static final int TEXT_SYSTEM_CACHE = 2131755201;

    // System junk labels: no string resource holds them, so the texts given with them are used.
    public static final int tempFiles = 0;
    public static final int thumbnail = 0;
    public static final int thumbnailWarning = 0;
    public static final int logFiles = 0;
    public static final int emptyFolders = 0;
    public static final int invalidThumbnail = 0;
    public static final int errorSystemLog = 0;
    public static final int sleepLog = 0;
    public static final int generalSystemLog = 0;
    public static final int gdcPushLog = 0;
    public static final int flashRomBackup = 0;
}
