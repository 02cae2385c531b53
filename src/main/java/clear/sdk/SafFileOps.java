/*
 * Performs Storage Access Framework operations on paths: moving, copying, deleting, renaming and
 * creating directories through DocumentsContract and content provider clients, plus storage volume
 * lookup. Several operations first pass isReady, which runs initStorage, then find the volume
 * whose lowercase path prefixes the given path through loadVolumes, which shares volumeCache
 * across calls. moveFile tries a provider move and falls back to copy then delete. The copy
 * methods judge success by comparing source and target lengths afterwards and remove a mismatched
 * target. Provider clients are kept per authority in providerClients for reuse.
 */
package clear.sdk;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.OperationCanceledException;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.system.Os;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is only for handling SAF files.
 */
@SuppressLint("NewApi")
public class SafFileOps {

    public static final String logTag = SafFileOps.class.getSimpleName();
    
    /**
     * 0 means not yet checked and 2 means ready. initStorage sets 1 while checking and resets to 0
     * when the check fails, so a failed check is repeated on the next call.
     */
    public static int storageState = 0;

    // Cached storage volumes.
    public static volatile List<StorageVolumes.StorageVolumeItem> volumeCache = null;
    
    /**
     * Keyed by URI authority and guarded by synchronizing on the map itself in getProviderClient,
     * since HashMap is not thread-safe on its own.
     */
    public static final Map<String, ContentProviderClient> providerClients = new HashMap<>();

    /**
     * Any exception from initStorage becomes false.
     */
    public static synchronized boolean isReady(Context context) {
        try {
            if (!initStorage(context)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
     * Move file
     * @param cancelable cancelable
     * @return True if move was successful.
     */
    public static boolean moveFile(Context context, SafFile source, SafFile target, CancelTokens.Cancelable cancelable) {
        // When the provider move fails, content is copied and the source deleted. A failed delete
        // returns false while the copied target stays in place.
        boolean success = moveDocument(context, source, target);

        if (!success) {
            success = copyFileViaSaf(context, source, target, cancelable);

            if (success) {
                success = deletePath(context, source.getPath(), cancelable);
            }
        }

        return success;
    }

    /**
     * A missing source fails at once; otherwise success is decided only by the final length
     * comparison. Every exception raised during the copy is swallowed.
     */
    public static boolean copyFileViaSaf(Context context, SafFile source, SafFile target,
                                                 CancelTokens.Cancelable cancelable) {
        if (context == null || source == null || target == null || !source.exists()) {
            return false;
        }

        ParcelFileDescriptor.AutoCloseInputStream inStream = null;
        ParcelFileDescriptor.AutoCloseOutputStream outStream = null;

        try {
            if (source.exists()) {
                // An existing target is removed first: through SAF on a non-primary volume,
                // otherwise through SafFile.delete.
                StorageVolumes.StorageVolumeItem dstVolume = findVolumeForPath(context, target.getAbsolutePath(), true);
                if (target.exists()) {
                    if ((dstVolume != null) && !dstVolume.isPrimary) {
                        deletePath(context, target.getAbsolutePath(), cancelable);
                    } else {
                        target.delete();
                    }
                }

                // First try SAF.
                final ContentResolver cr = context.getContentResolver();
                final Uri sourceUri = DocumentUris.pathToUri(source.getAbsolutePath());
                final ParcelFileDescriptor inPfd = getProviderClient(cr, sourceUri).openFile(sourceUri, "r");
                inStream = new ParcelFileDescriptor.AutoCloseInputStream(inPfd);

                final Uri targetUri = DocumentUris.pathToUri(target.getAbsolutePath());
                SafPermissions.createDocumentUriForFile(context, target, "*/*");
                final ParcelFileDescriptor outPfd = getProviderClient(cr, targetUri).openFile(targetUri, "w");
                outStream = new ParcelFileDescriptor.AutoCloseOutputStream(outPfd);

                // Preallocate space for the target.
                final StorageManager sm = SdkContext.context.getSystemService(StorageManager.class);
                final long sourceSize = inPfd.getStatSize();
                final FileDescriptor targetFd = outPfd.getFileDescriptor();
                // Allocation is attempted only for a positive size. getStatSize returns -1 when
                // the size is unknown, so such sources skip it.
                if (sourceSize > 0 && sm.isAllocationSupported(targetFd)) {
                    sm.allocateBytes(targetFd, sourceSize);
                }

                // Do a copy.
                try {
                    // A cancellation thrown by the copier ends the copy early without reporting
                    // it. The length check below then fails unless every byte was already written.
                    StreamCopier.copy(inStream, outStream);
                } catch (OperationCanceledException ignored) {
                    // Nothing to do
                } 

                try {
                    // Flushes written data to storage before the length check reads the target
                    // size.
                    Os.fsync(outPfd.getFileDescriptor());
                } catch (Exception ignored) {
                    // Nothing to do
                } 

                try {
                    Os.close(outPfd.getFileDescriptor());
                } catch (Exception ignored) {
                    // Nothing to do
                } 

                try {
                    // A pending error reported by the reading side is ignored. Only the length
                    // comparison decides the result.
                    inPfd.checkError();
                } catch (IOException ignored) {

                }
            }

        } catch (Throwable ignore) {

        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Throwable ignored) {

                }
            }

            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Throwable ignored) {

                }
            }

        }

