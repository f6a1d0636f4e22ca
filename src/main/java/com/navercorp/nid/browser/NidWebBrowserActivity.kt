/*
 * Hosts an in-app browser around one NidWebView, which is either the platform WebView or another
 * engine. The companion builds launch intents, appending query parameters and extras that onCreate
 * later reads back through initDefaultData to choose and validate the start URL. On the platform
 * WebView, page events pass through NidWebViewClient into logoutCallback and webAuthCallback; on
 * the other engine, the URL filters and page-state listeners registered in onCreate receive them.
 * webAuthCallback turns a sign-in result into an activity result, a new page load or finish(),
 * while onActivityResult completes pending file-chooser callbacks and otherwise reloads the page.
 * The binding must be inflated in onCreate before any of these callbacks reach binding.webView.
 */
package com.navercorp.nid.browser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.webkit.WebViewFeature
import app.binding2.NidWebBrowserActivityBinding
import app.login.url.LoginUrlHandler
import app.webview.NidFileChooserChromeClient
import app.webview.NidWebViewClient
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.naver.login.core.NidLoginDefine as LoginDefine
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.ui.widget.NidWebBrowserNavigationView
import com.navercorp.nid.webkit.NidWebView
import login.broadcast.LoginBroadcaster
import nid.login.feature.LoginSessionManager
import webbrowser.viewmodel.WebBrowserViewModel
import androidx.webkit.WebSettingsCompat
import webview.DomainUtils
import webview.UrlPattern
import webview.WebState
import java.util.StringTokenizer

class NidWebBrowserActivity : NidActivityBase() {

