package nid.nelo.logging

import com.navercorp.nid.nelo.NidNelo
import app.logging.nelo.NeloLogger

/**
 * Logs a tag along with a HashMap of parameters to the Nelo repository.
 *
 * @param tag The tag to categorize the log.
 * @param params A HashMap containing key-value pairs to log.
 */
suspend fun logParamsSuspend(tag: String, params: HashMap<String, Any>) {
    (NidNelo.repository as NeloLogger).logInfoWithParams(tag, params)
}
