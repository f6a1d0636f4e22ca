package oauthapi

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The sign-in server's OAuth request of the in-app browser (a web join's login token exchanged for
 * a sign-in), written from its callers (OAuthLoginClient, BrowserApiModule). The raw response is
 * kept, so the client can store its cookies.
 */
interface OAuthApi {

    @GET("naver.oauth")
    suspend fun fetchOAuth(@QueryMap params: Map<String, String?>): Response<NidWebBrowserOAuthResponse>
}
