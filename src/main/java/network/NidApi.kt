package network

import com.navercorp.nid.login.passkey.data.remote.dto.AuthenticationRequestJsonFromWebResponse
import com.navercorp.nid.login.passkey.data.remote.dto.AuthenticationRequestJsonResponse
import com.navercorp.nid.login.passkey.data.remote.dto.EnrollPasskeyResultResponse
import com.navercorp.nid.login.passkey.data.remote.dto.PasskeyEligibilityResponse
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse
import com.navercorp.nid.login.passkey.data.remote.dto.VerifyCredentialResultFromWebResponse
import com.navercorp.nid.login.passkey.data.remote.dto.VerifyCredentialResultResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The sign-in server's passkey paths, as login2.NidRepository calls them (its argument names are
 * kept). The SDK calls run under the signed-in cookie; the web calls carry the page's command
 * and session key.
 */
internal interface NidApi {
    /** Web: sendRegistrationResult (command, session key, the created credential). */
    @POST("/passkey/web/api")
    suspend fun postToken(@Query("cmd") token: String, @Query("sessionKey") grant: String, @Body body: RequestBody): Response<EnrollPasskeyResultResponse>

    /** Web: sendAuthenticationResult (command, session key, the assertion). */
    @POST("/passkey/web/api")
    suspend fun postTokenAndUser(@Query("cmd") token: String, @Query("sessionKey") grant: String, @Body body: RequestBody): Response<VerifyCredentialResultFromWebResponse>

    /** Web: getAuthenticationOptions (command, session key). */
    @GET("/passkey/web/api")
    suspend fun fetchProfile(@Query("cmd") session: String, @Query("sessionKey") token: String): Response<AuthenticationRequestJsonFromWebResponse>

    /** Web: getRegistrationOptions (command, session key, signed-in ID). */
    @GET("/passkey/web/api")
    suspend fun fetchAccountInfo(@Query("cmd") device: String, @Query("sessionKey") token: String, @Query("id") session: String): Response<RegistrationRequestJsonResponse>

    /** SDK: the created credential (locale, body). */
    @POST("/passkey/api/registration/result")
    suspend fun requestChallenge(@Query("locale") body: String, @Body signature: RequestBody): Response<EnrollPasskeyResultResponse>

    /** SDK: whether to suggest a passkey (task "join" or "login"). */
    @GET("/passkey/api/eligibility")
    suspend fun fetchSession(@Query("task") token: String): Response<PasskeyEligibilityResponse>

    /** SDK: registration options for the signed-in account. */
    @GET("/passkey/api/registration/options")
    suspend fun fetchDeviceInfo(): Response<RegistrationRequestJsonResponse>

    /** SDK: authentication options (consent item, local ID, load consent). */
    @GET("/passkey/api/authentication/options")
    suspend fun fetchUser(@Query("consentItemCode") token: String, @Query("id") flag: String?, @Query("loadConsent") deviceId: Boolean?): Response<AuthenticationRequestJsonResponse>

    /** SDK: the assertion (service type, body). */
    @POST("/passkey/api/authentication/result")
    suspend fun postRefresh(@Query("svctype") grant: String, @Body body: RequestBody): Response<VerifyCredentialResultResponse>
}