    companion object IntentFactory {
        const val TAG = "NidWebBrowserActivity"

        /**
         * Falls back to a fixed address when the URL is null, outside DomainUtils' allowed
         * domains, or a javascript: URL; otherwise it returns the input unchanged, whether or not
         * it is https.
         */
        private fun validateUrl(url: String?): String {
            NidLog.d(TAG, "validateUrl(url) | url : $url")
            return if (url == null || !DomainUtils.isAllowedDomain(url) || URLUtil.isJavaScriptUrl(url)) ("https://nid.naver.com")
            else if (URLUtil.isHttpsUrl(url)) url
            else url
        }

        /**
         * Skips past "#Intent" (7 characters), splits the rest on ';', and keeps only tokens
         * shaped S.key=value, each becoming a string extra. Example: "...#Intent;S.id=abc;end"
         * gives the tokens "S.id=abc" and "end", and only the first yields the extra id=abc. The
         * split is at the first '=', so a value may itself contain '='. A repeated key overwrites
         * the earlier value.
         */
        internal fun parseIntentUri(uri: String): Intent {
            val params = uri.substring(uri.indexOf("#Intent") + 7, uri.length)
            return Intent().also { intent ->
                StringTokenizer(params, ";").also {
                    while (it.hasMoreElements()) {
                        it.nextToken().also { tokens ->
                            tokens.indexOf('=').let { index ->
                                if (tokens.startsWith("S.") && index != -1) {
                                    tokens.substring(2, index).also { key ->
                                        tokens.substring(index + 1).also { value ->
                                            NidLog.d(TAG, "key: $key, value : $value")
                                            intent.putExtra(key, value)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        fun createIntent(
            context: Context,
            linkUrl: String,
            appendParams: Boolean,
            isForLogin: Boolean = false,
            loginId: String? = null,
            loginType: LoginType? = null,
            userAgent: String? = null
        ): Intent {
            var url = linkUrl
            if (appendParams) {
                val stringBuilder = StringBuilder(linkUrl)
                val prefix = if (stringBuilder.contains("?")) "&" else "?"
                var nextPrefix = prefix
                // A parameter counts as present only when its name follows '&' or '?', so a longer
                // name that merely ends in "ckey" does not suppress it.
                if (!stringBuilder.contains("&ckey=") && !stringBuilder.contains("?ckey=")) {
                    stringBuilder.append("$nextPrefix" + "ckey=" + LoginDefine.LINK_URL_CKEY)
                    nextPrefix = "&"
                }

                if (!stringBuilder.contains("&rurl=") && !stringBuilder.contains("?rurl=")) {
                    // The return address is already percent-encoded, so it can sit inside the
                    // query without splitting it.
                    stringBuilder.append("$nextPrefix" + "rurl=" + "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish")
                    nextPrefix = "&"
                }

                if (!stringBuilder.contains("&url=") && !stringBuilder.contains("?url=")) {
                    stringBuilder.append("$nextPrefix" + "url=" + "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish")
                    nextPrefix = "&"
                }

                // Appended even when the link already carries a locale parameter.
                stringBuilder.append(
                    "$nextPrefix" + "locale=" + DeviceUtil.getLocale(
                        context
                    )
                )
                url = stringBuilder.toString()
            }

            val intent = Intent(context, NidWebBrowserActivity::class.java)
            intent.putExtra("LINK_URL_STRING", url)
            if (!userAgent.isNullOrEmpty()) {
                intent.putExtra("USER_AGENT", userAgent)
            }
            // The login extras are written only for login use; LOGIN_TYPE holds loginType.value,
            // which initDefaultData maps back through LoginType.fromString, and a null loginType
            // stores a null extra.
            if (isForLogin) {
                intent.putExtra("IS_FOR_LOGIN", isForLogin)
                intent.putExtra("LOGIN_ID", loginId)
                intent.putExtra("LOGIN_TYPE", loginType?.value)
            }

            return intent
        }

        /**
         * Same intent as createIntent, plus the isCalledModalView flag that initDefaultData copies
         * into the field of that name.
         */
        fun createModalIntent(
            context: Context,
            linkUrl: String,
            appendParams: Boolean,
            isForLogin: Boolean = false,
            loginId: String? = null,
            loginType: LoginType? = null,
            userAgent: String? = null
        ) = createIntent(
            context, linkUrl, appendParams, isForLogin, loginId, loginType, userAgent
        ).also { intent ->
            intent.putExtra("isCalledModalView", true)
        }


        /**
         * Treats the gap between the root view height and the visible window frame as the soft
         * keyboard. The threshold is 100 px, or a seventh of the root height when the root is
         * taller than 1000. Example: root 2100 gives a threshold of 300; a visible frame of 1300
         * leaves a gap of 800, so the navigation is hidden, while a frame of 2000 leaves 100 and
         * shows it.
         */
        private fun toggleNavigationVisibility(container: LinearLayout, navigationView: NidWebBrowserNavigationView) {
            var minKeyboardHeight = 100
            if (container.rootView.height > 1000) {
                minKeyboardHeight = container.rootView.height / 7
            }

            val rect = Rect()
            container.getWindowVisibleDisplayFrame(rect)
            val heightDiff = container.rootView.height - (rect.bottom - rect.top)

            if (heightDiff > minKeyboardHeight) {
                navigationView.visibility = View.GONE
            } else {
                navigationView.visibility = View.VISIBLE
            }
        }

        /**
         * Used only by the non-platform branch of loadUrl, which calls it on the UI thread.
         */
        private fun loadUrlInWebView(xWalkView: NidWebView, url: String) {
            NidLog.d(TAG, "loadUrl(url) in XwhaleWebView")
            xWalkView.loadUrl(url)
        }
    }

    /**
     * Assigned in onCreate; because it is lateinit, any callback reaching it earlier throws.
     */
    internal lateinit var binding: NidWebBrowserActivityBinding

    /**
     * Set from the intent by initDefaultData and loaded once at the end of onCreate; setUrl can
     * replace it later, but nothing shown reloads it afterwards.
     */
    private var url: String? = null
    private var customUserAgent: String? = null
    /**
     * When true, downloadListener ignores every download.
     */
    var isLoginWebView = false
    /**
     * Read and cleared by onActivityResult: while set, the page reloads only if the user is logged
     * in.
     */
    var reload = false
    var loginId: String? = null
    var isCalledModalView = false

    var isLoginFinished = false

    fun setLoadingProgress(value: Int) {
        binding.loadingBar.progress = value
    }

    fun setProgressVisibility(value: Int) {
        binding.loadingBar.visibility = value
    }

    fun setUrl(url: String?) {
        NidLog.d(TAG, "called setUrl(url) : $url")
        this.url = url
    }

    // for <input type=file>
    var filePathCallback: ValueCallback<Uri?>? = null
    /**
     * Request 1101 delivers to this array form through FileChooserParams.parseResult, while
     * request 1100 delivers a single Uri to filePathCallback. Each callback is cleared after one
     * delivery, so a result arriving with no pending callback is dropped.
     */
    var filePathCallbackArray: ValueCallback<Array<Uri>>? = null


    /**
     * initObserver watches this model's login-completed value.
     */
    internal val viewModel by viewModels<WebBrowserViewModel>()

    /** The sign-in start and finish broadcasts around a sign-in after a web join. */
    internal val loginBroadcaster by lazy { LoginBroadcaster(this) }
    var loginType = LoginType.NONE

    internal val urlHandler = LoginUrlHandler(this)


    /**
     * Passed to NidWebViewClient. The start shows a logging-out progress message; the result hides
     * it and reloads the page whatever the outcome.
     */
    internal val logoutCallback = object : LogoutEventCallback {
        override fun onLogoutStart() {
            showProgress(R.string.nloginglobal_signin_logging_out, null)
        }

        override fun onLogoutResult(result: Boolean) {
            hideProgress()
            binding.webView.reload()
        }
    }

    /**
     * Handed to NidWebViewClient. On success it sets RESULT_OK, adding selected_id when called
     * from the id-selection activities, then loads mInAppViewUrl, or passes control to the global
     * login UI handler, or finishes. On failure, an XML parse failure whose content holds html is
     * rendered in place. Otherwise the URL is loaded, or, when there is a message,
     * NID_WEB_VIEW_AUTH_FAIL is returned and the activity finishes. With neither, it stays on the
     * current page.
     */
    internal val webAuthCallback: NaverLoginConnectionDefaultCallBack =
        object : NaverLoginConnectionDefaultCallBack(this) {
            /**
             * start
             */
            override fun onRequestStart(loginType: LoginType?, tryingNaverId: String?) {
                super.onRequestStart(loginType, tryingNaverId)
                NidLog.d(
                    TAG,
                    """
                    webAuthCallback - onRequestStart()
                    loginType : $loginType
                    tryId : $tryingNaverId
                """.trimIndent()
                )
                this@NidWebBrowserActivity.showProgress(R.string.nloginglobal_signin_signing_in, null)
            }

            override fun onResult(loginType: LoginType?, msg: String?, loginResult: LoginResult?) {
                super.onResult(loginType, msg, loginResult)
                NidLog.d(
                    TAG,
                    """
                    webAuthCallback - onResult()
                    loginType : $loginType
                    tryId : $msg
                    loginResult received : ${loginResult != null}
                """.trimIndent()
                )
                this@NidWebBrowserActivity.hideProgress()
                // A null result only hides the progress; the page and the activity result stay
                // untouched.
                loginResult ?: return

                binding.webView.also { webView ->
                    val url = loginResult.mLoginResultInfo.mInAppViewUrl
                    if (loginResult.isLoginSuccess) {
                        // If building the result intent throws, it falls back to a plain RESULT_OK
                        // with no extras.
                        runCatching {
                            if (NLoginGlobalUIManager.isCalledFromSelectingIdActivities(this@NidWebBrowserActivity)) {
                                NidLog.i(TAG, "onResult() | isCalledFromSelectingIdActivities")
                                Intent().apply {
                                    putExtra("selected_id", loginResult.mAccountInfo.mEffectiveId)
                                    putExtra("IS_LOGIN_SUCCESS", true)
                                    setResult(Activity.RESULT_OK, this)
                                }.also {
                                    NidLog.i(TAG, "onResult() | setResult(RESULT_OK, intent)")
                                }
                            } else {
                                NidLog.i(TAG, "onResult() | setResult(RESULT_OK)")
                                Intent().apply {
                                    putExtra("IS_LOGIN_SUCCESS", true)
                                    setResult(Activity.RESULT_OK, this)
                                }
                            }
                        }.onFailure {
                            NidLog.i(TAG, "onResult() | setResult(RESULT_OK) in onFailure")
                            setResult(Activity.RESULT_OK)
                        }

                        // The activity result is already recorded, so loading a follow-up page
                        // keeps the activity open, and that result is delivered whenever it
                        // finishes.
                        if (!url.isNullOrEmpty()) {
                            NidLog.i(TAG, "onResult() | url is not empty")
                            loadUrl(url)
                        } else {
                            // The global handler is used only when it exists and reports itself
                            // enabled; otherwise the activity just finishes.
                            if (
                                LoginSessionManager.globalLoginUIHandler?.isEnabled() == true
                            ) {
                                NidLog.i(TAG, "onResult() | mGlobalLoginUIHandlerOnLoginSuccess")
                                LoginSessionManager.globalLoginUIHandler!!.onLoginSuccess(this@NidWebBrowserActivity)
                            } else {
                                NidLog.i(TAG, "onResult() | finish")
                                finish()
                            }
                        }
                    } else {
                        runCatching {
                            // show the html response as it is when xml parsing failed
                            if (LoginResult.LoginResultType.XML_PARSING_FAIL == loginResult.mLoginResultInfo.mResultCode && loginResult.mContent.contains("html")) {
                                NidLog.i(TAG, "onResult() | content contains html")
                                webView.loadDataWithBaseURL(
                                    webView.getUrl(),
                                    loginResult.mContent,
                                    "text/html",
                                    null,
                                    null
                                )
                                // runCatching is inline, so this returns from onResult itself and
                                // skips the URL and message handling below.
                                return
                            }
                        }.onFailure {
                            NidLog.i(TAG, "xml parsing fail : ${it.message}")
                        }

                        val msg = loginResult.mLoginResultInfo.mResultText
                        NidLog.i(TAG, "onResult() | msg : $msg")

                        // A follow-up URL takes priority over the error message.
                        if (!url.isNullOrEmpty()) {
                            NidLog.i(TAG, "onResult() | url is not empty")
                            loadUrl(url)
                        } else if (!msg.isNullOrEmpty()) {
                            NidLog.i(TAG, "onResult() | msg is not empty")
                            // Callers must read these extras with the exact key strings, leading
                            // space included.
                            Intent().also { intent ->
                                intent.putExtra(
                                    " RESULT_CODE",
                                    loginResult.mLoginResultInfo.mResultCode
                                )
                                intent.putExtra(
                                    " RESULT_TITLE",
                                    loginResult.mLoginResultInfo.mResultTitle
                                )
                                intent.putExtra(" RESULT_TEXT", msg)
                                setResult(NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL, intent)
                                finish()
                            }
                        }
                    }
                }
            }
        }

    /**
     * Offers the download to other apps through a VIEW intent carrying the URL and MIME type, but
     * only outside the login web view. If no activity accepts it, the intent is retried; both
     * failures are only printed.
     */
    private val downloadListener = DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
        val intent = Intent("android.intent.action.VIEW")
        intent.setDataAndType(Uri.parse(url), mimetype)

        NidLog.d(TAG, "CAPTCHA maybe!!! url : $url, mimetype : $mimetype")
        if (isLoginWebView) {
            return@DownloadListener
        }
        runCatching {
            this.startActivity(intent)
        }.onFailure {
            it.printStackTrace()
            runCatching {
                // Assigning data clears the MIME type set above, so the retry lets the system
                // match on the URL alone.
                intent.data = Uri.parse(url)
                startActivity(intent)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * Reads the extras written by createIntent and createModalIntent; missing boolean extras
     * default to false, and the login fields are filled only for login use.
     */
    private fun initDefaultData() {
        NidLog.d(TAG, "initDefaultData()")
        url = validateUrl(intent.getStringExtra("LINK_URL_STRING"))

        customUserAgent = intent.getStringExtra("USER_AGENT")
        isLoginWebView = intent.getBooleanExtra("IS_FOR_LOGIN", false)
        isCalledModalView = intent.getBooleanExtra("isCalledModalView", false)
        NidLog.d(
            TAG,
            """
            initDefaultData()
            url : $url
            mCustomUserAgent : $customUserAgent
            isLoginWebView : $isLoginWebView
            isCalledModalView : $isCalledModalView
        """.trimIndent()
        )
        if (isLoginWebView) {
            // A missing or unknown type makes fromString fail or return null; the !! then throws,
            // and both cases end in LoginType.NONE.
            loginType = try {
                LoginType.fromString(intent.getStringExtra("LOGIN_TYPE"))!!
            } catch (ignored: Exception) {
                LoginType.NONE
            }
            loginId = intent.getStringExtra("LOGIN_ID")
            NidLog.d(TAG, "id : $loginId")
            NidLog.d(TAG, "loginType : $loginType")
            NidLog.d(
                TAG,
                """
                initDefaultData()
                isLoginWebView : $isLoginWebView
                tryingLoginType : $loginType
                tryingNaverId : $loginId
            """.trimIndent()
            )
        }
    }

    /**
     * Request 1100 completes the single-file callback, 1101 completes the array callback, and any
     * other request reloads the page unless the reload flag blocks it.
     */
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1100) {
            // for <input type=file>
            if (filePathCallback != null) {
                // A cancelled pick or missing data passes null, so the page's chooser sees a
                // cancellation rather than waiting.
                val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data

                // receive values
                filePathCallback?.onReceiveValue(result)
                filePathCallback = null
            }
        } else if (requestCode == 1101) {
            if (filePathCallbackArray != null) {
                // receive values
                filePathCallbackArray?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
                filePathCallbackArray = null
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
            NidLog.d(TAG, "no reload? $reload, isLoggedIn? : ${NidLoginManager.isLoggedIn()}")
            // Cases: reload false always reloads; reload true while logged in clears the flag and
            // reloads; reload true while logged out clears the flag and skips the reload.
            if (reload) {
                if (NidLoginManager.isLoggedIn()) {
                    reload = false
                } else {
                    reload = false
                    return
                }
            }
            binding.webView.reload()
        }
    }

    /**
     * Back first walks the web history and leaves the activity only when no earlier page remains.
     */
    override fun onBackPressed() {
        binding.webView.apply {
            if (this.canGoBack()) {
                this.goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        NidLog.d(TAG, "called onConfigurationChanged()")
        NidLog.d(TAG, "onConfigurationChanged() | newConfig : $newConfig")
    }

    /**
     * The order matters: binding, engine-specific web view setup, navigation, resize listener,
     * JavaScript bridge, observer and dark mode all come before initDefaultData, and the first
     * page loads last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NidLog.d(TAG, "onCreate()")

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = NidWebBrowserActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }.apply {
            loadingBar.visibility = View.GONE
        }


        NidLog.d(TAG, "called setWebView()")
        binding.webView.also { webView ->
            if (webView.isAndroidWebView()) {
                NidLog.d(TAG, "called setAndroidWebView()")

                // The user agent comes straight from the intent here because initDefaultData has
                // not run yet; an empty string leaves the default agent in place.
                intent.getStringExtra("USER_AGENT")?.takeIf { it.isNotEmpty() }?.also { webView.getSettings()?.userAgentString = it }
                // Cached content is used only while it is valid; otherwise it is loaded from the
                // network.
                webView.getSettings()?.cacheMode = WebSettings.LOAD_DEFAULT

                webView.setWebViewClient(NidWebViewClient(this@NidWebBrowserActivity, webView, logoutCallback, webAuthCallback))
                webView.setWebChromeClient(NidFileChooserChromeClient(this@NidWebBrowserActivity))
                webView.setDownloadListener(downloadListener)

            } else {
                NidLog.d(TAG, "called setXwhaleWebView()")
                NidLog.d(TAG, "called setUrlFilter()")
                // On the non-platform engine, each call registers a pair of activity-bound objects
                // with the view; NidWebView decides which URLs reach them.
                webView.addUrlPatternFilter(UrlPattern("intent"), ResultIntentHandler(this@NidWebBrowserActivity))

                webView.addUrlFilter(PluginUrlChecker(this@NidWebBrowserActivity), CloseOnUrlHandler(this@NidWebBrowserActivity))
                webView.addUrlFilter(UserUpdateSuccessUrlHandler(this@NidWebBrowserActivity), IdpUpdateSuccessInterceptor(this@NidWebBrowserActivity))
                webView.addUrlFilter(JoinSuccessUrlHandler(this@NidWebBrowserActivity), JoinSuccessInterceptor(this@NidWebBrowserActivity))
                webView.addUrlFilter(JoinRequestUpdateUrlHandler(this@NidWebBrowserActivity), JoinActivityUrlInterceptor(this@NidWebBrowserActivity))
                webView.addUrlFilter(SoundCaptchaUrlHandler(this@NidWebBrowserActivity), RoutedActivityUrlHandler(this@NidWebBrowserActivity))
                webView.addUrlFilter(LoginConfirmUrlHandler(this@NidWebBrowserActivity), SuccessFinishUrlHandler(this@NidWebBrowserActivity))
                webView.addUrlFilter(ExternalUrlHandler(this@NidWebBrowserActivity), LogoutUrlHandler(this@NidWebBrowserActivity))
                webView.addUrlFilter(NidLoginUrlHandler(this@NidWebBrowserActivity), SecondAuthUrlHandler(this@NidWebBrowserActivity))

                // PageFinished pairs run after a page finishes loading, and the PageStarted pairs
                // below run when loading starts.
                webView.setWebStateListener(WebState.PageFinished, RegistrationViewUrlHandler(this@NidWebBrowserActivity), ClearHistoryUrlHandlerA(webView))
                webView.setWebStateListener(WebState.PageFinished, IdpJoinCompleteUrlHandler(this@NidWebBrowserActivity), NoOpUrlHandler())

                webView.setWebStateListener(WebState.PageStarted, LoginFinishUrlHandler(this@NidWebBrowserActivity), FinishActivityHandler(this@NidWebBrowserActivity))
                webView.setWebStateListener(WebState.PageStarted, LoginUrlTypeHandler(this@NidWebBrowserActivity), LoginUrlInterceptor(this@NidWebBrowserActivity))

                NidLog.d(TAG, "called setWebStateListener()")

            }
        }



        NidLog.d(TAG, "called setNavigator()")
        val webView = binding.webView
        binding.navigation.setCallback(
            WebNavigationCallback(webView, this)
        )


        setResizeListener()

        binding.webView.addJavascriptBridge(NidApiJsBridge(this))

        initObserver()

        with(binding.webView) {
            val currentSettings = this.getSettings()
            // Masking uiMode with UI_MODE_NIGHT_YES gives a non-zero value only while night mode
            // is on.
            val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_YES
            // dark rendering of the web content in night mode
            if (currentSettings != null && nightModeFlags != 0) {
                // Each feature is checked separately because a WebView can support one without the
                // other; the chosen strategy prefers the page's own dark theme over automatic
                // darkening.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(currentSettings, WebSettingsCompat.FORCE_DARK_ON)
                }

                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    WebSettingsCompat.setForceDarkStrategy(currentSettings, WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING)
                }

            }
        }


        // Must precede the load below because it sets url; validateUrl never returns null, so that
        // load always runs.
        initDefaultData()

        url?.also { url ->
            NidLog.d(TAG, "loadUrl : $url")
            loadUrl(url)
        }
    }

    /**
     * The web view stops loading and leaves its container before its cache is cleared and it is
     * destroyed, all ahead of super.onDestroy().
     */
    override fun onDestroy() {
        with(binding.webView) {
            stopLoading()
            binding.container.removeView(this)
            removeAllViews()
            clearCache(true)
            destroy()
        }
        super.onDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        with(binding.webView) {
            removeAllViews()
            clearCache(true)
            destroy()
        }
    }

    /**
     * Forwards the pause so the web view halts its page work while the activity is in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.apply {
            resumeWebView()
            onResume()
        }
    }

    /**
     * LoginCompletedObserver is registered with this activity as the lifecycle owner.
     */
    fun initObserver() {
        viewModel.isLoginCompleted().observe(this, LoginCompletedObserver(this))
    }

    /**
     * The platform view loads directly on the calling thread, while the other engine's load is
     * posted to the UI thread. Inside with, loadUrl(url) resolves to the web view's own method,
     * not to this one.
     */
    fun loadUrl(url: String) {
        NidLog.d(TAG, "called loadUrl(url) : $url")
        with(binding.webView) {
            if (this.isAndroidWebView()) {
                NidLog.d(TAG, "loadUrl(url) in AndroidWebView")
                loadUrl(url)
            } else {
                runOnUiThread {
                    loadUrlInWebView(this, url)
                }
            }
        }
    }

    /**
     * The listener runs on every layout pass of the container, so the navigation tracks the
     * keyboard as it opens and closes.
     */
    fun setResizeListener() {
        NidLog.d(TAG, "called setResizeListener()")
        // hide the navigation bar while the soft keyboard is shown
        val container = binding.container
        val navigation = binding.navigation
        container.viewTreeObserver.addOnGlobalLayoutListener {
            toggleNavigationVisibility(container, navigation)
        }
    }
}
