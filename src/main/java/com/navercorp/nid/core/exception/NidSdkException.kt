/*
 * Exception type for this SDK whose second constructor attaches a caller-supplied stack trace
 * instead of the one captured where the exception is created.
 */
package com.navercorp.nid.core.exception

import androidx.annotation.Keep

@Keep
class NidSdkException : Exception {

    constructor(message: String, throwable: Throwable? = null) : super(message, throwable) {
        stackTrace = stackTrace
    }

    // 전달된 스택 트레이스를 직접 입력
    constructor(
        message: String,
        throwable: Throwable? = null,
        stackTraceElements: Array<StackTraceElement>?,
    ) : super(message, throwable) {
        // A null trace is stored as an empty array.
        stackTrace = stackTraceElements ?: emptyArray()
    }
}
