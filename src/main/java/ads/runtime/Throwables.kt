package ads.runtime

import java.io.PrintWriter
import java.io.StringWriter

/** Whether a frame of the throwable or of one of its causes is in a class under one of the package prefixes. */
internal fun throwableMatchesPrefixes(th: Throwable, prefixes: Set<String>): Boolean =
    generateSequence(th) { it.cause.takeUnless { cause -> cause === it } }
        .flatMap { it.stackTrace.asSequence() }
        .any { frame -> prefixes.any { frame.className.startsWith(it) } }

/** The message of the throwable's innermost cause, or null when it has no cause. */
internal fun getCauseMessage(th: Throwable): String? =
    generateSequence(th.cause) { it.cause.takeUnless { cause -> cause === it } }.lastOrNull()?.let { "${it.javaClass.name}: ${it.message}" }

internal fun stackTraceToString(th: Throwable): String =
    StringWriter().also { th.printStackTrace(PrintWriter(it)) }.toString()
