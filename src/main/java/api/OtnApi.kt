/*
 * Declares one Retrofit call to the sign-in server.
 */
package api

import com.navercorp.nid.login.ure.data.remote.dto.VerificationRequestResult
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The sign-in server's trusted-environment verification endpoint.
 */
interface OtnApi {
    /**
     * Returns the raw Response, so a non-2xx status arrives as a Response rather than an
     * exception. The cookie string is sent as the Cookie header exactly as given.
     */
    @POST("user2/api/ure/verification")
    suspend fun fetchOneTimeNumber(
        @Query("lang") lang: String,
        @Header("Cookie") cookieString: String,
        @Query("fullId") fullId: String,
        @Query("encId") encId: String,
        @Query("deviceId") deviceId: String,
        @Body body: RequestBody,
    ): Response<VerificationRequestResult>
}
