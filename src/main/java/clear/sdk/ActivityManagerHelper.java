package clear.sdk;

import android.app.ActivityManager;

/**
 * Calls of ActivityManager methods that the SDK does not publish.
 */
public class ActivityManagerHelper {

	/**
	 * ActivityManager.forceStopPackage(String) needs FORCE_STOP_PACKAGES; without it, or where the
	 * method is missing, nothing happens.
	 */
	public static void forceStopPackage(ActivityManager am, String packageName) {
		try {
			am.getClass().getMethod("forceStopPackage", String.class).invoke(am, packageName);
		} catch (Throwable e) {
		}
	}
}
