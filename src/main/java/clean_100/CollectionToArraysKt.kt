package clean_100

/**
 * Returns an array of objects of the given collection
 */
public fun toArray(collection: Collection<*>): Array<Any?> {
    // size is only a hint; the iterator decides how many elements end up in the result.
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                result[i] = iterator.next()
                i++
                if (i >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // the collection yielded more elements than its size reported, so grow by half
                    var newSize = (i * 3 + 1) ushr 1
                    // ushr keeps this exact while 3i+1 fits in 32 unsigned bits; past that it
                    // wraps to newSize <= i, so the size is capped at Int.MAX_VALUE - 2 or fails.
                    if (newSize <= i) {
                        if (i >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // collection was shrunk while we were copying elements
                    return result.copyOf(i)
                }
            }
        }
    }
    // Every empty result shares this single zero-length array.
    return EMPTY_ARRAY
}

/**
 * Returns an array containing all of the collection's elements using the provided `array` as storage.
 * If the array size is smaller than the collection size,
 * a new array of the same component type is created.
 *
 * If there is more space left after placing all the elements from the collection, then `null` is placed at the position of the first unused element.
 *
 * If the collection has no elements and `array` has at least one element,
 * then `array[0]` is set to `null` before return.
 */
public fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        // A null array is rejected before the collection is read.
        throw NullPointerException()
    }
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    // Nonzero size with no elements is treated as an empty collection.
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    // The caller's array is reused when it fits; otherwise a new one keeps its component type.
    var result: Array<Any?> = if (size <= array.size) {
        array
    } else {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var i = 0
    while (true) {
        result[i] = iterator.next()
        i++
        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // the collection yielded more elements than its size reported, so grow by half
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // The caller's array keeps its length, so a null just after the last element marks the
            // end.
            if (result === array) {
                array[i] = null
                return array
            }
            return result.copyOf(i)
        }
    }
}

@PublishedApi
internal val EMPTY_ARRAY = arrayOfNulls<Any>(0)
