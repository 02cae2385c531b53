/*
 * Keeps integer event counters in one SharedPreferences file, keyed by a plain code, a
 * zero-prefixed id or a pipe-joined triple. It returns every counter at once and wipes them all
 * after an upload. Each increment reads the current value and commits the value plus one.
 */
package clear.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class StatStore {

    public static final String TAG = "eb";

    public static SharedPreferences getPreferences(Context ctx) {
        // The Context argument is not used; the preferences file comes from SdkConfig by name.
        return SdkConfig.getInstance().getSharedPreferences("clear_sdk_qdas");
    }

    public static void clearAll(Context ctx) {
        SharedPreferences sp = getPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        try {
            editor.clear();
        } catch (Throwable ignored) {
        }
        // Commit runs even if clear threw, so the editor is always committed.
        editor.commit();
    }

    public static Map<String, ?> getAllCounts(Context ctx) {
        return getPreferences(ctx).getAll();
    }

    public static void incrementCountById(Context ctx, int code) {
        String key = keyForId(code);
        SharedPreferences sp = getPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        // A missing key reads as 0, so the first increment stores 1.
        editor.putInt(key,sp.getInt(key, 0) + 1);
        editor.commit();
    }

    public static void incrementCount(Context ctx, String code) {
        SharedPreferences sp = getPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(code,sp.getInt(code, 0) + 1);
        editor.commit();
    }

    // stored under the key "k|m|n"
    public static void incrementCountKeyed(Context ctx, String k, String m, String n) {
        String target = k + "|" + m + "|" + n;
        SharedPreferences sp = getPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(target,sp.getInt(target, 0) + 1);
        editor.commit();
    }

    public static String keyForId(int id) {
        // For example, id 12 gives the key "012" and id -5 gives "0-5".
        return String.format("0%d", id);
    }
}
