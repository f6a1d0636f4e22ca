package oauth.browser

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse

/**
 * A suspending call (a Kotlin interface, so that the use case calls it as one).
 */
interface OAuthApi {

    suspend fun requestOAuth(clientId: String): NidWebBrowserOAuthResponse?

}
