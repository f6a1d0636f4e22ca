package app.lcs.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The login-cookie service: one request a key.
 */
interface LcsApi {
    @GET("lcs")
    suspend fun request(@Query("key") key: String): Response<Unit>
}
