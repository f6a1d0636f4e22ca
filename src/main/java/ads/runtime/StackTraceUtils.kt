/*
 * Checks whether a thread's stack or a throwable's cause chain has a frame whose class name starts
 * with a given prefix, and formats throwables as text.
 */
package ads.runtime

import java.io.PrintWriter
import java.io.StringWriter

internal const val SDK_PACKAGE_PREFIX: String = "com.naver.ads."

internal val Throwable.causeMessage: String?
    get() = cause?.toString()

private fun String.startsWithAnyPrefix(prefixes: Collection<String>): Boolean {
    // The SDK prefix is always added, so even an empty collection matches SDK frames.
    return (prefixes + SDK_PACKAGE_PREFIX).any { startsWith(it) }
}

internal fun Thread?.stackTraceMatchesAnyPrefix(prefixes: Collection<String>): Boolean {
    // A null thread or a missing stack yields false.
    this?.stackTrace?.forEach {
        if (it.className.startsWithAnyPrefix(prefixes)) {
            return true
        }
    }
    return false
}

// Walks the cause chain until it ends or a throwable is its own cause.
internal fun Throwable?.causeChainMatchesAnyPrefix(prefixes: Collection<String>): Boolean {
    var throwable = this
    var prev: Throwable? = null
    while (throwable != null && prev != throwable) {
        throwable.stackTrace.forEach {
            if (it.className.startsWithAnyPrefix(prefixes)) {
                return true
            }
        }

        prev = throwable
        throwable = throwable.cause
    }
    return false
}

/**
 * The text includes the cause chain as printStackTrace writes it.
 */
internal fun Throwable.getStackTraceString(): String {
    val stringWriter = StringWriter()
    this.printStackTrace(PrintWriter(stringWriter))
    return stringWriter.toString()
}
