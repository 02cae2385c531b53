/*
 * DocumentFile backed by a tree-based document URI. Per-document queries are passed on to
 * DocumentFlags, and children are listed with a query on the tree's child-documents URI. Each
 * child handle shares the context and points back to this instance as its parent. Query failures
 * are logged and give empty results, not exceptions.
 */
package clear.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import clean_100.BinderLookup;
import clean_100.ContentQueries;

import java.util.ArrayList;

public class TreeDocumentFile extends DocumentFile {
    public Context mContext;
    public Uri mUri;

    public TreeDocumentFile(DocumentFile parent, Context context, Uri uri) {
        super(parent);
        mContext = context;
        mUri = uri;
    }

    /**
     * Returns null when the provider refuses or createDocument throws. Otherwise the new handle
     * has this document as its parent.
     */
    @Override
    public DocumentFile createChild(String mimeType, String displayName) {
        Uri childUri = createDocument(mContext, mUri, mimeType, displayName);
        return (childUri != null) ? new TreeDocumentFile(this, mContext, childUri) : null;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    /**
     * Each call is a fresh query through DocumentFlags, so nothing is cached. listFiles relies on
     * this call to filter out unnamed children.
     */
    @Override
    public String getName() {
        return DocumentFlags.getName(mContext, mUri);
    }

    @Override
    public boolean isDirectory() {
        return DocumentFlags.isDirectory(mContext, mUri);
    }

    @Override
    public boolean isFile() {
        return DocumentFlags.isFile(mContext, mUri);
    }

    @Override
    public long length() {
        return DocumentFlags.length(mContext, mUri);
    }

    @Override
    public long lastModified() {
        return DocumentFlags.lastModified(mContext, mUri);
    }

    @Override
    public boolean canRead() {
        return DocumentFlags.canRead(mContext, mUri);
    }

    @Override
    public boolean canWrite() {
        return DocumentFlags.canWrite(mContext, mUri);
    }

    @Override
    public boolean exists() {
        return DocumentFlags.exists(mContext, mUri);
    }

    @Override
    public DocumentFile[] listFiles() {
        // Children are listed under this document's own id within the same tree. A document URI is
        // therefore needed, and a plain tree URI here throws from getDocumentId before the try
        // block.
        final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(mUri, DocumentsContract.getDocumentId(mUri));
        final ArrayList<Uri> results = new ArrayList<Uri>();

        Cursor c = null;
        try {
            c = ContentQueries.query(BinderLookup.resolver, childrenUri, new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID
            }, null, null, null);
            // A null cursor throws inside the try block and ends up as the logged failure, leaving
            // an empty result.
            while (c.moveToNext()) {
                final String documentId = c.getString(0);
                final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(mUri, documentId);
                results.add(documentUri);
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            closeQuietly(c);
        }

        final Uri[] result = results.toArray(new Uri[results.size()]);
        final ArrayList<DocumentFile> resultFiles = new ArrayList<DocumentFile>(result.length);
        for (int i = 0; i < result.length; i++) {
            TreeDocumentFile document = new TreeDocumentFile(this, mContext, result[i]);
            // Costs one more name query per child. Children whose name comes back empty are left
            // out.
            if (TextUtils.isEmpty(document.getName())) {
                continue;
            }

            resultFiles.add(document);
        }

        return resultFiles.toArray(new DocumentFile[resultFiles.size()]);
    }

    /**
     * Same query as listFiles, but it asks for display names, so no per-child lookup follows.
     * Empty names are skipped here too.
     */
    @Override
    public String[] list() {
        final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(mUri, DocumentsContract.getDocumentId(mUri));
        final ArrayList<String> results = new ArrayList<String>();

        Cursor c = null;
        try {
            c = ContentQueries.query(BinderLookup.resolver, childrenUri, new String[]{
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME
            }, null, null, null);

            while (c.moveToNext()) {
                final String name = c.getString(0);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                results.add(name);
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            closeQuietly(c);
        }

        return results.toArray(new String[0]);
    }

    /**
     * Any exception from the provider is turned into a null result.
     */
    public static Uri createDocument(Context context, Uri parent, String mimeType, String displayName) {
        try {
            return DocumentsContract.createDocument(context.getContentResolver(), parent, mimeType, displayName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runtime exceptions from close propagate, while checked ones are ignored. A null argument
     * does nothing.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }
}
