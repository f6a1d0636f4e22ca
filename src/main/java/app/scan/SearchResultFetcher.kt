/*
 * Builds search URLs and fetches OCR search results from the dictionary server. fetchSearchResult
 * puts the service code and the encoded word into a query URL and rewrites it with MACManager. It
 * sends the request with the login cookie and user agent when they are present and parses the JSON
 * body into a SearchResultBean with Gson.
 */
package app.scan

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.naver.login.core.cookie.NidCookieManager
import com.nhn.android.naverdic.baselibrary.util.BaseLibJni
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.RedirectingHttpRequest
import com.nhn.android.naverdic.baselibrary.util.RemoteConfig
import com.nhn.android.naverdic.baselibrary.util.ServerConfig
import com.nhn.android.naverdic.baselibrary.util.UserAgentHolder
import com.nhn.android.naverdic.module.melveza.beans.searchresult.SearchResultBean
import errors.ThrowableUtil
import com.naver.api.util.Type
import logging.AppLog
import com.naver.api.security.client.MACManager
import java.net.URLEncoder

object SearchResultFetcher {

    /**
     * Builds the search URL for [serviceCode] from the "dict_search_link_prefix" config,
     * or returns null when no prefix is configured.
     */
    fun buildSearchUrl(serviceCode: String, query: String): String? {
        try {
            val searchUrlPrefixListJson = RemoteConfig.getJsonObject("dict_search_link_prefix")
            val searchUrl = searchUrlPrefixListJson.getString(serviceCode)

            if (!TextUtils.isEmpty(searchUrl)) {
                // The query is form-encoded as UTF-8 and appended to the configured prefix, so "a
                // b" becomes "a+b".
                return searchUrl + URLEncoder.encode(query, "UTF-8")
            }
        } catch (e: Exception) {
            AppLog.d(ThrowableUtil.getStackTraceString(e))
        }
        return null
    }

    @Throws(Exception::class)
    fun fetchSearchResult(serviceCode: String, word: String?): SearchResultBean {
        var searchResultUrl = ("${ServerConfig.getApisBaseUrl()}/naverdicapp/papago/ocr/search"
            + "?service_code=" + serviceCode
            + "&query=" + URLEncoder.encode(word, "UTF-8")
            + "&version=v2")

        // MACManager is initialized before getEncryptUrl is called, and the result of
        // getEncryptUrl replaces the plain URL.
        MACManager.initialize(Type.KEY, BaseLibJni.getHmacToken())
        searchResultUrl = MACManager.getEncryptUrl(searchResultUrl)!!
        val conn = RedirectingHttpRequest(searchResultUrl)
        // Each header is set only when its value is non-empty.
        val cookie = NidCookieManager.getInstance().getNidCookie(true)
        if (!TextUtils.isEmpty(cookie)) {
            conn.setHeader("Cookie", cookie!!)
        }
        val userAgent = UserAgentHolder.getValue()
        if (!TextUtils.isEmpty(userAgent)) {
            conn.setHeader("User-Agent", userAgent)
        }
        val urlConn = conn.connect()
        urlConn.readTimeout = 5000
        urlConn.connectTimeout = 5000
        val inStream = urlConn.inputStream
        val searchResultJsonText = BaseUtil.readStreamToString(inStream)
        // Network, timeout and parse errors are not caught here; they reach the caller, as the
        // @Throws annotation declares.
        val searchResultBean = GsonBuilder().create().fromJson(
            searchResultJsonText,
            SearchResultBean::class.java
        )
        return searchResultBean
    }
}
