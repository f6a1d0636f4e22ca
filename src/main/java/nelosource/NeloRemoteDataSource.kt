package nelosource

import com.navercorp.nid.nelo.model.NidNeloRequestBody
import neloapi.NeloApi

/**
 * Posts one log line; a failed post is dropped (logs never break the caller).
 */
internal class NeloRemoteDataSource(private val api: NeloApi) {
    suspend fun send(body: NidNeloRequestBody): Boolean =
        runCatching { api.send(body).isSuccessful }.getOrDefault(false)
}
