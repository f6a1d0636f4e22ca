package oauthlogin

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import com.naver.login.core.cookie.NidCookieManager
import oauthapi.OAuthApi

class OAuthLoginClient(
    private val api: OAuthApi
) {
    /**
     * OAuth 응답을 호출하고 응답 헤더의 쿠키를 요청 URL에 저장하는 함수
     * @param paramsMap        요청 파라미터
     * @return NidWebBrowserOAuthResponse  nullable
     */

    suspend fun fetchOAuthResponse(paramsMap: Map<String, String?>): NidWebBrowserOAuthResponse? {
        val response = api.fetchOAuth(paramsMap)

        // The cookies are stored against the URL of the request actually sent, taken from the raw
        // response.
        val url = response.raw().request.url.toString()

        // response header 쿠키 set
        val cookieFromHeader = NidCookieManager.getInstance()
            .getCookieFromHeader(response.headers().toMultimap())
        // Cookies are stored before the success check, so they are kept even when a failed
        // response returns null.
        NidCookieManager.getInstance()
            .setCookie(url, cookieFromHeader)

        return if (response.isSuccessful) response.body() else null
    }
}
