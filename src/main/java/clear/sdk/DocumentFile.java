/*
 * Abstract handle on one document in a document tree, with a fixed link to the parent it was
 * reached from. Subclasses answer every query (name, type, size, permissions, children)
 * themselves. fromTreeUri is the entry point: it builds the root handle, which has no parent, and
 * TreeDocumentFile instances then hand out child handles that point back to it.
 */
package clear.sdk;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

public abstract class DocumentFile {
    public final DocumentFile parent;

    public DocumentFile(DocumentFile parent) {
        this.parent = parent;
    }

    public abstract DocumentFile createChild(String mimeType, String displayName);

    public abstract Uri getUri();

    public abstract String getName();

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract long length();

    public abstract long lastModified();

    public abstract boolean canRead();

    public abstract boolean canWrite();

    public abstract boolean exists();

    public abstract DocumentFile[] listFiles();

    public abstract String[] list();

    /**
     * Builds the root handle, or returns null if anything throws. A URI with no tree segment makes
     * getTreeDocumentId throw, so it also gives null. If the tree URI already names a document
     * inside the tree, that document becomes the root in place of the tree's own document.
     */
    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        try {
            String rootDocumentId;
            String treeDocumentId;

            treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);
            rootDocumentId = DocumentsContract.isDocumentUri(context, treeUri) ? DocumentsContract.getDocumentId(treeUri) : treeDocumentId;
            Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, rootDocumentId);

            return new TreeDocumentFile(null, context, documentUri);
        } catch (Exception e) {
            return null;
        }
    }
}
