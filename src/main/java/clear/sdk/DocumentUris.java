/*
 * Maps filesystem paths on a mounted volume to document ids and content URIs for the provider
 * named by providerAuthority, and builds tree and document URIs by hand. The path-based methods
 * ask SafFileOps.findVolumeForPath for the volume that holds the path. They then strip the
 * volume's path to get a relative part, which is prefixed with the volume uuid and a colon.
 * Failure shows up as an empty string or Uri.EMPTY, not as null or an exception.
 */
package clear.sdk;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class DocumentUris {
    public static final String TAG = "s";

    /**
     * Format string with two %s slots; fileToUri fills both with the volume uuid. All four
     * constants are decoded once, when the class loads.
     */
    public static final String uriFormat = StringCodec.decode("Y29udGVudDovL2NvbS5hbmRyb2lkLmV4dGVybmFsc3RvcmFnZS5kb2N1bWVudHMvdHJlZS8lcyUlM0EvZG9jdW1lbnQvJXMlJTNB");
    public static final String extraValue = StringCodec.decode("Y29udGVudDovL2NvbS5hbmRyb2lkLmV4dGVybmFsc3RvcmFnZS5kb2N1bWVudHMvdHJlZS8lcyUlM0E=");
    public static final String secondExtraValue = StringCodec.decode("Y29udGVudDovL2NvbS5hbmRyb2lkLmV4dGVybmFsc3RvcmFnZS5kb2N1bWVudHMvdHJlZS9wcmltYXJ5JTNB");
    public static final String providerAuthority = StringCodec.decode("Y29tLmFuZHJvaWQuZXh0ZXJuYWxzdG9yYWdlLmRvY3VtZW50cw==");

    public static Uri buildTreeUri(String authority, String treeId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ContentResolver.SCHEME_CONTENT).authority(authority).appendPath("tree").appendPath(treeId);
        return builder.build();
    }

    /**
     * Example: volume path /storage/ABCD-1234 with uuid ABCD-1234, and path
     * /storage/ABCD-1234/DCIM/a.jpg, gives ABCD-1234:DCIM/a.jpg. The volume root itself gives
     * ABCD-1234:. With no volume, or a volume that has no uuid, the result is an empty string.
     */
    public static String getDocumentIdForPath(String path) {
        StorageVolumes.StorageVolumeItem storageVolume = SafFileOps.findVolumeForPath(SdkContext.context, path, false);
        if (storageVolume == null || storageVolume.uuid == null) {
            return "";
        }

        String fileAbsolutePath = new File(path).getAbsolutePath();

        if (fileAbsolutePath.endsWith(File.separator)) {
            fileAbsolutePath = fileAbsolutePath.substring(0, fileAbsolutePath.length() - 1);
        }

        String id;
        // At the root there is no trailing separator to remove, so the whole volume path is
        // stripped and the id part is empty.
        if (TextUtils.equals(fileAbsolutePath, storageVolume.path)) {
            id = fileAbsolutePath.replace(storageVolume.path, "");
        } else {
            id = fileAbsolutePath.replace(storageVolume.path + File.separator, "");
        }

        return storageVolume.uuid + ":" + id;
    }

    public static StringBuilder newStringBuilder(String arg) {
        return new StringBuilder(arg);
    }

    /**
     * Takes the authority and tree id from treeUri and appends the document id. appendPath encodes
     * the id, so a slash in a relative path becomes %2F and the id stays one segment.
     */
    public static Uri buildDocumentUri(Uri treeUri, String documentId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ContentResolver.SCHEME_CONTENT).authority(treeUri.getAuthority()).appendPath("tree").appendPath(getTreeDocumentId(treeUri)).appendPath("document").appendPath(documentId);
        return builder.build();
    }

    /**
     * getPathSegments returns decoded segments. For .../tree/ABCD-1234%3A this returns ABCD-1234:,
     * and for any URI whose first segment is not tree it returns an empty string.
     */
    public static String getTreeDocumentId(Uri treeUri) {
        List<String> paths = treeUri.getPathSegments();
        if (paths.size() >= 2 && "tree".equals(paths.get(0))) {
            return paths.get(1);
        }
        return "";
    }

    /**
     * Assumes path lies under item's volume and is given in lower case like item.lowerPath,
     * because only lengths are compared. Example: lowerPath /storage/abcd and path
     * /storage/abcd/dcim gives document id <uuid>:dcim. A path no longer than the prefix gives the
     * root document <uuid>:.
     */
    public static Uri buildVolumeUri(String path, StorageVolumes.StorageVolumeItem item) {
        Uri uri;

        String prefix = item.lowerPath + "/";
        if (path.length() <= prefix.length()) {
            Uri treeUri = buildTreeUri(providerAuthority, item.uuid + ":");
            String documentId = getTreeDocumentId(treeUri);
            uri = buildDocumentUri(treeUri, documentId);
        } else {
            String relativePath = path.substring(prefix.length());
            String documentId = item.uuid + ":" + relativePath;
            Uri treeUri = buildTreeUri(providerAuthority, item.uuid + ":");
            uri = buildDocumentUri(treeUri, documentId);
        }

        return uri;
    }

    public static Uri pathToUri(String path) {
        return fileToUri(new File(path));
    }

    /**
     * Returns Uri.EMPTY when no volume matches or the volume has no uuid. The trailing slash is
     * stripped so a root path equals item.path exactly.
     */
    public static Uri fileToUri(File file) {
        String absolutePath = file.getAbsolutePath();
        if (absolutePath.endsWith("/")) {
            absolutePath = absolutePath.substring(0, absolutePath.length() - 1);
        }

        StorageVolumes.StorageVolumeItem item = SafFileOps.findVolumeForPath(SdkContext.context, absolutePath, true);
        if (item == null || item.uuid == null) {
            return Uri.EMPTY;
        }

        // The volume root returns the formatted base as is. Any other path has its relative part
        // appended.
        String uri = String.format(uriFormat, item.uuid, item.uuid);
        if (TextUtils.equals(absolutePath, item.path)) {
            return Uri.parse(uri);
        }

        // Example: item.path /storage/ABCD-1234 and /storage/ABCD-1234/DCIM/x give subPath DCIM/x.
        // That is appended as DCIM%2Fx, so it stays a single encoded document segment.
        String subPath = absolutePath.substring(item.path.length() + 1);
        uri = newStringBuilder(uri).append(subPath.replace("/", "%2F")).toString();

        return Uri.parse(uri);
    }
}
