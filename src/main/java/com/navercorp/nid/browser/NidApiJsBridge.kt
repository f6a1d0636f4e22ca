/*
 * Receives calls from page JavaScript through @JavascriptInterface methods and acts on the hosting
 * NidWebBrowserActivity. Each method logs the call, then posts its work to the WebView so it runs
 * on the UI thread, where the WebView's current URL can be read. Before acting, the page URL is
 * checked with DomainUtils.isAllowedDomain. Join completion parses the JSON and asks the view
 * model for a login result. Privacy completion sets the activity result and closes the screen, and
 * passkey calls go to PasskeyJs.
 */
package com.navercorp.nid.browser

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.webkit.JavascriptInterface
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.utils.NidJSONObject
import com.navercorp.nid.webkit.NidWebView
import passkey.js.PasskeyJs
import webview.DomainUtils

/**
 * JavaScript API와의 인터페이스를 정의하는 클래스
 */
class NidApiJsBridge(private val activity: NidWebBrowserActivity) : OnNidApiJSListener {
    /**
     * 웹 페이지로부터 가입 완료 결과를 전달받는다.
     * */
    @JavascriptInterface
    override fun joinCompleted(json: String?) {
        // Only the payload length is logged here, not its contents.
        NidLog.d("NidWebBrowserActivity",
            """
                    joinCompleted()
                    _json length : ${json?.length}
                """.trimIndent())

        // This runCatching covers only reading the binding and posting; an exception thrown later
        // inside the posted block is not caught by it.
        runCatching {
            val webView = activity.binding.webView
            webView.post {
                // Dropped without closing when the page has no URL or its domain is not allowed.
                if (!isAllowedPage(webView)) return@post

                // A null, empty or whitespace-only payload closes the screen without setting a
                // result.
                if (json.isNullOrBlank()) {
                    NidLog.d("NidWebBrowserActivity", "joinCompleted()\njson is null, finish activity.")
                    activity.finish()
                    return@post
                }

                val isAbleAddingSimpleLoginAccount =
                    NidAccountManager.isAbleAddingSimpleLoginAccount(
                        activity
                    )
                // This check runs before any parsing, so the payload is never read when the
                // account cannot be added.
                if (!isAbleAddingSimpleLoginAccount) {
                    NidLog.i("NidWebBrowserActivity",
                        "joinCompleted()\n" +
                                "현재 간편로그인 등록이 불가능한 상태면 로그인 처리 없이 뷰만 종료한다.")
                    activity.finish()
                    return@post
                }

                // Any exception thrown while building the object or reading its fields closes the
                // screen.
                runCatching {
                    val nidJsonObject = NidJSONObject(json)
                    val loginToken: String? = nidJsonObject.getStringOrNull("loginToken")
                    val url: String? = nidJsonObject.getStringOrNull("url")
                    val status: String? = nidJsonObject.getStringOrNull("status")
                    NidLog.d("NidWebBrowserActivity",
                        """
                            joinCompleted()
                            hasLoginToken : ${loginToken != null}
                            url : $url
                            status : $status
                        """.trimIndent())

                    // The start broadcast is sent for every parsed payload, even when status is
                    // not "login" or loginToken is missing.
                    activity.loginBroadcaster.sendLoginStartBroadcast(null)
                    // Only status "login" with a non-null loginToken reaches getLoginResult; for
                    // example {"status":"login","loginToken":"t"} calls getLoginResult("t"), while
                    // status "join" only logs.
                    if (status == "login") {
                        loginToken?.let {
                            activity.viewModel.getLoginResult(it)
                        }
                    } else {
                        NidLog.d("NidWebBrowserActivity", "status is not login | status : $status")
                    }
                }.onFailure {
                    NidLog.d("NidWebBrowserActivity", "json parsing failed.")
                    activity.finish()
                }
            }
        }
    }

    /**
     * 페이지에서 전달한 isSuccess 값에 따라 결과를 설정하고 화면을 종료한다.
     */
    @JavascriptInterface
    override fun onPrivacyAuthCompleted(json: String?) {
        // Unlike joinCompleted, the full payload is logged.
        NidNelo.info("NidWebBrowserActivity",
            """
                    onPrivacyAuthCompleted()
                    json : $json
                """.trimIndent())

        runCatching {
            val webView = activity.binding.webView
            webView.post {
                if (!isAllowedPage(webView)) return@post

                // A null or empty payload is treated as a cancel.
                if (json.isNullOrEmpty()) {
                    activity.setResult(RESULT_CANCELED)
                    activity.finish()
                    return@post
                }

                val jsonObject = NidJSONObject(json)
                // A missing isSuccess counts as false, so {} ends with RESULT_CANCELED and
                // {"isSuccess":true} with RESULT_OK.
                val success = jsonObject.getBooleanOrDefault("isSuccess", false)
                if (success) {
                    activity.setResult(RESULT_OK)
                } else {
                    activity.setResult(RESULT_CANCELED)
                }
                activity.finish()
            }
        }
    }

    /**
     * Hands a passkey registration request to PasskeyJs after the page domain is checked on the UI
     * thread.
     */
    @JavascriptInterface
    override fun registerPasskeyCredential(json: String?) {
        NidNelo.info("NidWebBrowserActivity",
            """
                    registerPasskeyCredential()
                    json : $json
                """.trimIndent())

        runCatching {
            val webView = activity.binding.webView
            webView.post {
                // The domain check is made inside the helper, after the post, against the
                // WebView's URL at that time.
                NidApiJsBridge.registerPasskeyOnPage(
                    webView = webView,
                    activity = activity,
                    json = json
                )
            }
        }
    }

    /**
     * Same flow as registration, but PasskeyJs is called without a script callback.
     */
    @JavascriptInterface
    override fun requestPasskeyCredential(json: String?) {
        NidNelo.info("NidWebBrowserActivity",
            """
                    requestPasskeyCredential()
                    json : $json
                """.trimIndent())

        runCatching {
            val webView = activity.binding.webView
            webView.post {
                NidApiJsBridge.requestPasskeyOnPage(
                    webView = webView,
                    activity = activity,
                    json = json
                )
            }
        }
    }

    companion object {
        /**
         * Returns false when the WebView has no URL yet, so calls from such a page are dropped.
         */
        private fun isAllowedPage(webView: NidWebView): Boolean {
            val pageUrl = webView.url ?: return false
            return DomainUtils.isAllowedDomain(pageUrl)
        }

        /**
         * Returns silently when the page has no URL or a disallowed domain; otherwise it passes an
         * EvaluateScriptObserver bound to this WebView as the script callback.
         */
        private fun registerPasskeyOnPage(
            webView: NidWebView,
            activity: NidWebBrowserActivity,
            json: String?,
        ) {
            val pageUrl = webView.url ?: return
            if (!DomainUtils.isAllowedDomain(pageUrl)) return

            PasskeyJs.registerPasskeyCredential(
                hostActivity = activity,
                json = json,
                scriptCallback = EvaluateScriptObserver(webView = webView)
            )
        }

        /**
         * Same domain gate as registerPasskeyOnPage; only the activity and payload are passed on.
         */
        private fun requestPasskeyOnPage(
            webView: NidWebView,
            activity: NidWebBrowserActivity,
            json: String?,
        ) {
            val pageUrl = webView.url ?: return
            if (!DomainUtils.isAllowedDomain(pageUrl)) return

            PasskeyJs.requestPasskeyCredential(
                hostActivity = activity,
                json = json
            )
        }
    }
}
