/*
 * Keeps elements in an array laid out as a binary min-heap: slot i has children 2i+1 and 2i+2, and
 * no child compares lower than its parent, so slot 0 holds a least element. Each element is cast
 * to HeapEntries.Entry and stamped with its heap and current slot, and swap keeps those slots
 * correct so remove can go straight to an element. add and removeAt restore order with siftUp or a
 * downward loop. peek, poll and remove take the heap's own lock; add, first and removeAt do not.
 */
package clean_100;

import java.util.Arrays;

// Binary min-heap whose elements keep track of their owning heap and their slot index.
public class PriorityHeap<T extends HeapNode & Comparable<? super T>> {
    public T[] items;
    /**
     * Volatile, so getSize and isEmpty see the latest count even without the lock. Slots at or
     * past _size always hold null.
     */
    public volatile int _size = 0;

    public final int getSize() {
        return this._size;
    }

    public final boolean isEmpty() {
        return getSize() == 0;
    }

    public final void add(T t) {
        HeapNode[] heapNodeArr;
        if (DebugFlags.enabled && ((HeapEntries.Entry) t).getHeap() != null) {
            throw new AssertionError();
        }
        HeapEntries.Entry entry = (HeapEntries.Entry) t;
        entry.setHeap(this);
        if (this.items == null) {
            // The first add allocates 4 slots, and a full array is doubled; for example, the fifth
            // add copies into 8 slots.
            heapNodeArr = (T[]) new HeapNode[4];
            this.items = (T[]) heapNodeArr;
        } else if (getSize() < this.items.length) {
            heapNodeArr = this.items;
        } else {
            Object[] copyOf = Arrays.copyOf(this.items, getSize() * 2);
            Intrinsics.checkNotNullExpressionValue(copyOf, "java.util.Arrays.copyOf(this, newSize)");
            heapNodeArr = (T[]) ((HeapNode[]) copyOf);
            this.items = (T[]) heapNodeArr;
        }
        // Puts the element in the first free slot, records that slot in its entry, then moves it
        // up past any larger parents.
        int size = getSize();
        this._size = size + 1;
        heapNodeArr[size] = t;
        entry.index = size;
        siftUp(size);
    }

    public final T peek() {
        T t;
        synchronized (this) {
            t = (T) first();
        }
        return t;
    }

    public final T poll() {
        T t;
        synchronized (this) {
            t = getSize() > 0 ? (T) removeAt(0) : null;
        }
        return t;
    }

    /**
     * Returns slot 0 without checking the size; it is null when the heap is empty because removeAt
     * clears each freed slot.
     */
    public final T first() {
        T[] tArr = this.items;
        if (tArr != null) {
            return tArr[0];
        }
        return (T) null;
    }

    public final boolean remove(T t) {
        synchronized (this) {
            HeapEntries.Entry entry = (HeapEntries.Entry) t;
            boolean z = false;
            if (entry.getHeap() != null) {
                int index = entry.index;
                if (!DebugFlags.enabled || index >= 0) {
                    z = true;
                }
                if (z) {
                    removeAt(index);
                    z = true;
                } else {
                    throw new AssertionError();
                }
            }
            return z;
        }
    }

    public final T removeAt(int i) {
        if (!DebugFlags.enabled || getSize() > 0) {
            T[] tArr = this.items;
            Intrinsics.checkNotNull(tArr);
            this._size = getSize() - 1;
            // Moves the last element into the hole, then sifts it up if it is smaller than its
            // parent, otherwise down toward its smaller child. For example, with [1,5,2,6,7,3] and
            // removeAt(3), swapping gives [1,5,2,3,7,6]; since 3 is below its parent 5, they swap
            // and the heap becomes [1,3,2,5,7], with 6 left in slot 5.
            if (i < getSize()) {
                swap(i, getSize());
                int i2 = (i - 1) / 2;
                if (i <= 0 || tArr[i].compareTo(tArr[i2]) >= 0) {
                    while (true) {
                        int i3 = (i * 2) + 1;
                        if (i3 >= getSize()) {
                            break;
                        }
                        T[] tArr2 = this.items;
                        Intrinsics.checkNotNull(tArr2);
                        int i4 = i3 + 1;
                        if (i4 < getSize() && tArr2[i4].compareTo(tArr2[i3]) < 0) {
                            i3 = i4;
                        }
                        if (tArr2[i].compareTo(tArr2[i3]) <= 0) {
                            break;
                        }
                        swap(i, i3);
                        i = i3;
                    }
                } else {
                    swap(i, i2);
                    siftUp(i2);
                }
            }
            // The removed element now sits at the old last slot, where it is detached, its index
            // is set to -1 and the slot is cleared.
            HeapNode heapNode = tArr[getSize()];
            Intrinsics.checkNotNull(heapNode);
            if (DebugFlags.enabled && ((HeapEntries.Entry) heapNode).getHeap() != this) {
                throw new AssertionError();
            }
            HeapEntries.Entry entry = (HeapEntries.Entry) heapNode;
            entry.setHeap(null);
            entry.index = -1;
            tArr[getSize()] = null;
            return (T) heapNode;
        }
        throw new AssertionError();
    }

    public final void siftUp(int i) {
        while (i > 0) {
            T[] tArr = this.items;
            Intrinsics.checkNotNull(tArr);
            int i2 = (i - 1) / 2;
            T t = tArr[i2];
            Intrinsics.checkNotNull(t);
            Comparable comparable = (Comparable) t;
            T t2 = tArr[i];
            Intrinsics.checkNotNull(t2);
            if (comparable.compareTo(t2) <= 0) {
                return;
            }
            swap(i, i2);
            i = i2;
        }
    }

    /**
     * Besides exchanging the two slots, writes each element's new slot into its entry, which
     * remove relies on.
     */
    public final void swap(int i, int i2) {
        T[] tArr = this.items;
        Intrinsics.checkNotNull(tArr);
        HeapNode heapNode = tArr[i2];
        Intrinsics.checkNotNull(heapNode);
        HeapNode heapNode2 = tArr[i];
        Intrinsics.checkNotNull(heapNode2);
        tArr[i] = (T) heapNode;
        tArr[i2] = (T) heapNode2;
        ((HeapEntries.Entry) heapNode).index = i;
        ((HeapEntries.Entry) heapNode2).index = i2;
    }
}
