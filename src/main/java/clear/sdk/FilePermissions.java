package clear.sdk;

import android.system.Os;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * The engine's own text files (one entry a line) and the modes of its files.
 */
public class FilePermissions {

    /**
     * The lines of the file; null when it cannot be read.
     */
    public static List<String> readLines(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return ListUtils.readLines(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the lines, replacing the file; false when it cannot be written.
     */
    public static boolean writeLines(String path, List<String> lines) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            ListUtils.closeQuietly(writer);
        }
    }

    /**
     * True when the list holds the path, letter case aside.
     */
    public static boolean containsPath(List<String> paths, String path) {
        for (String p : paths) {
            if (p != null && p.equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the file's mode; the owner stays as it is (uid and gid -1). Failures are ignored.
     */
    public static void setPermissions(String path, int mode, int uid, int gid) {
        try {
            Os.chmod(path, mode);
        } catch (Exception e) {
        }
    }
}
