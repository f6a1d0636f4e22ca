package util

/** The exception's stack trace as text, for the log. */
fun Throwable.toLogString(): String = stackTraceToString()
