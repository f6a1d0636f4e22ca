/*
 * Video ad exception whose every constructor passes ErrorCategory.PLAY, with the error code plus a
 * message, a cause or both, to VideoAdException.
 */
package ads.video

class PlayException : VideoAdException {
    constructor(errorCode: AdErrorType, message: String?) : super(
        ErrorCategory.PLAY,
        errorCode,
        message
    )

    constructor(errorCode: AdErrorType, cause: Throwable) : super(
        ErrorCategory.PLAY, errorCode,
        cause
    )

    constructor(errorCode: AdErrorType, message: String?, cause: Throwable) : super(
        ErrorCategory.PLAY, errorCode,
        message, cause
    )
}
