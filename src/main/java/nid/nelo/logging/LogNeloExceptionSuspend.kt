package nid.nelo.logging

import com.navercorp.nid.nelo.NeloException
import com.navercorp.nid.nelo.NidNelo
import app.logging.nelo.NeloLogger

/**
 * Logs a NeloException directly to the Nelo repository.
 *
 * @param tag The tag to categorize the log.
 * @param neloException The NeloException to log.
 */
suspend fun logNeloExceptionSuspend(tag: String, neloException: NeloException) {
    (NidNelo.repository as NeloLogger).logError(tag, neloException)
}
