/*
 * Tells whether an installed package is enabled; a package that is not installed counts as
 * disabled.
 */
package clear.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isPackageEnabled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package data.
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
