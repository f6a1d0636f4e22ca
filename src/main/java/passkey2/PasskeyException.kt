package passkey2

class PasskeyException(
    var code: Int,
    message: String,
    cause: Throwable?,
    stackTrace: Array<StackTraceElement>,
) : Exception(message, cause) {

    init {
        // Replaces the trace captured at construction. With create's default empty array, the
        // exception carries no stack frames.
        setStackTrace(stackTrace)
    }

    /**
     * create adds 1000 to the error code, so an errorType code of 5 becomes 1005.
     */
    companion object {
        /**
         * create
         *
         * Creates a PasskeyException instance with the specified error type, cause, and stack trace.
         *
         * @param errorType The PasskeyErrorCode representing the type of error.
         * @param e The Throwable representing the cause of the exception (default is null).
         * @param stackTrace The stack trace array of the exception (default is an empty array).
         * @return A PasskeyException instance configured with the specified parameters.
         */
        fun create(
            errorType: PasskeyErrorCode,
            e: Throwable? = null,
            stackTrace: Array<StackTraceElement> = arrayOf(),
        ) = PasskeyException(errorType.code + 1000, errorType.message, e, stackTrace)
    }
}
