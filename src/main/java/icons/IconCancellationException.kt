/*
 * Cancellation exception base that takes its stack trace from
 * CancellationStackTraces.stackTraceElements() instead of capturing the current thread's frames.
 */
package icons

import java.util.concurrent.CancellationException

abstract class IconCancellationException(message: String? = null) : CancellationException(message) {

    override fun fillInStackTrace(): Throwable {
        stackTrace = CancellationStackTraces.stackTraceElements()
        return this
    }
}
