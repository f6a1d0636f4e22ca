/*
 * Video ad exception whose every constructor passes ErrorCategory.LOAD, with the error code plus a
 * message, a cause or both, to VideoAdException.
 */
package ads.video

class LoadException : VideoAdException {
    constructor(errorCode: AdErrorType, message: String?) : super(
        ErrorCategory.LOAD,
        errorCode,
        message
    )

    constructor(errorCode: AdErrorType, cause: Throwable) : super(
        ErrorCategory.LOAD, errorCode,
        cause
    )

    constructor(errorCode: AdErrorType, message: String?, cause: Throwable) : super(
        ErrorCategory.LOAD, errorCode,
        message, cause
    )
}
