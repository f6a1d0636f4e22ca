/*
 * Guard helpers that throw a standard exception only when a check fails, and build the message
 * only in that case.
 */
package app.collection

internal inline fun checkState(value: Boolean, lazyMessage: () -> String) {
    if (!value) {
        val message = lazyMessage();
        throwIllegalState(message);
    }
}

internal inline fun checkArgument(value: Boolean, lazyMessage: () -> String) {
    if (!value) {
        val message = lazyMessage();
        throwIllegalArgument(message);
    }
}

internal fun throwIllegalArgument(message: String): Unit {
    throw IllegalArgumentException(message);
}

internal fun throwIllegalState(message: String): Unit {
    throw IllegalStateException(message);
}

internal inline fun throwIndexOutOfBounds(message: String): Unit {
    throw IndexOutOfBoundsException(message);
}

internal inline fun throwNoSuchElement(message: String): Unit {
    throw NoSuchElementException(message);
}

/**
 * Unlike throwNoSuchElement, this returns Nothing. Code after a call is treated as unreachable, so
 * the call can stand where a value is expected.
 */
internal inline fun throwNoSuchElementAsVoid(message: String): Nothing {
    throw NoSuchElementException(message);
}
