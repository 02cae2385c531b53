/*
 * Decides whether a path needs SAF handling and opens such paths as provider file descriptors. A
 * path needs SAF only when SAF is enabled, the device runs Android 11 or later, and StoragePaths
 * counts the path as an Android data path. The open helpers return null on an empty path or on any
 * failure.
 */
package clear.sdk;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

public class ScopedFiles {

    /**
     * Scoped storage handling is active from Android 11 on, when SAF is enabled.
     */
    public static boolean isScopedStorageActive() {
        return SdkContext.safEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }


    public static ParcelFileDescriptor openReadWrite(String path) {
        return openDocument(path, "rw");
    }

    public static ParcelFileDescriptor openReadOnly(String path) {
        return openDocument(path, "r");
    }

    public static boolean isSafPath(String path) {
        return SdkContext.safEnabled
                && isScopedStorageActive() && StoragePaths.isAndroidDataPath(SdkContext.context, path);
    }

    public static ParcelFileDescriptor openDocument(String path, String mode) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        ContentResolver cr = SdkContext.context.getContentResolver();
        Uri u = DocumentUris.pathToUri(path);
        try {
            return SafFileOps.getProviderClient(cr, u).openFile(u, mode);
        } catch (Exception ignored) {

        }
        return null;
    }
}
