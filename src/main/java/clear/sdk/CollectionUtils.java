/*
 * Treats a null list and an empty list alike as empty.
 */
package clear.sdk;

import java.util.List;

public class CollectionUtils {
    public static <T> boolean isNullOrEmpty(List<T> array) {
        return array == null || array.isEmpty();
    }
}
