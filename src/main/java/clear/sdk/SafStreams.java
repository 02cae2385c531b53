/*
 * Opens byte and character streams for a path. The plain filesystem is tried first; when that
 * throws and SdkContext.safEnabled is set, the same path is opened through its content provider by
 * document URI. Failures are not thrown: each method returns null instead. The File and reader
 * overloads all funnel into the two String-path openers.
 */
package clear.sdk;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

@SuppressLint("NewApi")
public class SafStreams {
    public static final String logTag = "m";

    /**
     * Open an input stream
     *
     * @param path path of file
     * @return Stream
     */
    public static FileInputStream openInputStream(String path) {
        // Any exception from FileInputStream, such as a missing permission, moves on to the
        // provider route.
        try {
            return new FileInputStream(path);
        } catch (Exception ignore) {
        	
        }
        
        try {
            // Pass to saf direct
            if (!SdkContext.safEnabled) {
                return null;
            }

            ContentResolver cr = SdkContext.context.getContentResolver();

            Uri u = DocumentUris.pathToUri(path);

            final ParcelFileDescriptor pfd = SafFileOps.getProviderClient(cr, u).openFile(u, "r");
            // AutoCloseInputStream extends FileInputStream, so the provider stream fits the return
            // type, and closing it also closes the descriptor.
            return new ParcelFileDescriptor.AutoCloseInputStream(pfd);
        } catch (Exception ignored) {

        }

        return null;
    }

    /**
     * Open an output stream
     *
     * @param path Path of file
     * @return outStream
     */
    public static FileOutputStream openOutputStream(String path) {
        return openOutputStream(path, false);
    }

    /**
     * The reader decodes with the platform default charset.
     */
    public static InputStreamReader openReader(File file) {
        FileInputStream inputStream = openInputStream(file.getAbsolutePath());
        if (inputStream != null) {
            return new InputStreamReader(inputStream);
        } else {
            return null;
        }
    }

    public static FileOutputStream openOutputStream(File file) {
        return openOutputStream(file.getAbsolutePath(), false);
    }

    public static InputStreamReader openReader(String filePath) {
        FileInputStream inputStream = openInputStream(filePath);
        if (inputStream != null) {
            return new InputStreamReader(inputStream);
        } else {
            return null;
        }
    }

    public static FileInputStream openInputStream(File file) {
        return openInputStream(file.getAbsolutePath());
    }

    /**
     * Open an output stream
     *
     * @param path Path of file
     * @return outStream
     */
    public static FileOutputStream openOutputStream(String path, boolean append) {
        try {
            return new FileOutputStream(path, append);
        } catch (Exception ignore) {

        }
        
        try {
            // Pass to saf direct
            if (!SdkContext.safEnabled) {
                return null;
            }

            Uri u = DocumentUris.pathToUri(path);

            // When the URI is not a writable document, it is created first with a wildcard MIME
            // type. The creation result is not checked, so a later openFile failure simply yields
            // null.
            if (!DocumentFlags.isWritableDocument(SdkContext.context, u)) {
                SafPermissions.createDocumentUri(SdkContext.context, path, "*/*");
            }

            // "wa" opens for appending and "w" for writing.
            final ParcelFileDescriptor pfd = SafFileOps.getProviderClient(SdkContext.context.getContentResolver(), u).openFile(u, append ? "wa" : "w");
            return new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
        } catch (Exception ignored) {

        }

        return null;
    }


    public static FileOutputStream openOutputStream(File file, boolean append) {
        return openOutputStream(file.getAbsolutePath(), append);
    }
}
