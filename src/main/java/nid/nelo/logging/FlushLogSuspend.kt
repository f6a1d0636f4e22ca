package nid.nelo.logging

import com.navercorp.nid.nelo.NidNelo
import app.logging.nelo.NeloLogger

/**
 * Logs a message with a tag to the Nelo repository.
 *
 * @param tag The tag to categorize the log.
 * @param message The message to log.
 */
suspend fun flushLogSuspend(tag: String, message: String) {
    (NidNelo.repository as NeloLogger).logInfo("$tag::$message")
}
