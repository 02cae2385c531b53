/*
 * Set that stores elements in two parallel arrays: hashes holds each element's hash code and array
 * holds the element at the same index, with size counting the used slots. Lookups go through
 * ArrayUtils.binarySearchInts on the hashes and then scan neighbours that share the hash. add
 * inserts at the position a failed search reports, so the hashes keep the order the search relies
 * on. Storage changes go through allocArrays and freeArrays, which share static pools of 4- and
 * 8-slot arrays across all instances under the class lock.
 */
package clean_100;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E>
{
    /**
     * Shared zero-length arrays for an empty set; freeArrays never pools them because their length
     * is neither 4 nor 8.
     */
    public static final int[] EMPTY_HASHES = new int[0];
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public int[] hashes = EMPTY_HASHES;
    public Object[] array = EMPTY_ARRAY;
    public int size = 0;
    /**
     * Heads of two linked chains of pooled Object arrays, 4 slots for baseCache and 8 for
     * twiceBaseCache. Slot 0 of each cached array points to the next one and slot 1 holds its
     * paired int[]; the size fields count the cached pairs.
     */
    public static Object[] baseCache;
    public static int baseCacheSize;
    public static Object[] twiceBaseCache;
    public static int twiceBaseCacheSize;

    public MapCollections<E, E> mMapCollections;

    /**
     * Popping a pooled pair moves the head to the next link and nulls slots 0 and 1, which held
     * the link and the hashes array; freeArrays has already cleared the other slots. Other sizes,
     * or an empty pool, get fresh arrays. Callers must copy the old contents in and pass the old
     * arrays to freeArrays themselves.
     */
    public final void allocArrays(int i)
    {
        // sizes 8 and 4 reuse a cached array pair when one is available
        if (i == 8)
        {
            synchronized (ArraySet.class)
            {
                Object[] objArr = twiceBaseCache;
                if (objArr != null)
                {
                    this.array = objArr;
                    twiceBaseCache = (Object[]) objArr[0];
                    this.hashes = (int[]) objArr[1];
                    objArr[1] = null;
                    objArr[0] = null;
                    twiceBaseCacheSize--;
                    return;
                }
            }
        }
        else if (i == 4)
        {
            synchronized (ArraySet.class)
            {
                Object[] objArr2 = baseCache;
                if (objArr2 != null)
                {
                    this.array = objArr2;
                    baseCache = (Object[]) objArr2[0];
                    this.hashes = (int[]) objArr2[1];
                    objArr2[1] = null;
                    objArr2[0] = null;
                    baseCacheSize--;
                    return;
                }
            }
        }
        this.hashes = new int[i];
        this.array = new Object[i];
    }

    /**
     * Null is stored with hash 0. A duplicate returns false and leaves the set untouched.
     */
    @Override
    public boolean add(E obj)
    {
        int iIndexOfWithHash;
        int iHashCode;
        int i = this.size;
        if (obj == null)
        {
            iHashCode = 0;
            iIndexOfWithHash = indexOfNull();
        }
        else
        {
            iHashCode = obj.hashCode();
            iIndexOfWithHash = indexOfWithHash(obj, iHashCode);
        }
        if (iIndexOfWithHash >= 0)
        {
            return false;
        }
        // A failed search returns the complement of the insertion index, so for example -3 becomes
        // 2.
        int i2 = ~iIndexOfWithHash;
        // Growth happens only when the arrays are full: sizes below 4 grow to 4, sizes 4 to 7 grow
        // to 8, and from 8 up capacity rises by half, so 8 becomes 12 and 12 becomes 18.
        if (i >= this.hashes.length)
        {
            int i3 = 4;
            if (i >= 8)
            {
                i3 = (i >> 1) + i;
            }
            else if (i >= 4)
            {
                i3 = 8;
            }
            int[] iArr = this.hashes;
            Object[] objArr = this.array;
            allocArrays(i3);

            int[] iArr2 = this.hashes;
            if (iArr2.length > 0)
            {
                System.arraycopy(iArr, 0, iArr2, 0, iArr.length);
                System.arraycopy(objArr, 0, this.array, 0, objArr.length);
            }
            freeArrays(iArr, objArr, this.size);
        }
        int i4 = this.size;
        // Inserting before the end shifts the tail one slot right in both arrays, so hashes and
        // elements stay aligned.
        if (i2 < i4)
        {
            int[] iArr3 = this.hashes;
            System.arraycopy(iArr3, i2, iArr3, i2 + 1, i4 - i2);
            Object[] objArr2 = this.array;
            System.arraycopy(objArr2, i2, objArr2, i2 + 1, this.size - i2);
        }
        this.hashes[i2] = iHashCode;
        this.array[i2] = obj;
        this.size++;
        return true;
    }

    /**
     * Capacity is raised once, up front, to the current size plus the incoming count, even if some
     * incoming elements are duplicates. For example, 3 elements plus 5 gives allocArrays(8), which
     * can take a pooled pair. Each element then goes through add, and the result is true if any
     * add changed the set.
     */
    @Override
    public boolean addAll(Collection<? extends E> collection)
    {
        int i = this.size;
        int size = collection.size() + i;
        boolean z = false;
        int[] iArr = this.hashes;
        int length = iArr.length;
        if (length < size)
        {
            int[] iArr2 = iArr;
            Object[] objArr = this.array;
            allocArrays(size);
            int i2 = this.size;
            if (i2 > 0)
            {
                System.arraycopy(iArr2, 0, this.hashes, 0, i2);
                System.arraycopy(objArr, 0, this.array, 0, this.size);
            }
            freeArrays(iArr2, objArr, this.size);
        }
        Iterator<? extends E> it = collection.iterator();
        while (it.hasNext())
        {
            z |= add(it.next());
        }
        return z;
    }

    /**
     * The index must be below size. Removing the only element frees the arrays and falls back to
     * the empty placeholders.
     */
    public E removeAt(int i)
    {
        Object[] objArr2 = this.array;
        Object obj = objArr2[i];
        int i3 = this.size;
        if (i3 <= 1)
        {
            freeArrays(this.hashes, objArr2, i3);
            this.hashes = EMPTY_HASHES;
            this.array = EMPTY_ARRAY;
            this.size = 0;
        }
        else
        {
            int[] iArr2 = this.hashes;
            // Storage is kept when capacity is 8 or less, or when at least a third of it is in
            // use. The tail then shifts left and the vacated last slot is nulled, so the removed
            // element is not kept reachable.
            if (iArr2.length <= 8 || i3 >= iArr2.length / 3)
            {
                this.size--;
                int i4 = this.size;
                if (i < i4)
                {
                    int[] iArr3 = this.hashes;
                    System.arraycopy(iArr3, i + 1, iArr3, i, i4 - i);
                    Object[] objArr3 = this.array;
                    System.arraycopy(objArr3, i + 1, objArr3, i, this.size - i);
                }
                this.array[this.size] = null;
            }
            else
            {
                // shrink the storage when it is mostly empty
                int i5 = 8;
                // New capacity is 8 for up to 8 elements, otherwise the old size plus half.
                // Capacity 36 holding 11 elements fails the third test (11 < 12) and shrinks to
                // 16.
                if (i3 > 8)
                {
                    i5 = i3 + (i3 >> 1);
                }
                int[] iArr4 = this.hashes;
                Object[] objArr4 = this.array;
                allocArrays(i5);
                this.size--;
                if (i > 0)
                {
                    System.arraycopy(iArr4, 0, this.hashes, 0, i);
                    System.arraycopy(objArr4, 0, this.array, 0, i);
                }
                int i6 = this.size;
                if (i < i6)
                {
                    int i7 = i + 1;
                    System.arraycopy(iArr4, i7, this.hashes, i, i6 - i);
                    System.arraycopy(objArr4, i7, this.array, i, this.size - i);
                }
            }
        }
        return (E) obj;
    }

    /**
     * Clearing an empty set does nothing; otherwise the arrays go back to the pool where their
     * length allows.
     */
    @Override
    public void clear()
    {
        int i = this.size;
        if (i != 0)
        {
            int[] iArr = this.hashes;
            Object[] objArr = this.array;
            freeArrays(iArr, objArr, i);
            this.hashes = EMPTY_HASHES;
            this.array = EMPTY_ARRAY;
            this.size = 0;
        }
    }

    @Override
    public boolean contains(Object obj)
    {
        return indexOf(obj) >= 0;
    }

    @Override
    public boolean containsAll(Collection<?> collection)
    {
        Iterator<?> it = collection.iterator();
        while (it.hasNext())
        {
            if (indexOf(it.next()) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Equal to any Set of the same size that contains every element here; a NullPointerException
     * or ClassCastException from the other set's contains counts as not equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof Set)
        {
            Set sSet = (Set) obj;
            if (this.size != sSet.size()) {
                return false;
            }
            try
            {
                int i = 0;
                while (i < this.size)
                {
                    if (!sSet.contains(this.array[i])) {
                        return false;
                    }
                    i++;
                }
                return true;
            }
            catch (NullPointerException | ClassCastException unused)
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Only 4- and 8-slot arrays are pooled; any other length is left to garbage collection. Slots
     * from index i-1 down to 2 are nulled so pooled arrays keep no element references, and slots 0
     * and 1 are reused for the chain link and the hashes array.
     */
    public static void freeArrays(int[] iArr, Object[] objArr, int i)
    {
        // keep up to 10 array pairs of size 8 and 4 for reuse
        if (iArr.length == 8)
        {
            synchronized (ArraySet.class)
            {
                if (twiceBaseCacheSize < 10)
                {
                    objArr[0] = twiceBaseCache;
                    objArr[1] = iArr;
                    for (int i2 = i - 1; i2 >= 2; i2--)
                    {
                        objArr[i2] = null;
                    }
                    twiceBaseCache = objArr;
                    twiceBaseCacheSize++;
                }
            }
            return;
        }
        if (iArr.length == 4)
        {
            synchronized (ArraySet.class)
            {
                if (baseCacheSize < 10)
                {
                    objArr[0] = baseCache;
                    objArr[1] = iArr;
                    for (int i3 = i - 1; i3 >= 2; i3--)
                    {
                        objArr[i3] = null;
                    }
                    baseCache = objArr;
                    baseCacheSize++;
                }
            }
        }
    }

    /**
     * Sum of the stored hashes, which equals the sum of the element hash codes with null counting
     * 0; overflow wraps.
     */
    @Override
    public int hashCode()
    {
        int[] iArr = this.hashes;
        int i = this.size;
        int i2 = 0;
        int i3 = 0;
        while (i2 < i)
        {
            i3 += iArr[i2];
            i2++;
        }
        return i3;
    }

    /**
     * Null lives under hash 0, which other elements can share, so once the search lands in the run
     * of zero hashes the method scans forward and then backward for a null. When no null is found
     * it returns the complement of the index just past the run. For hashes [-5, 0, 0, 7] without
     * null that is ~3, so add inserts at 3. An empty set returns -1, meaning insertion at 0.
     */
    public final int indexOfNull()
    {
        int i = this.size;
        if (i == 0)
        {
            return -1;
        }
        int iBinarySearchInts = ArrayUtils.binarySearchInts(this.hashes, i, 0);
        if (iBinarySearchInts < 0)
        {
            return iBinarySearchInts;
        }
        if (this.array[iBinarySearchInts] == null)
        {
            return iBinarySearchInts;
        }
        int i2 = iBinarySearchInts + 1;
        while (i2 < i && this.hashes[i2] == 0)
        {
            if (this.array[i2] == null)
            {
                return i2;
            }
            i2++;
        }
        int i3 = iBinarySearchInts - 1;
        while (i3 >= 0 && this.hashes[i3] == 0)
        {
            if (this.array[i3] == null)
            {
                return i3;
            }
            i3--;
        }
        return ~i2;
    }

    /**
     * Same search as indexOfNull, but it matches with obj.equals, so obj must be non-null; indexOf
     * sends null elsewhere. A negative search result is returned unchanged.
     */
    public final int indexOfWithHash(Object obj, int i)
    {
        int i2 = this.size;
        if (i2 == 0)
        {
            return -1;
        }
        int iBinarySearchInts = ArrayUtils.binarySearchInts(this.hashes, i2, i);
        if (iBinarySearchInts < 0)
        {
            return iBinarySearchInts;
        }
        if (obj.equals(this.array[iBinarySearchInts]))
        {
            return iBinarySearchInts;
        }
        int i4 = iBinarySearchInts + 1;
        while (i4 < i2 && this.hashes[i4] == i)
        {
            if (obj.equals(this.array[i4]))
            {
                return i4;
            }
            i4++;
        }
        int i5 = iBinarySearchInts - 1;
        while (i5 >= 0 && this.hashes[i5] == i)
        {
            if (obj.equals(this.array[i5]))
            {
                return i5;
            }
            i5--;
        }
        return ~i4;
    }

    public int indexOf(Object obj)
    {
        return obj == null ? indexOfNull() : indexOfWithHash(obj, obj.hashCode());
    }

    @Override
    public boolean isEmpty()
    {
        return this.size <= 0;
    }

    /**
     * The MapCollections view and its iterable are created once and reused by later calls.
     */
    @Override
    public Iterator<E> iterator()
    {
        if (this.mMapCollections == null)
        {
            this.mMapCollections = new ArraySetMapCollections(this);
        }
        MapCollections<E, E> collections = this.mMapCollections;
        if (collections.b == null)
        {
            collections.b = collections.new c();
        }
        return collections.b.iterator();
    }

    @Override
    public boolean remove(Object obj)
    {
        int iIndexOf = indexOf(obj);
        if (iIndexOf >= 0)
        {
            removeAt(iIndexOf);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> collection)
    {
        Iterator<?> it = collection.iterator();
        boolean z = false;
        while (it.hasNext())
        {
            int iIndexOf = indexOf(it.next());
            if (iIndexOf >= 0)
            {
                removeAt(iIndexOf);
                z = true;
            }
        }
        return z;
    }

    /**
     * Walking from the end means each removeAt only shifts elements already checked, so none is
     * skipped.
     */
    @Override
    public boolean retainAll(Collection<?> collection)
    {
        boolean z = false;
        for (int i = this.size - 1; i >= 0; i--)
        {
            if (!collection.contains(this.array[i]))
            {
                removeAt(i);
                z = true;
            }
        }
        return z;
    }

    @Override
    public int size()
    {
        return this.size;
    }

    @Override
    public Object[] toArray()
    {
        Object[] objArr = new Object[this.size];
        System.arraycopy(this.array, 0, objArr, 0, this.size);
        return objArr;
    }

    /**
     * A too-small array is replaced by a new one of the same component type; a larger one gets
     * null right after the last element, as the Collection contract requires.
     */
    @Override
    public <T> T[] toArray(T[] tArr)
    {
        T[] tArrCast = tArr;
        if (tArrCast.length < this.size)
        {
            tArrCast = (T[]) Array.newInstance(tArrCast.getClass().getComponentType(), this.size);
        }
        System.arraycopy(this.array, 0, tArrCast, 0, this.size);
        int length = tArrCast.length;
        int i = this.size;
        if (length > i) {
            tArrCast[i] = null;
        }
        return tArrCast;
    }

    /**
     * Capacity allows about 14 characters per element; the set itself prints as (this Set), which
     * prevents endless recursion.
     */
    @Override
    public String toString()
    {
        int i = this.size;
        if (i <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(i * 14);
        sb.append('{');
        for (int i2 = 0; i2 < this.size; i2++)
        {
            if (i2 > 0) {
                sb.append(", ");
            }
            Object obj = this.array[i2];
            if (obj != this) {
                sb.append(obj);
            }
            else
            {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
