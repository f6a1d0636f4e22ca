package ads.loader

/**
 * Base class for errors reported by ad loading and prefetching.
 */
sealed class AdException(message: String?, cause: Throwable?) : Exception(message, cause) {
    /**
     * The requested ad was not found.
     *
     * @property message Message describing the error
     * @property cause Optional underlying cause
     */
    data class NotFound(
        override val message: String?,
        override val cause: Throwable? = null
    ) : AdException(message, cause)

    /**
     * The advertisement parameters are invalid or miss required fields.
     *
     * @property message Message describing the invalid parameter
     * @property cause Optional underlying cause
     */
    data class Invalid(
        override val message: String?,
        override val cause: Throwable? = null
    ) : AdException(message, cause)

    /**
     * A limit was exceeded.
     *
     * @property message Message describing the limit exceeded
     * @property cause Optional underlying cause
     */
    data class LimitExceeded(
        override val message: String?,
        override val cause: Throwable? = null
    ) : AdException(message, cause)

    /**
     * A file operation failed.
     *
     * @property message Message describing the file error
     * @property cause Optional underlying cause
     */
    data class FileIO(
        override val message: String?,
        override val cause: Throwable? = null
    ) : AdException(message, cause)
}
