package nelo

import com.navercorp.nid.nelo.NeloException

/**
 * Sends the sign-in library's log lines to the log collector.
 */
interface NeloRepository {
    suspend fun debug(tag: String, message: String)
    suspend fun info(tag: String, message: String)
    suspend fun error(tag: String, message: String, throwable: Throwable)
    suspend fun info(message: String, field: HashMap<String, Any>)
    suspend fun error(message: String, exception: NeloException)
}
