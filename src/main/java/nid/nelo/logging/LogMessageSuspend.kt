package nid.nelo.logging

import com.navercorp.nid.nelo.NidNelo
import app.logging.nelo.NeloLogger

/**
 * Logs a simple message with a tag to the Nelo repository.
 *
 * @param tag The tag to categorize the log.
 * @param message The message to log.
 */
suspend fun logMessageSuspend(tag: String, message: String) {
    (NidNelo.repository as NeloLogger).logDebug("$tag::$message")
}
