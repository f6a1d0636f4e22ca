package contextaware

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Executes [block] with the [Context] as soon as it is available.
 * If the [Context] is available synchronously, [block] will be called synchronously.
 * If the [Context] is not available, this call will suspend until the [Context] is
 * available.
 */
public suspend inline fun <R> ContextAware.withContextAvailable(
    crossinline block: (Context) -> R
): R {
    // Fast path: block runs synchronously, without suspending.
    peekAvailableContext()?.let { return block(it) }
    return suspendCancellableCoroutine { cont ->
        val listener = object : OnContextAvailableListener {
            override fun onContextAvailable(context: Context) {
                // runCatching resumes the coroutine with any exception thrown by block instead of
                // throwing into the dispatcher.
                cont.resumeWith(runCatching { block(context) })
            }
        }
        addOnContextAvailableListener(listener)
        // A cancelled caller stops waiting and is no longer notified.
        cont.invokeOnCancellation { removeOnContextAvailableListener(listener) }
    }
}
