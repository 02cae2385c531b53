/*
 * Turns a trash category and item from the cleaning SDK into the title, subtitle, warning and icon
 * a list row shows. Each method branches on the category's type code and, for some types, on the
 * item's dataType, type or bundle extras. When no readable text or icon is found, it falls back to
 * app labels and icons from PackageManager. getTitle writes the name it settles on back into the
 * item's desc in most cases, so later calls reuse it. Thumbnails of existing files go through a
 * loader created on first use; everything else gets a default icon.
 */
package clean_100;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.i.processclear.ProcessClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.io.File;

public class TrashIconLoader {
    public Context context;
    public PackageManager packageManager;
    /**
     * Created on first use by loadFileThumb and reused after that.
     */
    public ImageLoadedListener thumbLoader = null;
    public boolean hasSystemPermission;

    /**
     * Reads the package manager and the system-permission flag once, and later lookups reuse them.
     */
    public TrashIconLoader(Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.hasSystemPermission = ClearSDKUtils.hasSystemPermission(context);
    }

    /**
     * Settles a title in three steps. It takes a base name from desc, swaps in the installed app's
     * label when that name equals the package name, then adds a suffix by type. The index i
     * matters only for types 32 and 33, where only 0 gets the suffix.
     */
    public String getTitle(int i, TrashCategory trashCategory, TrashInfo trashInfo) {
        String str = trashInfo.desc;
        // In category 35 the placeholder desc is replaced by a localized name instead of showing
        // the raw key.
        if (35 == trashCategory.type && "bigfile_other".equals(str)) {
            str = this.context.getString(StringResourceIds.clear_sdk_bigfile_other);
        } else if (TextUtils.isEmpty(str)) {
            str = SystemUtils.getAppName(trashInfo.packageName, this.packageManager);
            trashInfo.desc = str;
        } else if (str.equals("null")) {
            str = SystemUtils.getAppName(trashInfo.packageName, this.packageManager);
            trashInfo.desc = str;
        }
        String appPackage = trashInfo.packageName;
        // A name equal to the package name means no readable label was found, so the app label is
        // looked up. If the package is not installed, the name stays as it is and desc is left
        // unchanged here.
        if (appPackage != null && str.equals(appPackage)) {
            Context context = this.context;
            String packageName = trashInfo.packageName;
            PackageManager packageManager = context.getPackageManager();
            try {
                // 128 is PackageManager.GET_META_DATA.
                str = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 128)).toString();
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else {
            trashInfo.desc = str;
        }
        int type = trashCategory.type;
        // For type 32 or 33 with i = 0, the name goes into the trash-title suffix format, while i
        // = 1 leaves it bare. Type 37 always gets the cache suffix.
        if (type == 32 || type == 33) {
            if (i == 0) {
                str = this.context.getString(StringResourceIds.clear_sdk_trash_title_suffix, str);
            }
        } else if (type == 37) {
            str = this.context.getString(StringResourceIds.clear_sdk_cache_title_suffix, str);
        }
        return str;
    }

