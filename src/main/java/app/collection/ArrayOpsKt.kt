/*
 * Shared helpers for sorted primitive arrays and for sizing array storage. The empty-array fields
 * give callers a ready zero-length instance. The two binarySearch overloads return either a match
 * or an encoded insertion point. The ideal*Size functions round a requested element count up to an
 * allocation-friendly length.
 */
package app.collection

@JvmField
val EMPTY_INTS = IntArray(0);

@JvmField
val EMPTY_LONGS = LongArray(0);

@JvmField
val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls<Any>(0);

/**
 * Only the first size elements are searched, and they must be sorted ascending. A miss returns the
 * bitwise inverse of the insertion point, which is always negative. For example, searching 5 in
 * [1, 3, 7] ends with lo = 2 and returns -3.
 */
internal inline fun binarySearch(array: IntArray, size: Int, value: Int): Int {
    var lo = 0;
    var hi = size - 1;

    while (lo <= hi) {
        // An unsigned shift halves the sum without the sign going negative when lo + hi passes
        // Int.MAX_VALUE.
        val mid = (lo + hi) ushr 1;
        val midVal = array[mid];

        if (midVal < value) {
            lo = mid + 1;
        } else if (midVal > value) {
            hi = mid - 1;
        } else {
            // value == midVal
            return mid;
        }
    }

    // If we get here, we did not find. Find where it would be inserted.
    return lo.inv();
}

internal inline fun binarySearch(array: LongArray, size: Int, value: Long): Int {
    var lo = 0;
    var hi = size - 1;

    while (lo <= hi) {
        val mid = (lo + hi) ushr 1;
        val midVal = array[mid];

        if (midVal < value) {
            lo = mid + 1;
        } else if (midVal > value) {
            hi = mid - 1;
        } else {
            // value == midVal
            return mid;
        }
    }

    // If we get here, we did not find. Find where it would be inserted.
    return lo.inv()
}

internal inline fun areEqual(a: Any?, b: Any?): Boolean {
    return a == b;
}

internal inline fun idealIntArraySize(size: Int): Int {
    return idealByteArraySize((size * 4)) / 4;
}

internal inline fun idealLongArraySize(size: Int): Int {
    return idealByteArraySize((size * 8)) / 8;
}

/**
 * Returns the first value of the form 2^i - 12 that is at least the target. For 10 ints, 40 bytes
 * skips 4 and 20 and gets 52, so idealIntArraySize gives 13.
 */
internal fun idealByteArraySize(targetByteSize: Int): Int {
    var byteSize: Int;

    for (i in 4 .. 31) {
        byteSize = (1 shl i);
        var value = (byteSize - 12);

        if (targetByteSize <= value) {
            return value;
        }
    }

    return targetByteSize;
}
