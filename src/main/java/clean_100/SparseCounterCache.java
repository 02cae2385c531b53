/*
 * Class with only a no-argument constructor and no fields.
 */
package clean_100;

import android.util.SparseIntArray;

import java.util.HashMap;

public class SparseCounterCache
{
    public SparseCounterCache()
    {
        new SparseIntArray();
        new HashMap();
    }
}
