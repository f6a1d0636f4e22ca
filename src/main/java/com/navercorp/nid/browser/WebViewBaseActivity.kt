/*
 * Hosts a NidWebView whose navigation is steered by URL filters and page-state listeners built
 * around a LoginUrlHandler plugin. onCreate sets the layout, registers the back callback and runs
 * init, which finds the views and creates loginPlugin before it wires the filters. Loads, POSTs,
 * header loads and scripts go through runOnUiThread. The back key walks web history first, and
 * after that a second press within two seconds finishes the activity with resultCode.
 */
package com.navercorp.nid.browser

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.webkit.NidWebView
import app.login.url.LoginUrlHandler
import webview.UrlPattern
import webview.WebState
import java.util.StringTokenizer

open class WebViewBaseActivity : NidActivityBase() {

    companion object {
        const val TAG = "XwhaleWebViewBase"

        // "#Intent" 뒤의 "S.key=value" 항목을 extra로 담습니다.
        fun parseIntentExtras(intentString: String) =
            Intent().apply {
                // Skips the seven-character "#Intent" marker; if the marker is absent, indexOf
                // gives -1, so parsing starts at index 6.
                StringTokenizer(
                    intentString.substring(intentString.indexOf("#Intent") + 7, intentString.length),
                    ";"
                ).run {
                    // Example: "x#Intent;S.mode=join;end" gives the tokens "S.mode=join" and
                    // "end", and only the first becomes the extra mode = join.
                    while (hasMoreElements()) {
                        val pair = nextToken()
                        val index = pair.indexOf('=')
                        // Tokens without the S. prefix or without an '=' are dropped; a value
                        // keeps any later '=' because only the first one splits.
                        if (pair.startsWith("S.") && index != -1) {
                            val key = pair.substring(2, index)
                            val value = pair.substring(index + 1)
                            NidLog.d("NidWebViewClient", "key: $key, value : $value")
                            putExtra(key, value)
                        }
                    }
                }
            }
    }

    /**
     * Assigned in init from the layout, so access before onCreate throws.
     */
    lateinit var webView: NidWebView

    /**
     * Filled from the LINK_URL_STRING extra or by updateLinkUrl; this class never loads it.
     */
    var linkUrl: String? = null

    /**
     * LoginPluginNavigationHandler sets this for login URL types 1 and 2, and while it is true a
     * type 2 URL only shows a toast.
     */
    var pendingLogin = false

    /**
     * Used only by the double back press exit; it stays RESULT_CANCELED until updateResultCode
     * changes it.
     */
    private var resultCode = RESULT_CANCELED

    /**
     * Looked up on first access, so it needs the layout set in onCreate; the !! throws if
     * R.id.container is absent.
     */
    val containerView: ViewGroup by lazy {
        findViewById<ViewGroup>(R.id.container)!!
    }
    
    lateinit var loginPlugin: LoginUrlHandler
      
    private lateinit var wholeView: LinearLayout

    private var lastBackPressTime = 0L