    /**
     * Builds the second line of a row from the category. Types 32, 33, 36, 37 and 38, and any
     * unknown type, give an empty string.
     */
    public String getSubtitle(TrashCategory trashCategory, TrashInfo trashInfo) {
        String str = "";
        switch (trashCategory.type) {
            case 31:
                // isLogin may be null; only an explicit false picks the not-logged-in text.
                Boolean isLogin = ProcessClearUtils.isLogin(this.context, trashInfo.packageName);
                if (isLogin != null && !isLogin.booleanValue()) {
                    str = this.context.getResources().getString(StringResourceIds.clear_sdk_process_account_notlogin_major_desc);
                    break;
                } else {
                    // A missing processInfo is replaced by an empty AppPackageInfo, so the bundle
                    // checks below read no fields from null.
                    AppPackageInfo appPackageInfo = (AppPackageInfo) trashInfo.bundle.getParcelable("processInfo");
                    if (appPackageInfo == null) {
                        appPackageInfo = new AppPackageInfo();
                    }
                    // For an item whose clearType is not 2 and whose dataType is not 2, 3 or 8,
                    // only the ui_proc flag counts. A true flag gives the process-cache text and
                    // anything else gives an empty string.
                    if (trashInfo.clearType != 2) {
                        int dataType = trashInfo.dataType;
                        if (dataType != 3 && dataType != 2 && dataType != 8) {
                            Bundle bundle = appPackageInfo.bundle;
                            boolean uiProcess = true;
                            if (bundle == null || !bundle.getBoolean("ui_proc")) {
                                uiProcess = false;
                            }
                            if (uiProcess) {
                                return this.context.getResources().getString(StringResourceIds.clear_sdk_process_cache);
                            }
                            return str;
                        }
                    }
                    // Otherwise majorDesc is used, with the cautious-clear text when it or the
                    // bundle is absent.
                    str = appPackageInfo.bundle == null ? null : appPackageInfo.bundle.getString("majorDesc");
                    if (str == null) {
                        str = this.context.getResources().getString(StringResourceIds.clear_sdk_process_cautious_clear);
                    }
                    break;
                }
            case 32:
            case 33:
            case 36:
            case 37:
            case 38:
                break;
            case 34:
                int apkType = trashInfo.dataType;
                String label = this.context.getString(StringResourceIds.clear_sdk_apk_backup);
                // The backup label is set first, so data types outside 1 to 8 read as backup.
                switch (apkType) {
                    case 1:
                        label = this.context.getString(StringResourceIds.clear_sdk_apk_repeat);
                        break;
                    case 2:
                        label = this.context.getString(StringResourceIds.clear_sdk_apk_damaged);
                        break;
                    case 3:
                        label = this.context.getString(StringResourceIds.clear_sdk_apk_old);
                        break;
                    case 4:
                        label = this.context.getString(StringResourceIds.clear_sdk_apk_installed);
                        break;
                    case 5:
                        label = this.context.getString(StringResourceIds.clear_sdk_apk_uninstall);
                        break;
                    case 6:
                        label = this.context.getString(StringResourceIds.clear_sdk_apk_backup);
                        break;
                    case 7:
                        label = this.context.getString(StringResourceIds.clear_sdk_apk_update);
                        break;
                    case 8:
                        label = this.context.getString(StringResourceIds.clear_sdk_apk_3_date_uninstall);
                        break;
                }
                String versionName = trashInfo.bundle.getString("apkVersionName");
                // A label X with version 2.1 gives "[X] 2.1". A missing version, or one spelled
                // "null", drops the version part.
                if (versionName != null && !"null".equals(versionName)) {
                    str = "[" + label + "] " + versionName;
                    break;
                } else {
                    str = StringConcat.concat("[", label, "] ");
                    break;
                }
            case 35:
                // The placeholder big-file item, and items with no src extra, get an empty
                // subtitle. A src equal to the item's own package is shown as that app's label.
                if (!"bigfile_other".equals(trashInfo.desc)) {
                    String src = trashInfo.bundle.getString("src");
                    if (src != null) {
                        if (trashInfo.packageName != null && src.equals(trashInfo.packageName)) {
                            src = getAppLabel(this.context, src);
                        }
                        str = this.context.getString(StringResourceIds.clear_sdk_bigfile_src, src);
                        break;
                    } else {
                        return "";
                    }
                }
                break;
            default:
                return str;
        }
        return str;
    }

    public boolean isRestricted(TrashCategory trashCategory, TrashInfo trashInfo) {
        // Category 37 is always restricted; item type 322 is restricted only when the app lacks
        // system permission.
        return trashCategory.type == 37 || (trashInfo.type == 322 && !this.hasSystemPermission);
    }

    public void loadIcon(TrashInfo trashInfo, ImageView imageView) {
        // A missing file gives the default icon, and so does any exception, such as the one new
        // File throws for a null path.
        try {
            if (!loadFileThumb(trashInfo, imageView)) {
                imageView.setImageDrawable(this.context.getResources().getDrawable(Xt.common_icon_default));
            }
        } catch (Exception e) {
            imageView.setImageDrawable(this.context.getResources().getDrawable(Xt.common_icon_default));
        }
    }

    /**
     * Prefers the videoIconPath extra over the item's path. Returns true as soon as the request is
     * passed to thumbLoader and false when the file does not exist.
     */
    public final boolean loadFileThumb(TrashInfo trashInfo, ImageView imageView) {
        String str = trashInfo.bundle.getString("videoIconPath");
        if (TextUtils.isEmpty(str)) {
            str = trashInfo.path;
        }
        File file = new File(str);
        if (file.exists()) {
            boolean enabled = FileBrowserUtils.enabled;
            FileItem createFileItem = FileBrowserUtils.toFileItem(file);
            if (this.thumbLoader == null) {
                this.thumbLoader = new ImageLoadedListener(this.context.getApplicationContext());
            }
            this.thumbLoader.load(createFileItem, imageView, 2);
            return true;
        }
        return false;
    }

