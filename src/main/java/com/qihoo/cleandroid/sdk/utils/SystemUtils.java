/*
 * Answers package questions through a PackageManager or Context: an app's label, whether it is a
 * system app, and whether it is installed. Every lookup catches Throwable and falls back to a
 * plain answer instead of failing.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Package lookups through the PackageManager.
 */
public class SystemUtils {

    /**
     * The app's label, or the package name itself when the app is not installed.
     */
    public static String getAppName(String packageName, PackageManager pm) {
        // Any failure, including a package that is not installed, falls through to returning the
        // package name.
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = info.loadLabel(pm);
            if (label != null) {
                return label.toString();
            }
        } catch (Throwable e) {
        }
        return packageName;
    }

    /**
     * False both for apps without FLAG_SYSTEM and for packages that cannot be looked up.
     */
    public static boolean isSystemApp(String packageName, PackageManager pm) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which the catch
            // turns into false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
