/*
 * Each check runs a one-column query on the document's URI through the content resolver and reads
 * the first row. A failed query, an empty result or a null value becomes null or 0, which the
 * checks read as false. isWritableDocument chains several such queries, and each is a separate
 * provider call.
 */
package clear.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

/**
 * Reads one column of a document through its provider.
 */
public class DocumentFlags {

    /**
     * Any exception from the resolver is swallowed and returned as null, so callers see it as an
     * absent value.
     */
    private static Cursor query(Context context, Uri uri, String column) {
        try {
            return context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String queryString(Context context, Uri uri, String column) {
        Cursor c = query(context, uri, column);
        try {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
            return null;
        } finally {
            // The finally block closes the cursor on every path, including when reading the value
            // throws.
            if (c != null) {
                c.close();
            }
        }
    }

    private static long queryLong(Context context, Uri uri, String column) {
        Cursor c = query(context, uri, column);
        try {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getLong(0);
            }
            // 0 stands both for a failed query and for a real value of 0, so a zero size or
            // timestamp cannot be told apart from an error.
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static long getDocumentFlags(Context context, Uri uri) {
        return queryLong(context, uri, DocumentsContract.Document.COLUMN_FLAGS);
    }

    public static String getName(Context context, Uri uri) {
        return queryString(context, uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    private static String getType(Context context, Uri uri) {
        return queryString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE);
    }

    public static boolean isDirectory(Context context, Uri uri) {
        // A null type never equals the directory type, so a document the provider gives no type
        // for is not a folder.
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(getType(context, uri));
    }

    public static boolean isFile(Context context, Uri uri) {
        String type = getType(context, uri);
        // A document with no type is neither a file nor a folder here.
        return !TextUtils.isEmpty(type) && !DocumentsContract.Document.MIME_TYPE_DIR.equals(type);
    }

    public static long length(Context context, Uri uri) {
        return queryLong(context, uri, DocumentsContract.Document.COLUMN_SIZE);
    }

    public static long lastModified(Context context, Uri uri) {
        return queryLong(context, uri, DocumentsContract.Document.COLUMN_LAST_MODIFIED);
    }

    public static boolean canRead(Context context, Uri uri) {
        // Readable means only that the provider answered with a MIME type; no permission is
        // checked.
        return !TextUtils.isEmpty(getType(context, uri));
    }

    public static boolean canWrite(Context context, Uri uri) {
        long flags = getDocumentFlags(context, uri);
        // Any one of delete, write or create-in-folder support counts. A file the provider lets be
        // deleted but not written still passes.
        return !TextUtils.isEmpty(getType(context, uri))
                && (flags & (DocumentsContract.Document.FLAG_SUPPORTS_DELETE | DocumentsContract.Document.FLAG_SUPPORTS_WRITE
                | DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE)) != 0;
    }

    public static boolean isWritableDocument(Context context, Uri uri) {
        return exists(context, uri) && canWrite(context, uri);
    }

    public static boolean exists(Context context, Uri uri) {
        // The document id is queried only as a presence test. null means the document is missing
        // or could not be queried.
        return queryString(context, uri, DocumentsContract.Document.COLUMN_DOCUMENT_ID) != null;
    }
}