    private var loginType: LoginType = LoginType.NONE

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Web history takes priority; the two-press exit applies only when there is nothing to
            // go back to.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                showInterruptDialog()
            }
        }

        private fun showInterruptDialog() {
            val currentTime = System.currentTimeMillis()
            // Example: a press at 10000 ms arms the timer; another at 11500 is within 12000 and
            // finishes, while one at 12500 just re-arms it.
            if (currentTime > lastBackPressTime + 2000) {
                lastBackPressTime = currentTime
                return
            }

            if (currentTime <= lastBackPressTime + 2000) {
                setResult(resultCode)
                finish()
            }
        }
    }

    /**
     * Passed to loginPlugin.processUrl only for login URL type 3. It shows progress on start, then
     * hides it and reloads whatever isLocalLogout is.
     */
    val logoutCallback = object : LogoutEventCallback {
        override fun onLogoutResult(isLocalLogout: Boolean) {
            hideProgress()
            webView.reload()
        }

        override fun onLogoutStart() {
            showProgress(
                R.string.nloginglobal_signin_logging_out,
                null
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.xwhale_webivew_base)
        onBackPressedDispatcher.addCallback(this, backCallback)
        init()
    }

    /**
     * webView must be found before initUrlFilter and initWebStateListener call methods on it.
     */
    private fun init() {
        NidLog.d(TAG, "called init()")
        loginPlugin = LoginUrlHandler(this)
        wholeView = findViewById<LinearLayout>(R.id.wholeView)!!
        webView = findViewById<NidWebView>(R.id.webView)!!
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        initUrlFilter()
        initWebStateListener()
        initDefaultData()
    }

    /**
     * Stops loading and detaches the web view from wholeView before destroying it; the cache clear
     * includes disk files.
     */
    override fun onDestroy() {
        webView.run {
            stopLoading()
            wholeView.removeView(this)
            removeAllViews()
            clearCache(true)
            destroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
        hideProgress()
    }

    override fun onStop() {
        super.onStop()
        hideProgress()
    }

    /**
     * Each addUrlFilter call pairs a UrlHandler that tests the URL with a UrlInterceptor that acts
     * on a match.
     */
    private fun initUrlFilter() {
        NidLog.d(TAG, "called initUrlFilter()")

        val intentPattern = UrlPattern("intent")
        webView.addUrlPatternFilter(intentPattern, FinishWithResultUrlHandler(this))

        webView.addUrlFilter(
            LoginPluginLoginFinishUrlHandler(this),
            FinishBrowserUrlInterceptor(this)
        )
        webView.addUrlFilter(
            LoginPluginUserUpdateSuccessUrlHandler(this),
            IdpUpdateSuccessUrlHandler(this)
        )
        webView.addUrlFilter(
            LoginPluginJoinSuccessUrlHandler(this),
            IdpJoinSuccessUrlHandler(this)
        )
        webView.addUrlFilter(
            LoginPluginJoinRequestUpdateUrlHandler(this),
            IdpJoinSuccessUrlHandler(this)
        )
        webView.addUrlFilter(
            LoginPluginSoundCaptchaUrlHandler(this),
            RoutedActivityUrlHandler(this)
        )
        webView.addUrlFilter(
            LoginPluginConfirmUrlHandler(this),
            FinishWithResultHandlerA(this)
        )
        // URLs with a positive login type go to LoginPluginNavigationHandler, which may consume
        // the URL or return false.
        webView.addUrlFilter(
            LoginPluginCheckHandler(this),
            LoginPluginNavigationHandler(this)
        )
        // These pairs are tied to a WebState, page finished or page started, not to navigation.
        webView.setWebStateListener(
            WebState.PageFinished,
            LoginPluginRegistrationViewUrlHandler(this),
            ClearHistoryUrlHandlerB(this)
        )
        webView.setWebStateListener(
            WebState.PageFinished,
            LoginPluginIdpJoinCompleteUrlHandler(this),
            NoOpUrlInterceptor()
        )
        webView.setWebStateListener(
            WebState.PageStarted,
            LoginPluginUrlHandler(this),
            FinishActivityUrlInterceptor(this)
        )
        webView.setWebStateListener(
            WebState.PageStarted,
            LoginPluginEventUrlHandler(this),
            LogoutUrlInterceptor(this)
        )
    }

    private fun initWebStateListener() {
        NidLog.d(TAG, "called initWebStateListener()")
        webView.setLoadingStateListener(PageStartedListener(this))
    }

    /**
     * 인텐트에 포함된 url을 저장합니다.
     */
    private fun initDefaultData() {
        NidLog.d(TAG, "called initDefaultData()")
        linkUrl = intent.getStringExtra("LINK_URL_STRING")
        NidLog.d(TAG, "initDefaultData() | url : $linkUrl")
    }

    /**
     * 인자로 받은 url을 엽니다.
     * @param url the url to load.
     */
    fun loadUrl(url: String?) {
        NidLog.d(TAG, "called loadUrl(url) : $url")
        // Null or empty URLs are ignored; runOnUiThread runs at once on the UI thread and posts
        // from any other thread.
        if (url.isNullOrEmpty()) return
        runOnUiThread {
            NidLog.d(TAG, "loadUrl(url) : $url")
            webView.loadUrl(url)
        }
    }

    fun addJavascriptInterface(jsInterface: Any) = webView.addJsInterface(jsInterface)

    /**
     * 인자로 받은 url을 열면서 post data를 파라미터로 전달합니다.
     * @param param the param to upload.
     */
    fun loadUrlWithPostData(url: String?, param: String?) {
        NidLog.d(TAG, "called loadUrl(url, postData)")
        NidLog.d(TAG, "loadUrl(url, postData) | url : $url")
        NidLog.d(TAG, "loadUrl(url, postData) | postData : $param")
        if (url.isNullOrEmpty()) return
        runOnUiThread {
            // A non-null param is POSTed as UTF-8 bytes, and a null param falls back to a plain
            // load.
            param?.toByteArray()?.let { webView.postUrl(url, it) } ?: webView.loadUrl(url)
        }
    }

    /**
     * 인자로 받은 url을 열면서 header data를 파라미터로 전달합니다.
     * @param headers the header to upload.
     */
    fun loadUrlWithHeaders(url: String?, headers: Map<String, String>?) {
        NidLog.d(TAG, "called loadUrl(url, header)")
        NidLog.d(TAG, "loadUrl(url, header) | url : $url")
        NidLog.d(TAG, "loadUrl(url, header) | header : $headers")
        // Unlike loadUrlWithPostData, this loads nothing at all when the header map is null.
        if (url.isNullOrEmpty() || headers == null) return
        runOnUiThread {
            webView.loadUrl(url, headers)
        }
    }

    fun postToWebView(action: () -> Unit) {
        // Always queued, so the action runs after the current message even when called on the UI
        // thread.
        webView.post { action() }
    }

    fun updateResultCode(code: Int) {
        resultCode = code
    }

    fun updateLinkUrl(url: String?) {
        linkUrl = url
    }

    fun evaluateScript(script: String) {
        // May run at once on the UI thread, unlike EvaluateScriptObserver, which always posts; the
        // result is discarded.
        runOnUiThread { webView.evaluateJavascript(script, null) }
    }
}
