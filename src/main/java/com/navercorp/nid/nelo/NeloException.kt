/*
 * Turns an exception into text: each stack frame ends with a newline, plus its toString. With a
 * null exception, the current thread's stack is used.
 */
package com.navercorp.nid.nelo

import androidx.annotation.Keep

@Keep
class NeloException(val exception: Exception?) {
    val stackTrace: String = run {
        val stackTraceArr = exception?.stackTrace ?: Thread.currentThread().stackTrace
        val stringBuilder = StringBuilder()
        stackTraceArr.forEach {
            stringBuilder.append(it.toString()).append('\n')
        }
        stringBuilder.toString()
    }

    val exceptionMessage: String? = exception?.toString()
}
