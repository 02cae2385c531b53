/*
 * Asks the activity manager for the running app processes and turns a failure or a null answer
 * into an empty list.
 */
package clear.sdk;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The running app processes, never null.
 */
public class RunningProcessLister {

    public static List<ActivityManager.RunningAppProcessInfo> list(Context context) {
        List<ActivityManager.RunningAppProcessInfo> list = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            list = am.getRunningAppProcesses();
        } catch (Throwable e) {
        }
        // A new empty list stands in for a failed or null answer, so callers can iterate without a
        // null check.
        return list != null ? list : new ArrayList<ActivityManager.RunningAppProcessInfo>();
    }
}
