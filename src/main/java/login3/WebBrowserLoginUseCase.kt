/*
 * Suspending use case that requests browser OAuth for the given type, then maps the response into
 * a nullable LoginResult.
 */
package login3

import com.navercorp.nid.login.api.model.LoginResult
import login.browser.NidWebBrowserMapper
import oauth.browser.OAuthApi

internal class WebBrowserLoginUseCase(
    private val nidWebBrowserRepository: OAuthApi,
) {
    suspend fun loginWithWebBrowser(
        oauthType: String,
    ): LoginResult? = NidWebBrowserMapper.toLoginResult(nidWebBrowserRepository.requestOAuth(oauthType))
}
