package clear.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage roots whose files are not the user's own (mounted vaults and the like): the disk scan
 * keeps them but classifies nothing under them.
 */
public class StoragePathDeleter {
    public final List<String> paths = new ArrayList<>();

    public boolean matches(String path) {
        return path != null && paths.contains(path);
    }
}
