/*
 * WebView subclass that implements WebViewApi. At construction it configures JavaScript, DOM
 * storage, file access and the user agent. It delegates cookies to a WebkitCookieManager and
 * stores URL interceptors in three UrlFilterSet instances: one general set, one for page start and
 * one for page finish. destroy() marks the view Destroyed and reports that to the single
 * registered LoadingStateListener.
 */
package webview2

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.cookie.WebkitCookieManager
import com.navercorp.nid.utils.ApplicationUtil
import listener.LoadingStateListener
import listener.UrlHandler
import listener.UrlInterceptor
import webview.LoadingState
import webview.UrlFilterSet
import webview.UrlPattern

public class AndroidWebView(
    context: Context
) : WebView(context), WebViewApi {

    public companion object {
        const val TAG: String = "AndroidWebView"
    }

    private val cookieManager = WebkitCookieManager()
    /**
     * Filled only by addFilterListener and addPredicateListener; the two state sets are filled
     * only by the state-based methods.
     */
    private val urlListeners = UrlFilterSet()
    private val pageStartedListeners = UrlFilterSet()
    private val pageFinishedListeners = UrlFilterSet()
    /**
     * Starts at Initial; within this class it changes only in destroy().
     */
    private var loadingState: LoadingState = LoadingState.Initial
    private var loadingStateListener: LoadingStateListener? = null

    init {
        NidLog.d(TAG, "called init block")
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false
        // Appends to the platform default rather than replacing it, separated by a single space.
        settings.userAgentString = settings.userAgentString + " " + ApplicationUtil.getUserAgent(context)
    }

    override fun setWebSettings(webSettings: Map<String, Any>) { }

    override fun addJsInterface(jsInterface: Any) {
        // Only OnNidApiJSListener objects are bridged, under the JavaScript name nidapi; any other
        // object is ignored without error.
        if(jsInterface is OnNidApiJSListener) {
            addJavascriptInterface(jsInterface, "nidapi")
        }
    }

    override fun loadUrl(url: String) {
        NidLog.d(TAG, "called loadUrl() | url : $url")
        super.loadUrl(url)
    }

    override fun registerPattern(pattern: String, listener: UrlInterceptor) { }

    override fun addFilterListener(
        filter: UrlPattern,
        listener: UrlInterceptor
    ) {
        urlListeners.addFilter(filter, listener)
    }

    override fun addPredicateListener(
        predicate: UrlHandler,
        listener: UrlInterceptor,
    ) {
        urlListeners.addPredicate(predicate, listener)
    }

    override fun addStateFilterListener(
        state: LoadingState,
        filter: UrlPattern,
        listener: UrlInterceptor,
    ) {
        // Only PageStarted and PageFinished have listener sets; registrations for any other state
        // are dropped.
        return when (state) {
            LoadingState.PageStarted -> {
                pageStartedListeners.addFilter(filter, listener)
            }

            LoadingState.PageFinished -> {
                pageFinishedListeners.addFilter(filter, listener)
            }

            else -> { }
        }
    }

    override fun addStateListener(
        state: LoadingState,
        predicate: UrlHandler,
        listener: UrlInterceptor,
    ) {
        // Same state routing as addStateFilterListener, but entries are matched by predicate
        // instead of by pattern.
        return when (state) {
            LoadingState.PageStarted -> {
                pageStartedListeners.addPredicate(predicate, listener)
            }

            LoadingState.PageFinished -> {
                pageFinishedListeners.addPredicate(predicate, listener)
            }

            else -> { }
        }
    }

    override fun getView(): View = this

    override fun goBackIfPossible(): Boolean {
        // False means the history had no earlier entry and nothing was changed.
        return if(canGoBack()) {
            goBack()
            true
        } else {
            false
        }
    }

    override fun destroy() {
        super.destroy()
        // The state is set after super.destroy(), and the listener then receives an empty URL and
        // 0 alongside Destroyed.
        loadingState = LoadingState.Destroyed
        getUrl()
        loadingStateListener?.onStateChanged(
            "",
            loadingState,
            0
        )
    }

    override fun setCookie(url: String, cookies: String) {
        cookieManager.setCookie(url, cookies)
    }

    override fun getCookie(url: String): String {
        return cookieManager.getCookie(url)
    }

    override fun removeCookies(url: String, vararg cookies: String) {
        for (cookie in cookies) { }
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    override fun setLoadingStateListener(listener: LoadingStateListener) {
        loadingStateListener = listener
    }
}
