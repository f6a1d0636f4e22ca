/*
 * Routes navigation inside the login browser. Each page start and link click is checked against
 * URL patterns from LoginUrlHandler and ExternalLinkHandler. A match may finish the activity with
 * a result, hand the URL to a handler, start a second-step auth request, or stop loading. Page
 * start, finish and error events also drive the activity's progress indicator and shown URL. State
 * is shared through the activity: isLoginWebView selects the login branches, reload follows the
 * login URL type, and isLoginFinished is set when the join-complete URL finishes loading.
 */
package app.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import device.LoginEntryPoint
import app.webkit.WebViewClientExtension
import app.login.url.ExternalLinkHandler
import app.login.url.LoginUrlHandler
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidActivityManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.webkit.NidWebView
import java.util.StringTokenizer

internal class NidWebViewClient(
    activity: NidWebBrowserActivity,
    webView: NidWebView,
    logoutEventCallback: LogoutEventCallback,
    webAuthCallback: NaverLoginConnectionDefaultCallBack
) : WebViewClient(),
    WebViewClientExtension {
    private val marketPlugin: ExternalLinkHandler
    private val loginPlugin: LoginUrlHandler
    val activity: NidWebBrowserActivity
    val webView: NidWebView
    /**
     * Passed to processUrl only for login URL type 3.
     */
    val logoutEventCallback: LogoutEventCallback
    val webAuthCallback: NaverLoginConnectionDefaultCallBack

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        NidLog.d(TAG, "called onPageFinished()")
        NidLog.d(TAG, "onPageFinished() | url : " + url)
        if (this.loginPlugin.isIdpJoinCompleteUrl(url)) {
            // Set only once the page has finished loading, not when it starts.
            this.activity.isLoginFinished = true
        }
        // Runs for every finished page, whether or not it matched.
        this.activity.setProgressVisibility(View.GONE)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        NidLog.d(TAG, "called onPageStarted()")
        NidLog.d(TAG, "onPageStarted() | url : " + url)
        // finish() does not end this method, so the login-type checks and the calls below still
        // run for the same URL.
        if (this.loginPlugin.isLoginFinishUrl(url)) {
            NidLog.d(TAG, "onPageStarted() | url is final")
            this.webView.stopLoading()
            this.activity.finish()
        }
        if (this.activity.isLoginWebView) {
            // Types 1 and 2 set reload to true; any other positive type sets it to false. Type 3
            // also passes the logout callback, so type 3 clears reload and supplies the callback.
            // A type of 0 or less changes nothing.
            val urlType: Int = this.loginPlugin.getLoginUrlType(url)
            if (urlType > 0) {
                if (urlType == 1 || urlType == 2) {
                    this.activity.reload = true
                } else {
                    this.activity.reload = false
                }
                val mutableLogoutEventCallback: LogoutEventCallback?
                if (urlType == 3) {
                    mutableLogoutEventCallback = this.logoutEventCallback
                } else {
                    mutableLogoutEventCallback = null
                }
                // When processUrl claims the URL, loading stops and the method returns before
                // super, the progress indicator, setUrl and resumeWebView.
                if (this.loginPlugin.processUrl(
                        this.activity.isLoginWebView,
                        url,
                        mutableLogoutEventCallback
                    )
                ) {
                    this.webView.stopLoading()
                    return
                }
            }
        }
        super.onPageStarted(view, url, favicon)
        this.activity.setProgressVisibility(View.VISIBLE)
        this.activity.setUrl(url)
        this.webView.resumeWebView()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        NidLog.d(TAG, "called onReceivedError(view, request, error)")
        NidLog.d(TAG, "onReceivedError() | errorCode : " + error?.errorCode)
        NidLog.d(TAG, "onReceivedError() | errorDescription : " + error)
        NidLog.d(TAG, "onReceivedError() | url : " + request?.url)
        // This callback also fires for failed subresources, and the request is not checked, so any
        // failed resource hides the indicator.
        this.activity.setProgressVisibility(View.GONE)
        super.onReceivedError(view, request, error)
    }

    /**
     * Checks run in a fixed order, and the first match wins. The order is: intent URLs, external
     * links, account update and join results, sound captcha, login confirm, then login-screen or
     * login-type URLs, then mail or tel links. Whatever is left is loaded explicitly.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        NidLog.d(
            TAG, """
     shouldOverrideUrlLoading()
     url : $url
 """.trimIndent()
        )

        // A null URL is left to the WebView by returning false.
        if (url == null) return false

        var mutableLogoutEventCallback: LogoutEventCallback? = null

        if (url.startsWith("intent://")) {
            // intent 처리
            NidLog.d(TAG, "shouldOverrideUrlLoading()\nopen intent url")
            this.webView.stopLoading()
            // parseIntentUrl copies only the S. string extras found after #Intent into a new
            // Intent; the action, package and target are not read.
            val intent: Intent? = parseIntentUrl(url)
            // The intent is handed back as the activity's result instead of being launched here.
            this.activity.setResult(Activity.RESULT_OK, intent)
            this.activity.finish()
            return true
        }

        if (this.marketPlugin.isAllowedUrl(url)) {
            NidLog.d(TAG, "shouldOverrideUrlLoading()\nmarketPlugin.isMatchedUrl(url)")
            // The handler's own answer is returned, so a false from handleUrl lets WebView load
            // the URL itself.
            return this.marketPlugin.handleUrl(url)
        } else if (this.loginPlugin.isUserUpdateSuccessUrl(url)) {
            // 연동 IdP 업데이트 성공 URL 처리
            NidLog.d(TAG, "shouldOverrideUrlLoading()\nloginPlugin.isSnsUserUpdateSuccessUrl(url)")
            this.webView.stopLoading()
            NidActivityManager.finishActivityIDPUpdateSuccess(this.activity)
            return true
        } else if (this.loginPlugin.isUserUpdateFailUrl(url)) {
            // 연동 IdP 업데이트 실패 URL 처리
            NidLog.d(TAG, "shouldOverrideUrlLoading()\nloginPlugin.isSnsUserUpdateFailUrl(url)")
            this.webView.stopLoading()
            this.activity.finish()
            return true
        } else if (this.loginPlugin.isJoinSuccessUrl(url)) {
            // 간편가입 완료 처리
            NidLog.d(TAG, "shouldOverrideUrlLoading()\nloginPlugin.isSnsJoinSuccessUrl(url)")
            this.webView.stopLoading()
            NidActivityManager.finishActivityIDPJoinSuccess(this.activity)
            return true
        } else if (this.loginPlugin.isJoinRequestUpdateUrl(url)) {
            // 후가입 처리
            NidLog.d(
                TAG,
                "shouldOverrideUrlLoading()\nloginPlugin.isSnsJoinRequestUpdateUrl(url)"
            )
            this.webView.stopLoading()
            NidActivityManager.finishActivityIDPJoinAndNeedUpdate(this.activity)
            return true
        } else if (this.loginPlugin.isSoundCaptchaWavUrl(url)) {
            // 캡차 처리
            NidLog.d(TAG, "shouldOverrideUrlLoading()\nloginPlugin.isSoundCaptchaUrl(url)")
            val audioViewIntent: Intent?
            audioViewIntent = Intent(Intent.ACTION_VIEW)
            audioViewIntent.setDataAndType(Uri.parse(url), "audio/*")
            // If no app can play audio, the exception is swallowed and true is still returned, so
            // the page stays where it is.
            try {
                this.activity.startActivity(audioViewIntent)
            } catch (e: ActivityNotFoundException) {
            }
            return true
        } else if (this.loginPlugin.isLoginConfirmUrl(url)) {
            NidLog.d(
                TAG,
                "shouldOverrideUrlLoading()\nloginPlugin.isSchemeLoginConfirmUrl(url)"
            )
            this.webView.stopLoading()
            this.activity.setResult(Activity.RESULT_OK)
            this.activity.finish()
            return true
        }

        if (this.activity.isLoginWebView) {
            NidLog.d(TAG, "shouldOverrideUrlLoading()\nactivity is LoginWebView")
            //Login 관련
            if (this.loginPlugin.isLoginFinishUrl(url)) {
                // 로그인 완료 처리
                NidLog.d(TAG, "shouldOverrideUrlLoading()\nloginPlugin.isFinalUrl(url)")
                this.webView.stopLoading()
                this.activity.finish()
                return true
            } else if (this.loginPlugin.getLoginUrlType(url) == 2) {
                // OTN 지원 기능 제거 처리
                NidLog.d(TAG, "shouldOverrideUrlLoading()\nloginPlugin.isLoginUrl(url) == 2")
                // Type 2 URLs are never loaded here: a toast is shown and returning true keeps the
                // current page.
                NidAppContext.toast(com.navercorp.nid.login.R.string.nloginglobal_signin_not_support_otn)
                return true
            } else if (this.loginPlugin.isNidLoginUrl(url)) {
                NidLog.d(TAG, "shouldOverrideUrlLoading()\nloginPlugin.isAuthFinalForXML(url)")
                NidLog.d(TAG, "id = " + this.activity.loginId)
                NidLog.d(TAG, "loginType = " + this.activity.loginType)
                // Starts a second authentication request using the activity's stored login id and
                // type. The outcome goes to webAuthCallback and the WebView does not navigate.
                NaverLoginConnection.request2ndAuth(
                    this.activity, url, this.activity.loginId,
                    this.activity.loginType, false,
                    LoginEntryPoint(
                        LoginEntryPoint.Source.BROWSER, url
                    ), this.webAuthCallback
                )
                return true
            }
        } else {
            val urlType: Int = this.loginPlugin.getLoginUrlType(url)
            NidLog.d(
                TAG, """
     shouldOverrideUrlLoading()
     activity is not LoginWebView
     urlType : $urlType
 """.trimIndent()
            )

            // Same reload and logout-callback rule as in onPageStarted. A URL that processUrl
            // declines falls through to the mail/tel check and then to plain loading.
            if (urlType > 0) {
                if (urlType == 1 || urlType == 2) {
                    this.activity.reload = true
                } else {
                    this.activity.reload = false
                }
                if (urlType == 3) {
                    mutableLogoutEventCallback = this.logoutEventCallback
                }
                if (this.loginPlugin.processUrl(
                        this.activity.isLoginWebView,
                        url,
                        mutableLogoutEventCallback
                    )
                ) {
                    return true
                }
            }
        }

        // If the handler declines a URL, it is loaded in the WebView below.
        if (this.loginPlugin.handleMailOrTelUrl(url)) {
            return true
        }

        // 위의 Url이 아닐경우 기본 처리 처리
        webView?.loadUrl(url)
        // Returning true after loadUrl cancels WebView's own navigation in favour of this explicit
        // load. If webView is null, nothing loads.
        return true
    }

    init {
        this.marketPlugin = ExternalLinkHandler(activity)
        this.loginPlugin = LoginUrlHandler(activity)
        this.activity = activity
        this.webView = webView
        this.logoutEventCallback = logoutEventCallback
        this.webAuthCallback = webAuthCallback
    }

    companion object {
        const val TAG = "NidWebViewClient"

        private fun parseIntentUrl(url: String): Intent {
            val S_SYMBOL = "S."
            val paramStartPos = url.indexOf("#Intent") + "#Intent".length
            val intentUrlParam = url.substring(paramStartPos, url.length)
            val intentUrlParamTK = StringTokenizer(intentUrlParam, ";")

            val returnIntent = Intent()
            var tokenString: String
            var equalIndex: Int
            var key: String
            var value: String
            while (intentUrlParamTK.hasMoreElements()) {
                tokenString = intentUrlParamTK.nextToken()
                equalIndex = tokenString.indexOf('=')
                // Tokens that lack '=' or do not start with "S." are skipped. A repeated key keeps
                // the last value, since putExtra replaces it.
                if (tokenString.startsWith(S_SYMBOL) && equalIndex != -1) {
                    key = tokenString.substring(S_SYMBOL.length, equalIndex)
                    value = tokenString.substring(equalIndex + 1)
                    NidLog.d(TAG, "key: " + key + ", value : " + value)
                    returnIntent.putExtra(key, value)
                }
            }
            return returnIntent
        }
    }
}
