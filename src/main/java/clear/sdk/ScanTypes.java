package clear.sdk;

/**
 * Helpers shared by the scan tasks.
 */
public class ScanTypes {

    /**
     * Tells whether the type is among the types asked for.
     */
    public static boolean contains(int[] types, int type) {
        if (types == null) {
            return false;
        }
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }
}