        // Equal lengths are the only success test. For example, a 10-byte source with a 4-byte
        // target after an interrupted copy returns false and removes the partial target.
        if (source.length() != target.length()) {
            if (target.exists()) {
                deletePath(context, target.getAbsolutePath(), cancelable);
            }
            return false;
        }

        return true;
    }

    /**
     * Get list of storage volumes without the primary ones.
     * @param useCache useCache
     * @return The list of storage volumes excluding primary.
     */
    public static synchronized List<StorageVolumes.StorageVolumeItem> listVolumes(Context context, boolean useCache) {
        List<StorageVolumes.StorageVolumeItem> volumes = loadVolumes(context, useCache);
        if (CollectionUtils.isNullOrEmpty(volumes)) {
            return null;
        }

        // Works on a copy, so removing primary entries leaves the shared volumeCache unchanged.
        // Returns null when nothing is loaded, but an empty list when every volume is primary.
        List<StorageVolumes.StorageVolumeItem> items = new ArrayList<>(volumes);

        Iterator<StorageVolumes.StorageVolumeItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            StorageVolumes.StorageVolumeItem v = iterator.next();
            if (v.isPrimary) {
                iterator.remove();
            }
        }

        return items;
    }

    /**
     * Check if folder is writable
     * @param folder folder
     * @return True, if writable
     */
    public static synchronized boolean isWritable(Context context, String folder) {
        // findVolumeExact matches only a volume root itself, ignoring case, so a path inside a
        // volume returns false here.
        final StorageVolumes.StorageVolumeItem item = findVolumeExact(context, folder, true);
        if (item == null) {
            return false;
        }

        if (!SafPermissions.hasPersistedPermission(context, folder)) {
            return false;
        }

        // Probe by creating and deleting a temporary document in the volume root.
        try {
            // Builds a tree URI rooted at the volume (uuid followed by a colon) and that tree's
            // root document URI. The probe file is named after the current time in milliseconds
            // with a .txt suffix.
            Uri treeUri = DocumentUris.buildTreeUri(DocumentUris.providerAuthority, item.uuid + ":");
            Uri docUri = DocumentUris.buildDocumentUri(treeUri, DocumentUris.getTreeDocumentId(treeUri));

            ContentResolver resolver = context.getContentResolver();
            Uri fileUri = DocumentsContract.createDocument(resolver, docUri, "text/plain", System.currentTimeMillis() + ".txt");

            if (fileUri == null) {
                return false;
            }

            // Writability needs both the create and the delete to succeed. Any exception also
            // yields false.
            Boolean result = DocumentsContract.deleteDocument(resolver, fileUri);
            if (result == null) {
                return false;
            }

            return result;
        } catch (Throwable ignored) {

        }

        return false;
    }


    /**
     * @return The first non-primary storage item or <code>null</code> if not found.
     */
    public static synchronized StorageVolumes.StorageVolumeItem getFirstSecondaryVolume(Context context) {
        if (!isReady(context)) {
            return null;
        }

        // Reloads volumes with useCache false, which also refreshes volumeCache for later cached
        // lookups.
        List<StorageVolumes.StorageVolumeItem> volumes = listVolumes(context, false);
        if (volumes == null || volumes.size() == 0) {
            return null;
        }

        return volumes.get(0);
    }


    /**
     * Look for the volume item whose path equals the given path, ignoring case.
     * @param folderLowerPath The folder path
     * @return Volume item for folder name or <code>null</code> if none.
     */
    public static synchronized StorageVolumes.StorageVolumeItem findVolumeExact(Context context, String folderLowerPath, boolean useCache) {
        if ((context == null) || TextUtils.isEmpty(folderLowerPath)) {
            return null;
        }

        if (!isReady(context)) {
            return null;
        }

        List<StorageVolumes.StorageVolumeItem> volumes = loadVolumes(context, useCache);

        if (volumes == null || volumes.size() == 0) {
            return null;
        }

        StorageVolumes.StorageVolumeItem matchedVolume = null;
        // The first match in load order wins.
        for (StorageVolumes.StorageVolumeItem volume : volumes) {
            if (volume.lowerPath.equalsIgnoreCase(folderLowerPath)) {
                matchedVolume = volume;
                break;
            }
        }

        if (matchedVolume == null) {
            return null;
        }

        return matchedVolume;
    }

    /**
     * Works depth first: children are deleted before their directory, stopping at the first child
     * that fails. A null or missing entry counts as already deleted. Cancellation between children
     * returns false, with earlier children already gone. Each entry is deleted through a document
     * URI built from its path and the volume.
     */
    public static boolean deleteRecursive(File fileOrDirectory, ContentResolver cr, StorageVolumes.StorageVolumeItem volume, CancelTokens.Cancelable cancelable) {
        boolean success = true;
        if (fileOrDirectory == null) {
            return true;
        }

        if (!fileOrDirectory.exists()) {
            return true;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();

            if (files != null) {
                for (File item : files) {
                    // Checked before each child, so a cancel takes effect only between entries.
                    if ((cancelable != null) && cancelable.isCancelled()) {
                        return false;
                    }

                    if (!deleteRecursive(item, cr, volume, cancelable)) {
                        success = false;
                        break;
                    }
                }
            }
        }

        if (success) {
            String path = fileOrDirectory.getAbsolutePath();

            try {
                Uri vf = DocumentUris.buildVolumeUri(path, volume);
                Boolean result = DocumentsContract.deleteDocument(cr, vf);

                if (result == null) {
                    return false;
                }

                return result;
            } catch (Throwable ignore) {

            }
        }
        return false;
    }

    /**
     * Delete path
     * @param cancelable cancelable
     * @return True on delete success
     */
    public static synchronized boolean deletePath(Context context, String path, CancelTokens.Cancelable cancelable) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }

        if (!isReady(context)) {
            return false;
        }

        // Must have already initialized storage.
        StorageVolumes.StorageVolumeItem volume = findVolumeForPath(context, path, true);

        if (volume == null) {
            return false;
        }

        ContentResolver cr = context.getContentResolver();
        boolean deleted = false;
        // SAF paths are deleted with one provider call. Other paths on a found volume go through
        // deleteRecursive, which walks the tree using SafFile listings.
        if (ScopedFiles.isSafPath(path)){
            try {
                Uri vf = DocumentUris.pathToUri(path);
                deleted = DocumentsContract.deleteDocument(cr, vf);
            } catch (Exception ignore) {

            }
        } else {
            deleted = deleteRecursive(new SafFile(path), cr, volume, cancelable);
        }
        return deleted;
    }

    public static synchronized boolean initStorage(Context context) {
        if (storageState == 0) {
            storageState = 1;

            // On failure the state goes back to 0, so a later call checks the package again.
            if (!PackageChecker.isPackageEnabled(context,"com.android.externalstorage")) {
                storageState = 0;
                return false;
            }

            storageState = 2;
        }

        if (storageState == 2) {
            return true;
        }

        return false;
    }

    public static boolean moveDocument(Context context, SafFile source, SafFile target) {
        if (context == null || source == null) {
            return false;
        }

        // Precondition: target is non-null and has a parent directory. That parent is created
        // through SafFile.mkdirs before the readiness and volume checks, so a failed move can
        // still leave new directories behind.
        SafFile targetDir = target.getParentDirectory();
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                return false;
            }
        }

        String path = source.getAbsolutePath();

        if (!isReady(context)) {
            return false;
        }

        // Only the source path's volume is looked up. The target's volume is not checked here.
        StorageVolumes.StorageVolumeItem volume = findVolumeForPath(context, path, true);

        if (volume == null) {
            return false;
        }

        try {
            ContentResolver cr = context.getContentResolver();

            // source parent dir uri
            Uri sourceDirUri = DocumentUris.pathToUri(source.getParent());
            Uri targetDirUri = DocumentUris.pathToUri(target.getParent());
            // The move takes the source document URI plus the source and target parent URIs, all
            // derived from paths. A null result or any exception means failure.
            Uri doc = DocumentsContract.moveDocument(cr, source.getUri(), sourceDirUri, targetDirUri);
            if (doc != null) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * Rename a document
     * @param context context
     * @param dir file or directory to rename
     * @param name new name
     *
     * @return True on success
     */
    public static boolean renameDocument(Context context, File dir, String name) {
        if (context == null || dir == null) {
            return false;
        }

        String path = dir.getAbsolutePath();

        if (!isReady(context)) {
            return false;
        }

        StorageVolumes.StorageVolumeItem volume = findVolumeForPath(context, path, true);

        if (volume == null) {
            return false;
        }

        try {
            ContentResolver cr = context.getContentResolver();
            // The URI comes from buildVolumeUri with the found volume rather than from pathToUri.
            // name is a new display name, not a path.
            Uri sourceUri = DocumentUris.buildVolumeUri(dir.getAbsolutePath(), volume);
            Uri doc = DocumentsContract.renameDocument(cr, sourceUri, name);
            if (doc != null) {
                return true;
            }
        } catch (Throwable ignored) {

        }

        return false;
    }

    /**
     * Ensure the SAF directory exists. Create it if it doesn't. Creates missed directories if necessary.
     *
     * @param context context
     * @param newDirectory item folder
     * @return True if the directory exists or was created successfully, false otherwise
     */
    public static boolean ensureDirectory(Context context, SafFile newDirectory) {
        if (context == null || newDirectory == null) {
            return false;
        }

        // Must have already initialized storage.
        StorageVolumes.StorageVolumeItem volume = findVolumeForPath(context, newDirectory.getAbsolutePath(), true);

        if (volume == null) {
            return false;
        }

        // An existing entry counts as success only if it is a directory. A file already at the
        // path returns false.
        if (newDirectory.exists()) {
            return newDirectory.isDirectory();
        }

        try {
            File dir = newDirectory;
            LinkedList<String > folders = new LinkedList<>();

            // First go up, to find the nearest existing directory.

            while(!dir.exists()) {
                // Collects missing names from the leaf upward. For /v/a/b/c where only /v/a
                // exists, folders becomes [b, c] and dir stops at /v/a.
                folders.addFirst(dir.getName());
                dir = new SafFile(dir.getParent());
            }
            // Now create the rest of the tree.
            while (folders.size() > 0) {
                String folder = folders.removeFirst();
                SafFile file = new SafFile(dir.getAbsolutePath() + File.separator + folder);
                // Each level is created as a directory document under the last existing or newly
                // created one. A null URI stops the walk and leaves the levels already created.
                Uri ouri = SafPermissions.createDocumentUri(context, file.getAbsolutePath(), DocumentsContract.Document.MIME_TYPE_DIR);
                if (ouri == null) {
                    return false;
                }
                dir = file;
            }
            return true;
        } catch (Throwable ignored) {

        }

        return false;
    }


    /**
     * Copy using streams
     *
     * @param source source
     * @param target target
     * @param cancelable cancelable
     * @return True on success
     */
    public static boolean copyFileStreams(Context context, SafFile source, SafFile target, CancelTokens.Cancelable cancelable) {

        if (context == null || source == null || target == null || !source.exists()) {
            return false;
        }

        // Precondition: target has a parent directory, which is created when missing.
        SafFile targetDirectory = target.getParentDirectory();
        if (!targetDirectory.exists()) {
            if (!targetDirectory.mkdirs()) {
                return false;
            }
        }

        if (ScopedFiles.isScopedStorageActive()) {
            // The filesystem is not writable with FileOutputStream here.
            return copyFileViaSaf(context, source, target, cancelable);
        }

        FileOutputStream outStream = null;
        FileInputStream inStream = null;

        try {
            if (source.exists()) {
                StorageVolumes.StorageVolumeItem dstVolume = findVolumeForPath(context, target.getAbsolutePath(), true);
                if (target.exists()) {
                    if ((dstVolume != null) && !dstVolume.isPrimary) {
                        deletePath(context, target.getAbsolutePath(), cancelable);
                    } else {
                        target.delete();
                    }
                }

                inStream = new FileInputStream(source);
                // SafStreams falls back to a provider stream when FileOutputStream cannot open the
                // path, and returns null if both fail.
                outStream = SafStreams.openOutputStream(target.getAbsolutePath());
                byte[] buffer = new byte[2048];
                int byteCount = 0;

                int maxBytes = buffer.length * 10;

                while ((byteCount = inStream.read(buffer)) != -1) {
                    // Cancellation stops after a read but before that chunk is written. The length
                    // check below then removes the partial target.
                    if (cancelable != null && cancelable.isCancelled()) {
                        break;
                    }

                    maxBytes -= byteCount;
                    if (maxBytes <= 0) {
                        maxBytes = buffer.length * 10;
                    }

                    outStream.write(buffer, 0, byteCount);
                }

                outStream.flush();
            }
        } catch (Throwable th) {

        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Throwable ignored) {

                }
            }

            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Throwable ignored) {

                }
            }

        }

        // For example, if the copy stopped after 2048 of 5000 bytes, the lengths differ, so the
        // target is deleted and false is returned.
        if (source.length() != target.length()) {
            if (target.exists()) {
                deletePath(context, target.getAbsolutePath(), cancelable);
            }
            return false;
        }

        return true;
    }

    /**
     * Returns the cached volumes, reloading them when there is no cache or useCache is false.
     */
    public static synchronized List<StorageVolumes.StorageVolumeItem> loadVolumes(Context context, boolean useCache) {
        // A null result from getStorageVolumes is stored as well, so the next cached call loads
        // again.
        if (volumeCache == null || !useCache) {
            volumeCache = StorageVolumes.getStorageVolumes(context);
        }

        return volumeCache;
    }

    public static StorageVolumes.StorageVolumeItem findVolumeForPath(Context context, String path, boolean useCache) {
        List<StorageVolumes.StorageVolumeItem> volumes = loadVolumes(context, useCache);
        if (CollectionUtils.isNullOrEmpty(volumes)) {
            return null;
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        for (StorageVolumes.StorageVolumeItem volume : volumes) {
            String volumePath = volume.lowerPath;
            // Only path is lowercased, so a volume's lowerPath must already be lowercase to match.
            // For example, /Storage/X/a matches a volume with lowerPath /storage/x. The first
            // match wins.
            if (path.toLowerCase().startsWith(volumePath)) {
                return volume;
            }
        }
        return null;
    }


    /**
     * Cache content providers
     * @param contentResolver c
     * @param u u
     * @return client
     * @throws RemoteException If the provider cannot be acquired
     */
    public static ContentProviderClient getProviderClient(ContentResolver contentResolver, Uri u) throws RemoteException {
        synchronized (providerClients) {
            // The first client acquired for an authority is reused for every later URI with that
            // authority. acquireProviderClient throws instead of returning null, so null is never
            // stored.
            ContentProviderClient client = providerClients.get(u.getAuthority());
            if (client == null) {
                client = acquireProviderClient(contentResolver, u.getAuthority());
                providerClients.put(u.getAuthority(), client);
            }
            assert client != null;
            return client;
        }
    }

    /**
     * Acquire a content provider client for the authority
     * @param resolver ContentResolver
     * @param authority authority
     * @return Acquired ContentProviderClient
     * @throws RemoteException If failed
     */
    public static ContentProviderClient acquireProviderClient(ContentResolver resolver, String authority) throws RemoteException {
        // acquireContentProviderClient returns null when no provider serves the authority, which
        // is turned into a RemoteException here.
        ContentProviderClient client = resolver.acquireContentProviderClient(authority);
        if (client == null) {
            throw new RemoteException("Failed to acquire provider for " + authority);
        }
        return client;
    }
}
