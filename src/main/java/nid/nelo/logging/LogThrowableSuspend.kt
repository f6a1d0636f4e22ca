package nid.nelo.logging

import com.navercorp.nid.nelo.NeloException
import com.navercorp.nid.nelo.NidNelo
import app.logging.nelo.NeloLogger

/**
 * Logs a throwable with a tag and custom message to the Nelo repository.
 *
 * @param tag The tag to categorize the log.
 * @param message A custom message to describe the throwable.
 * @param throwable The throwable to log.
 */
suspend fun logThrowableSuspend(tag: String, message: String, throwable: Throwable) {
    (NidNelo.repository as NeloLogger).logError("$tag::$message", NeloException(Exception(throwable.message, throwable.cause).apply {
        // Copy the original frames so the log shows where the throwable was raised, not this
        // wrapper.
        stackTrace = throwable.stackTrace
    }))
}
