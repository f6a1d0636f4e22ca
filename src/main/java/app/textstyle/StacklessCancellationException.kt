package app.textstyle

import java.util.concurrent.CancellationException

/**
 * Changes the default behavior of CancellationException to not include stack traces for any
 * subclass.
 */
abstract class StacklessCancellationException(message: String? = null) : CancellationException(message) {

    override fun fillInStackTrace(): Throwable {
        stackTrace = StacklessStackTrace.get()
        return this
    }
}
