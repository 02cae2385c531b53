package clear.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The name and folder lists the disk scan reads. Names are lower-case, folders relative to a
 * storage root.
 */
public class TrashConfig {
    public static TrashConfig instance;

    public static synchronized TrashConfig getInstance() {
        if (instance == null) {
            instance = new TrashConfig();
        }
        return instance;
    }

    // folders the walk never enters
    public List<String> getSkipDirs() {
        return new ArrayList<>(Arrays.asList("android/obb", "lost.dir", ".android_secure"));
    }

    // entries the walk never offers to the scanners
    public List<String> getSkipFileNames() {
        return new ArrayList<>(Arrays.asList(".nomedia"));
    }

    // library names with their sizes, kept out of the scan like the skipped names
    public HashMap<String, Long> getLibMap() {
        return new HashMap<>();
    }

    // folders whose files are all logs
    public List<String> getLogDirNames() {
        return new ArrayList<>(Arrays.asList("log", "xlog", "crash", "crashlog"));
    }

    // path parts that are never collected as logs
    public List<String> getExcludePaths() {
        return new ArrayList<>();
    }

    // file name beginnings of temporary files
    public List<String> getTempNamePrefixes() {
        return new ArrayList<>(Arrays.asList("~$", ".~tmp"));
    }

    // file name endings of leftover traces
    public List<String> getSuffixPatterns() {
        return new ArrayList<>(Arrays.asList(".trace", ".dmp", ".crash"));
    }

    // whole file names that are junk
    public List<String> getExactNames() {
        return new ArrayList<>(Arrays.asList("thumbs.db", ".ds_store", "desktop.ini"));
    }
}
