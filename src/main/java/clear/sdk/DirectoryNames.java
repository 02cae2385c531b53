package clear.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder listing by name, through java.io.
 */
public class DirectoryNames {

    /**
     * The names in the folder; null when it cannot be listed.
     */
    public static List<String> list(String path) {
        String[] names = new File(path).list();
        if (names == null) {
            return null;
        }
        return new ArrayList<String>(Arrays.asList(names));
    }
}
