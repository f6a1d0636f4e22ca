package nlogapi

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The sign-in statistics log intake.
 */
interface NLogApi {
    @POST("nlog")
    suspend fun send(@Body body: Map<String, String>): Response<Unit>
}
