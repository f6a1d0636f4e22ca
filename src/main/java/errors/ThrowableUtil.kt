package errors

object ThrowableUtil {
    /** The stack trace of the throwable as printed by printStackTrace. */
    @JvmStatic
    fun getStackTraceString(t: Throwable): String = t.stackTraceToString()
}
