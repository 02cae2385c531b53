/*
 * Static array helpers: shared empty arrays, capacity rounding to a size just under a power of two
 * in bytes, null-safe equality, and binary searches over the sorted prefix of int and long arrays
 * that report a miss as an encoded insertion point.
 */
package clean_100;

/**
 * ArrayUtil contains methods that commonly apply to arrays.
 * 
 */
public class ArrayUtils {

    public static final int[] EMPTY_INTS = new int[0];

    public static final long[] EMPTY_LONGS = new long[0];

    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Returns the first value 2^i - 12 that is at least need, trying i from 4 up to 31. For
     * example, need 20 gives 20 (32 - 12) and need 21 gives 52. A need of 4 or less gives 4, and a
     * need above every candidate comes back unchanged.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12) return (1 << i) - 12;

        return need;
    }

    public static int idealIntArraySize(int need) {
        // Rounds through the byte rule at 4 bytes per int: need 6 is 24 bytes, which rounds to 52,
        // so 13 ints.
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        // Same rounding at 8 bytes per long: need 3 is 24 bytes, which rounds to 52, so 6 longs.
        return idealByteArraySize(need * 8) / 8;
    }

    public static boolean equal(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Only indexes 0 to size - 1 are searched, and they must be sorted ascending. With duplicate
     * values, any matching index may be returned.
     */
    public static int binarySearchInts(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // + binds tighter than >>>, so this is (lo + hi) >>> 1. The unsigned shift keeps mid
            // non-negative even if lo + hi overflows.
            final int mid = lo + hi >>> 1;
            final int midVal = array[mid];
            if (midVal < value)
                lo = mid + 1;
            else if (midVal > value)
                hi = mid - 1;
            else
                return mid; // value found
        }

        // ~lo equals -(lo + 1), which is always negative and encodes the insertion point:
        // searching 4 in {1, 3, 5} ends with lo 2 and returns -3.
        return ~lo; // value not present
    }

    public static int binarySearchLongs(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = lo + hi >>> 1;
            final long midVal = array[mid];
            if (midVal < value)
                lo = mid + 1;
            else if (midVal > value)
                hi = mid - 1;
            else
                return mid; // value found
        }

        return ~lo; // value not present
    }
}
