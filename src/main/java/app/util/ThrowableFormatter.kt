package app.util

/** Text of a caught error for the bridge modules' debug log: the throwable with its stack trace. */
object ThrowableFormatter {
    fun format(throwable: Throwable): String = throwable.stackTraceToString()
}
