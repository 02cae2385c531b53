package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Package lookups through the PackageManager.
 */
public class SystemUtils {

    /**
     * The app's label, or the package name itself when the app is not installed.
     */
    public static String getAppName(String packageName, PackageManager pm) {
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
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The icon of an apk file that is not installed; null when the file cannot be read. iconId is
     * the icon resource the scan found in the apk, used when the package gives none.
     */
    public static Drawable loadApkIcon(Context context, int iconId, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            if (appInfo.icon == 0) {
                appInfo.icon = iconId;
            }
            return appInfo.loadIcon(pm);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The icon of an installed app; null when it is not installed.
     */
    public static Drawable getAppIcon(String packageName, PackageManager pm) {
        try {
            return pm.getApplicationIcon(packageName);
        } catch (Throwable e) {
            return null;
        }
    }
}
