/*
 * Wraps java.io.File so that paths accepted by ScopedFiles.isSafPath are served through a
 * DocumentFile tree document, while other paths keep plain File behaviour. Constructors that build
 * a path test it and, on a match, resolve the document from SdkContext.context. The document field
 * then decides in most overrides whether a call goes to the document or to super. delete and
 * mkdirs first try ordinary file I/O and fall back to SafFileOps only when SdkContext.safEnabled
 * is set. Listing defers first to any DirectoryLister in SdkContext.fileLister.
 */
package clear.sdk;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SafFile extends File  {
    /**
     * Null when the path was not a SAF path at construction. Being transient, it is skipped by
     * Java serialization, so a deserialized instance has a null document and behaves as a plain
     * File.
     */
    public transient DocumentFile document;

    public SafFile(String pathname) {
        super(pathname);
        // The test uses the raw pathname as given, not the absolute path.
        if (ScopedFiles.isSafPath(pathname)) {
            Uri uri = DocumentUris.pathToUri(pathname);
            document = DocumentFile.fromTreeUri(SdkContext.context, uri);
        }
    }
    
    /**
     * Prefers the document's own URI. Without a document the URI is derived from the absolute
     * path, so a URI is returned for non-SAF paths too.
     */
    public Uri getUri() {
        if (document != null) {
            return document.getUri();
        } else{
            return DocumentUris.pathToUri(super.getAbsolutePath());
        }
    }

    public SafFile(String parent, String child) {
        super(parent, child);

        // The tested string is built by plain concatenation, so it is not normalized the way
        // super's path is.
        String path = parent + File.separator + child;
        if (ScopedFiles.isSafPath(path)) {
            Uri uri = DocumentUris.pathToUri(path);
            document = DocumentFile.fromTreeUri(SdkContext.context, uri);
        }
    }

    public SafFile(File parent, String child) {
        super(parent, child);

        // Precondition: parent must be non-null, since it is dereferenced here.
        String path = parent.getAbsolutePath() + File.separator + child;
        if (ScopedFiles.isSafPath(path)) {
            Uri uri = DocumentUris.pathToUri(path);
            document = DocumentFile.fromTreeUri(SdkContext.context, uri);
        }
    }

    /**
     * The document is resolved again from the absolute path. Any document held by a SafFile
     * argument is not carried over.
     */
    public SafFile(File file) {
        this(file.getAbsolutePath());
    }

    /**
     * Wraps an already resolved document under parent, with no isSafPath test. The path is parent
     * plus the document's name.
     */
    public SafFile(String parent, DocumentFile document) {
        super(parent + File.separator + document.getName());

        this.document = document;
    }

    @Override
    public File getParentFile() {
        return getParentDirectory();
    }

    /**
     * Cuts the path at its last separator, so "/a/b/c" gives "/a/b". "/a" gives an empty string
     * and therefore null, not the root.
     */
    public SafFile getParentDirectory() {
        final String path = getParentPath(getAbsolutePath());
        if (!TextUtils.isEmpty(path)) {
            return new SafFile(path);
        } else {
            return null;
        }
    }

    private String getParentPath(String path) {
        int idx = path.lastIndexOf(File.separatorChar);
        // idx > 0 rather than >= 0, so a path whose only separator is the leading one, or that has
        // none, has no parent here.
        if (idx > 0) {
            return path.substring(0, idx);
        } else {
            return "";
        }
    }

    public Uri getParentUri() {
        return DocumentUris.pathToUri(super.getParent());
    }

    @Override
    public boolean canRead() {
        if (document == null) {
            return super.canRead();
        }

        return document.canRead();
    }

    @Override
    public boolean canWrite() {
        if (document == null) {
            return super.canWrite();
        }

        return document.canWrite();
    }

    @Override
    public boolean createNewFile() throws IOException {
        // For a document-backed file, returns false on an empty name, on a parent without a
        // document, or when createChild returns null. The child is created with a wildcard MIME
        // type.
        if (document == null) {
            return super.createNewFile();
        }

        String name = getName();
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        // The new document goes into the parent directory's document, not into this file's own.
        SafFile parent = getParentDirectory();
        return parent != null && parent.document != null && parent.document.createChild("*/*", name) != null;
    }

    /**
     * Plain files are reported deletable without any check. For documents, the provider's flag
     * bits are masked with FLAG_SUPPORTS_DELETE.
     */
    @SuppressLint("NewApi")
    public boolean canDelete() {
        if (document == null) {
            return true;
        }

        return (DocumentFlags.getDocumentFlags(SdkContext.context, document.getUri()) & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0;
    }

    @Override
    public boolean delete() {
        boolean delete = false;

        try {
            // Deletion is always tried first on a plain File built from the absolute path. Any
            // exception there counts as a failed delete.
            delete = new File(getAbsolutePath()).delete();
        } catch (Exception ignore) {

        }
        
        if (!SdkContext.safEnabled) {
            return delete;
        }

        if (!delete) {
            if (isFile()) {
                delete = SafFileOps.deletePath(SdkContext.context, getAbsolutePath(), null);
            } else {
                // A directory with entries is refused, as File.delete does. An empty or null
                // listing lets the provider delete it.
                String[] list = list();
                if (list != null && list.length > 0) {
                    return false;
                }

                delete = SafFileOps.deletePath(SdkContext.context, getAbsolutePath(), null);
            }
        }

        return delete;
    }

    @Override
    public boolean exists() {
        if (document != null) {
            // Check the path first, fall back to the document on errors other than "not found".
            try {
                // Os.access throws ErrnoException on failure, so ENOENT is a definite false. Other
                // errors, such as a permission denial, defer to the document.
                return Os.access(getAbsolutePath(), OsConstants.F_OK);
            } catch (Exception e) {
                if (e instanceof ErrnoException && ((ErrnoException)e).errno == OsConstants.ENOENT) {
                    return false;
                } else {
                    return document.exists();
                }
            }
        } else {
            return super.exists();
        }
    }

    @Override
    public boolean isDirectory() {
        if (document != null) {
            return document.isDirectory();
        }
        return super.isDirectory();
    }

    @Override
    public boolean isFile() {
        if (document != null) {
            return document.isFile();
        }

        return super.isFile();
    }

    /**
     * Only the leading dot decides, for document-backed and plain paths alike.
     */
    @Override
    public boolean isHidden() {
        return getName().startsWith(".");
    }

    @Override
    public long lastModified() {
        if (document != null) {
            return document.lastModified();
        }

        return super.lastModified();
    }

    @Override
    public long length() {
        if (document != null) {
            return document.length();
        }
        return super.length();
    }

    @Override
    @SuppressLint("NewApi")
    public String[] list() {
        // A configured DirectoryLister takes precedence over both the document and the filesystem,
        // and a null result from it is returned as null.
        DirectoryLister lister = SdkContext.fileLister;
        if (lister != null) {
            List<String> nameList = lister.listNames(getAbsolutePath());
            if (nameList != null) {
                return nameList.toArray(new String[nameList.size()]);
            } else {
                return null;
            }
        }

        if (document != null) {
            return document.list();
        }

        return super.list();
    }

    @Override
    public File[] listFiles() {
        DirectoryLister lister = SdkContext.fileLister;
        if (lister != null) {
            return lister.listFiles(getAbsolutePath());
        }

        if (document != null) {
            // Children come from SafPermissions by path, not from this document. They are stored
            // into a SafFile array, so each element must be a SafFile or toArray throws
            // ArrayStoreException.
            List<?> files = SafPermissions.listChildFiles(getAbsolutePath());
            return files.toArray(new SafFile[files.size()]);
        }

        return super.listFiles();
    }

    @Override
    public boolean mkdirs() {
        boolean mk = false;
        try {
            mk = super.mkdirs();
        } catch (Exception ignore) {

        }

        if (!SdkContext.safEnabled) {
            return mk;
        }

        // The provider route runs only when the filesystem call failed or threw, and only when SAF
        // is enabled.
        if (!mk) {
            mk = SafFileOps.ensureDirectory(SdkContext.context, this);
        }

        return mk;
    }

    @Override
    public boolean renameTo(File dest) {
        // use java io
        if (document == null && !ScopedFiles.isSafPath(dest.getAbsolutePath())) {
            if (super.renameTo(dest)) {
                return true;
            }
        }

        if (!SdkContext.safEnabled) {
            return false;
        }

        // rename dir or file
        if (TextUtils.equals(getParent(), dest.getParent()) && !TextUtils.equals(getName(), dest.getName())) {
            // Three cases are picked by comparing parent and name. Same parent with a new name
            // renames in place. A new parent with the same name moves. When both differ, the entry
            // moves under its old name and is then renamed. Same parent and same name returns
            // false.
            return SafFileOps.renameDocument(SdkContext.context, this, dest.getName());
        }
        // move dir or file
        else if(!TextUtils.equals(getParent(), dest.getParent()) && TextUtils.equals(getName(), dest.getName())) {
            return SafFileOps.moveFile(SdkContext.context, this, new SafFile(dest), null);
        }
        // move and rename
        else if (!TextUtils.equals(getParent(), dest.getParent()) && !TextUtils.equals(getName(), dest.getName())) {
            // For example, /x/a to /y/b first moves to /y/a, then renames that to b. If the move
            // fails, nothing is renamed.
            String target = dest.getParent() + File.separator + this.getName();
            if (SafFileOps.moveFile(SdkContext.context, this, new SafFile(target), null)) {
                return SafFileOps.renameDocument(SdkContext.context, new SafFile(target), dest.getName());
            }
        }

        return false;
    }

    @Override
    public boolean setLastModified(long time) {
        // Document-backed files always report false and keep their time.
        if (document != null) {
            return false;
        }

        return super.setLastModified(time);
    }
}
