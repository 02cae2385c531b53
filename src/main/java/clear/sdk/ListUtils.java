package clear.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers of the clear engine.
 */
public class ListUtils {

    /**
     * Exported, since the host may send the broadcast. Failures are ignored.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Failures, such as a receiver never registered, are ignored.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Throwable e) {
        }
    }

    public static Object getSystemService(Context context, String name) {
        return context.getSystemService(name);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Decodes a hidden string. No decoder ships here: the text comes back as given.
     */
    public static String decode(String text) {
        return text;
    }

    /**
     * The lines of a rule file shipped with the code (a class path resource); null when it is
     * missing.
     */
    public static List<String> readLines(Context context, String name) {
        InputStream in = ListUtils.class.getClassLoader().getResourceAsStream(name);
        return in == null ? null : readLines(in);
    }

    /**
     * The UTF-8 lines of a stream, which is closed; null when it cannot be read.
     */
    public static List<String> readLines(InputStream in) {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(reader);
            closeQuietly(in);
        }
    }

    /**
     * Storage statistics of other apps can be asked for from Android 8.0 (API 26).
     */
    public static boolean canQueryStorageStats(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
