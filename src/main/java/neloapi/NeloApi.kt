/*
 * A Retrofit service whose one call posts a request body to the collector's "_store" path.
 */
package neloapi

import com.navercorp.nid.nelo.model.NidNeloRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The log collector's intake.
 */
internal interface NeloApi {
    @POST("_store")
    suspend fun send(@Body body: NidNeloRequestBody): Response<Unit>
}
