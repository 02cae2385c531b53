package clear.sdk;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;

/**
 * Path settings of the scan.
 */
public class PathConfig {

    /**
     * Applies the path settings to a scanned category. No setting changes a category yet, so the
     * category is left as it is.
     */
    public static void apply(TrashCategory category) {
    }
}
