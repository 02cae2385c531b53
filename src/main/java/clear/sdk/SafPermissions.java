/*
 * Checks and takes persisted read/write grants on storage volume trees, and creates or lists
 * documents through them. Paths are first turned into document ids or URIs by DocumentUris.
 * Listing goes through a DocumentFile root built with DocumentFile.fromTreeUri. The grant check
 * and the grant-taking method are synchronized on the class, so they never run at the same time.
 */
package clear.sdk;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SafPermissions {
    public static final String TAG = "q";

    /**
     * True only when a persisted grant matches the volume's tree URI exactly and carries both read
     * and write. A read-only grant does not count, and any exception gives false.
     */
    @SuppressLint("NewApi")
    public static synchronized boolean hasPersistedPermission(Context context, String path) {
        try {
            String docId = DocumentUris.getDocumentIdForPath(path);

            Uri treeUri = DocumentUris.buildTreeUri(DocumentUris.providerAuthority, docId);
            List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();

            boolean found = false;
            int count = permissions.size();
            for (int i = 0; i < count; i++) {
                UriPermission perm = permissions.get(i);
                Uri persistUri = perm.getUri();
                boolean isWrite = perm.isWritePermission();
                boolean isRead = perm.isReadPermission();
                if (treeUri.equals(persistUri) && isRead && isWrite) {
                    found = true;
                    break;
                }
            }

            return found;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Paths that ScopedFiles does not report as SAF paths return true. For SAF paths the result
     * depends only on the document's FLAG_SUPPORTS_DELETE bit.
     */
    @SuppressLint("InlinedApi")
    public static boolean canWriteViaSaf(String path) {
        boolean isSafPath = ScopedFiles.isSafPath(path);
        if (isSafPath) {
            Uri uri = DocumentUris.pathToUri(path);
            long flags = DocumentFlags.getDocumentFlags(SdkContext.context, uri);
            return (flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0;
        }

        return true;
    }

    @SuppressLint("NewApi")
    public static synchronized boolean persistUriPermission(Context context, Intent data) {
        if (context == null || data == null) {
            return false;
        }

        Uri uri = data.getData();
        if (uri == null) {
            return false;
        }

        String uriPath = uri.getPath();
        if (uriPath == null) {
            return false;
        }

        // Lower-cased with Locale.US so that the suffix checks below do not depend on case.
        String path = uri.getPath().toLowerCase(Locale.US);
        // A "primary:" root is refused here, whatever volume getFirstSecondaryVolume returns.
        if (path.endsWith("/primary:")) {
            return false;
        }

        StorageVolumes.StorageVolumeItem item = SafFileOps.getFirstSecondaryVolume(context);
        if (item == null) {
            return false;
        }

        // The grant is taken only when the picked tree ends in /<uuid>: for the first secondary
        // volume. Example: uuid ABCD-1234 accepts a path ending in /abcd-1234:. A subfolder of
        // that volume, or another volume, returns false without taking any grant.
        String mountPointPath = "/" + item.uuid + ":";
        if (!path.endsWith(mountPointPath.toLowerCase(Locale.US))) {
            return false;
        }
        int rwFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        try {
            ContentResolver cr = context.getContentResolver();
            cr.takePersistableUriPermission(uri, rwFlags);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @SuppressLint("NewApi")
    public static Uri createDocumentUri(Context context, String path, String mimeType) {
        SafFile file = new SafFile(path);
        return createDocumentUriForFile(context, file, mimeType);
    }

    @SuppressLint("NewApi")
    public static Uri createDocumentUriForFile(Context context, SafFile file, String mimeType) {
        try {
            Uri docUri = DocumentUris.pathToUri(file.getAbsolutePath());
            if (DocumentFlags.exists(context, docUri)) {
                return DocumentUris.pathToUri(file.getAbsolutePath());
            }

            String fileName = file.getName();
            ContentResolver cr = context.getContentResolver();
            Uri parentUri = file.getParentUri();
            return DocumentsContract.createDocument(cr, parentUri, mimeType, fileName);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("NewApi")
    public static List<DocumentFile> listChildDocuments(Uri parent) {
        DocumentFile[] result = null;

        List<DocumentFile> list = new ArrayList<DocumentFile>();
        try {
            DocumentFile df = DocumentFile.fromTreeUri(SdkContext.context, parent);
            if (df == null) {
                return list;
            }
            result = df.listFiles();
        } catch (Exception e) {
        }

        return result == null ? list : Arrays.asList(result);
    }

    @SuppressLint("NewApi")
    public static List<SafFile> listChildFiles(String parent) {
        List<SafFile> files = new ArrayList<SafFile>();

        SafFile p = new SafFile(parent);
        parent = p.getAbsolutePath();

        Uri parentUri = DocumentUris.pathToUri(parent);
        List<DocumentFile> datas = listChildDocuments(parentUri);
        for (DocumentFile df : datas) {
            // listFiles() already leaves out children without a name
            if (df == null || TextUtils.isEmpty(df.getName())) {
                continue;
            }

            SafFile file = new SafFile(parent, df);
            files.add(file);
        }

        return files;
    }
}
