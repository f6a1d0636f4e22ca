package nid.nelo.logging

import com.navercorp.nid.nelo.NeloException
import com.navercorp.nid.nelo.NidNelo
import app.logging.nelo.NeloLogger

/**
 * Logs an exception with a tag and custom message to the Nelo repository.
 *
 * @param tag The tag to categorize the log.
 * @param message A custom message to describe the exception.
 * @param exception The exception to log.
 */
suspend fun logExceptionSuspend(tag: String, message: String, exception: Exception) {
    (NidNelo.repository as NeloLogger).logError("$tag::$message", NeloException(exception))
}
