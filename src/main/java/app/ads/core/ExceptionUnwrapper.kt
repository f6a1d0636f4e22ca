package app.ads.core

internal object ExceptionUnwrapper {

    /**
     * Checks if the passed exception matches any unwrap class. If it does, attempts to unwrap it to
     * its cause. If one does not exist the previous exception is returned without attempting to
     * unwrap.
     */
    @JvmStatic
    fun <T : Exception> unwrapCause(
        e: Exception,
        vararg unwrapClasses: Class<out T>
    ): Exception {
        // Only an exact class match counts. Subclasses of an unwrap class are not unwrapped.
        val unwrapClass: Class<out T>? = unwrapClasses.firstOrNull { unwrapClass ->
            e.javaClass == unwrapClass
        }
        // A null cause, or one that is not an Exception, returns e unchanged.
        return (if (unwrapClass != null) e.cause.let { cause ->
            if (cause is Exception) cause else null
        } else null) ?: e
    }
}
