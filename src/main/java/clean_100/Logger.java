/*
 * Passes each message to android.util.Log at the method's level under the caller's tag; several
 * names share one level and behave the same. Writes are not gated by isEnabled, which checks only
 * the fixed TrashClear tag at debug level.
 */
package clean_100;

import android.util.Log;

/**
 * The plug-in's log, under the tags its callers give.
 */
public final class Logger {

    public static boolean isEnabled() {
        return Log.isLoggable("TrashClear", Log.DEBUG);
    }

    public static boolean isDebug() {
        return isEnabled();
    }

    public static boolean isDebugEnabled() {
        return isEnabled();
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
