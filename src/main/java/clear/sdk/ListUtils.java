package clear.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Small helpers of the clear engine.
 */
public class ListUtils {

    /**
     * Exported, since the host may send the broadcast. Failures are ignored.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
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
}
