package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.plugins.IStatistician;

import java.util.ArrayList;

/**
 * Switches and settings of the SDK.
 */
public class SdkConfig {
    public static final String TAG = "ClearSDK";
    public static SdkConfig instance;
    /** The context OpLog writes its files with; none is set here, so OpLog keeps no file log. */
    public Context context;
    /** Scan results kept in t_c_c_s.dat for a replay. */
    public static boolean scanCacheEnabled = false;
    /** Big files (35) handed out by the disk walk. */
    public static boolean mediaScanEnabled = true;
    public static boolean enableEmptyFolders = true;
    public static boolean enableBackups = true;
    public static boolean enableThumbnails = true;
    /** Extra counts on safe system junk. */
    public static boolean enableExtraStats = false;
    /** App cache sizes queried on a pool of threads. */
    public static boolean parallelAppCacheScan = true;
    /** Code, data and cache sizes of each app kept in StatsStore. */
    public static boolean recordPackageStats = false;
    /** Folder levels the disk walk enters below a storage root (six more under Android). */
    public static int treeMaxDepth = 8;
    /** A fixed device id for tests; none here. */
    public static String testId = null;
    public static boolean premiumEnabled = false;
    public static boolean dirEnabled = false;
    public static boolean appEnabled = false;
    public static boolean configEnabled = false;

    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /** The host's statistician; no host plugs one in here. */
    public IStatistician getStatistician() {
        return null;
    }

    /** Empty folders are collected by the disk walk. */
    public static boolean isFolderScanEnabled() {
        return enableEmptyFolders;
    }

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
