package clear.sdk;

import java.io.File;
import java.util.List;

/**
 * Supplies directory listings in place of the default ones.
 */
public interface DirectoryLister {
    /**
     * May return null; SafFile.list passes a null result through unchanged.
     */
    List<String> listNames(String path);
    File[] listFiles(String path);
}
