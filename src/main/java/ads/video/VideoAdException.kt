/*
 * Base exception for video ads that pairs an ErrorCategory, held in errorType, with an
 * AdErrorType. Each of the three constructors hands a message, a cause or both to Exception and
 * then sets both fields. Subclasses such as LoadException and PlayException fix the category.
 */
package ads.video

open class VideoAdException : Exception {
    companion object {
        /**
         * Key names for extra error data; no code in this class reads them.
         */
        const val KEY_MEDIA_DELIVERY: String = "mediaDelivery"
        const val KEY_MEDIA_TYPE: String = "mediaType"
        const val KEY_MEDIA_URL: String = "mediaUrl"
        const val KEY_REQUEST_SOURCE: String = "requestSource"
    }

    val errorType: ErrorCategory
    val errorCode: AdErrorType

    constructor(
        errorType: ErrorCategory, errorCode: AdErrorType,
        message: String?
    ) : super(message) {
        this.errorType = errorType
        this.errorCode = errorCode
    }

    constructor(
        errorType: ErrorCategory, errorCode: AdErrorType,
        cause: Throwable
    ) : super(cause) {
        this.errorType = errorType
        this.errorCode = errorCode
    }

    constructor(
        errorType: ErrorCategory, errorCode: AdErrorType,
        message: String?, cause: Throwable
    ) : super(message, cause) {
        this.errorType = errorType
        this.errorCode = errorCode
    }
}