    /**
     * Picks an icon by category code i. 323 gets the ad icon, and 31 gets the app icon from
     * SystemUtils. 34 loads the APK's own icon and falls back to a generic APK icon. 36 picks by
     * item type. 32, 33, 35, 37 and 38 use the app-trash icon when dbType is 10, and otherwise the
     * installed app's icon with a fallback per type. Any other code tries the app icon, then the
     * app-trash icon.
     */
    public static Drawable resolveIcon(Context context, PackageManager packageManager, int i, TrashInfo trashInfo) {
        if (i != 323) {
            if (i != 31) {
                if (i != 32 && i != 37 && i != 38) {
                    if (i == 33) {
                        if (trashInfo.bundle.getInt("dbType") == 10) {
                            return context.getResources().getDrawable(Xt.clear_sdk_icon_trash_clear_app_big);
                        }
                        try {
                            return packageManager.getApplicationIcon(trashInfo.packageName);
                        } catch (Throwable e) {
                            return context.getResources().getDrawable(Xt.clear_sdk_trash_clear_uninstalltrash_big);
                        }
                    }
                    if (i != 34) {
                        if (i == 35) {
                            if (trashInfo.bundle.getInt("dbType") == 10) {
                                return context.getResources().getDrawable(Xt.clear_sdk_icon_trash_clear_app_big);
                            }
                            try {
                                return packageManager.getApplicationIcon(trashInfo.packageName);
                            } catch (Throwable e) {
                                return context.getResources().getDrawable(Xt.common_icon_default);
                            }
                        } else if (i != 36) {
                            try {
                                return packageManager.getApplicationIcon(trashInfo.packageName);
                            } catch (Throwable e) {
                                return context.getResources().getDrawable(Xt.clear_sdk_icon_trash_clear_app_big);
                            }
                        } else {
                            int type = trashInfo.type;
                            return (type == 364 || type == 363 || type == 365) ? context.getResources().getDrawable(Xt.clear_sdk_trash_clear_uselessbag_big) : context.getResources().getDrawable(Xt.common_icon_default);
                        }
                    }
                    Drawable loadApkIcon = SystemUtils.loadApkIcon(context, trashInfo.bundle.getInt("apkIconID"), trashInfo.path);
                    return loadApkIcon == null ? context.getResources().getDrawable(Xt.common_icon_apk) : loadApkIcon;
                }
                if (trashInfo.bundle.getInt("dbType") == 10) {
                    return context.getResources().getDrawable(Xt.clear_sdk_icon_trash_clear_app_big);
                }
                try {
                    return packageManager.getApplicationIcon(trashInfo.packageName);
                } catch (Throwable e) {
                    // With no installed app, the item type picks the fallback: 322 the OS-cache
                    // icon, 362 and 367 the thumbnail icon, and any other type the app icon.
                    int type = trashInfo.type;
                    if (type == 322) {
                        return context.getResources().getDrawable(Xt.clear_sdk_icon_trash_clear_oscache_big);
                    }
                    if (type != 367 && type != 362) {
                        return context.getResources().getDrawable(Xt.clear_sdk_icon_trash_clear_app_big);
                    }
                    return context.getResources().getDrawable(Xt.clear_sdk_icon_trash_clear_thumb_big);
                }
            }
            return SystemUtils.getAppIcon(trashInfo.packageName, packageManager);
        }
        return context.getResources().getDrawable(Xt.common_icon_adv);
    }

    /**
     * For types 32, 33, 37 and 38, only items with clearType 1 get a warning: their clearAdvice
     * when it is longer than one character, otherwise the generic clear tip. Other clearTypes fall
     * through to the empty default.
     */
    public String getWarnText(TrashCategory trashCategory, TrashInfo trashInfo) {
        String str = "";
        switch (trashCategory.type) {
            case 32:
            case 33:
            case 37:
            case 38:
                if (trashInfo.clearType == 1) {
                    if (TextUtils.isEmpty(trashInfo.clearAdvice) || trashInfo.clearAdvice.length() <= 1) {
                        return this.context.getString(StringResourceIds.clean_sdk_warn_clear_tips);
                    }
                    return trashInfo.clearAdvice;
                }
            case 34:
            case 36:
            default:
                return str;
            case 35:
                // dataType chooses the file kind (1 music, 2 video, 3 apk, 4 document, 5 font, 6
                // zip, anything else unknown), which is placed into the big-file dialog text.
                int dataType = trashInfo.dataType;
                String typeName = this.context.getString(StringResourceIds.clear_sdk_bigfile_dialog_unknown);
                if (dataType == 2) {
                    typeName = this.context.getString(StringResourceIds.clear_sdk_bigfile_dialog_video);
                } else if (dataType == 4) {
                    typeName = this.context.getString(StringResourceIds.clear_sdk_bigfile_dialog_document);
                } else if (dataType == 1) {
                    typeName = this.context.getString(StringResourceIds.clear_sdk_bigfile_dialog_music);
                } else if (dataType == 3) {
                    typeName = this.context.getString(StringResourceIds.clear_sdk_bigfile_dialog_apk);
                } else if (dataType == 5) {
                    typeName = this.context.getString(StringResourceIds.clear_sdk_bigfile_dialog_font);
                } else if (dataType == 6) {
                    typeName = this.context.getString(StringResourceIds.clear_sdk_bigfile_dialog_zip);
                }
                return this.context.getString(StringResourceIds.clear_sdk_bigfile_dialog_reg, typeName);
        }
    }

    /**
     * Returns the package name itself when no app with that name is installed.
     */
    public static String getAppLabel(Context context, String str) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(str, 128)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return str;
        }
    }
}
