package com.navercorp.nid.browser

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.NidLoginReferrer
import com.navercorp.nid.login.R
import com.navercorp.nid.login.StandIn
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.ui.activity.NidModalViewActivity
import com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity
import com.navercorp.nid.login.simple.NidSimpleLoginActivity
import com.navercorp.nid.webkit.NidWebView
import device.LoginEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Account pages open in the in-app sign-in browser, which handles the sign-in links it meets. */
@RunWith(RobolectricTestRunner::class)
class InAppBrowserJobTest {

    @Test
    fun accountPageOpensInAppAndItsLoginLinkOpensTheLoginScreen() {
        val context = StandIn.context()
        NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
        NaverLoginConnection.requestLoginByToken(
            context, "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
        // The one-time number screen's footer "Account" link, as the user taps it.
        val otn = Robolectric.buildActivity(NidOneTimeNumberActivity::class.java,
            Intent(context, NidOneTimeNumberActivity::class.java)).setup()
        otn.get().findViewById<View>(R.id.footer_account)!!.performClick()
        val started = shadowOf(otn.get()).nextStartedActivityForResult
        assertEquals(NidWebBrowserActivity::class.java.name, started.intent.component!!.className)
        assertEquals(2, started.requestCode)

        val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java, started.intent).setup()
        val webView = browser.get().findViewById<NidWebView>(R.id.webView)!!
        val accountUrl = String.format(context.getString(R.string.nid_url_account_info),
            DeviceUtil.getLocale(context), DeviceUtil.getUniqueDeviceIdAceClient(context))
        assertEquals(accountUrl, shadowOf(webView).lastLoadedUrl)

        // The page links to the sign-in page: the browser opens the library's login screen instead.
        val handled = shadowOf(webView).webViewClient
            .shouldOverrideUrlLoading(webView, "https://nid.naver.com/nidlogin.login?mode=form")
        assertTrue(handled)
        val login = shadowOf(browser.get()).nextStartedActivity.component!!.className
        assertTrue(login, login == NidModalViewActivity::class.java.name || login == NidSimpleLoginActivity::class.java.name)
        browser.pause().stop().destroy()
        otn.pause().stop().destroy()
    }

    /** The social join page's success link ends the browser with the join-success result for the login screen. */
    @Test
    fun socialJoinSuccessLinkFinishesWithTheJoinResult() {
        StandIn.context()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = NidWebBrowserActivity.createIntent(caller, "https://nid.naver.com/user2/IDPJoin", false)
        val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java, intent).setup()
        val webView = browser.get().findViewById<NidWebView>(R.id.webView)!!
        assertTrue(shadowOf(webView).webViewClient
            .shouldOverrideUrlLoading(webView, "https://nid.naver.com/com.nhn.login_global/inweb/join.success"))
        assertTrue(browser.get().isFinishing)
        assertEquals(NidActivityResultCode.idpJoinSuccess, shadowOf(browser.get()).resultCode)
        browser.pause().stop().destroy()
    }

    /** The sign-in page's sound captcha on a device with no audio player leaves the browser open, not crashed. */
    @Test
    fun soundCaptchaWithNoAudioPlayerKeepsTheBrowserOpen() {
        StandIn.context()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = NidWebBrowserActivity.createIntent(caller, "https://nid.naver.com/nidlogin.login", false)
        val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java, intent).setup()
        val webView = browser.get().findViewById<NidWebView>(R.id.webView)!!
        shadowOf(browser.get().application).checkActivities(true)
        assertTrue(shadowOf(webView).webViewClient
            .shouldOverrideUrlLoading(webView, "https://soundcaptcha.naver.com/captcha.wav"))
        assertFalse(browser.get().isFinishing)
        browser.pause().stop().destroy()
    }

    /** A link to an app the device lacks is opened as the plain link, not as a store page for no package. */
    @Test
    fun appLinkWithNoHandlerOpensAsThePlainLink() {
        StandIn.context()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = NidWebBrowserActivity.createIntent(caller, "https://nid.naver.com/user2/IDPJoin", false)
        val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java, intent).setup()
        val webView = browser.get().findViewById<NidWebView>(R.id.webView)!!
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "otherapp://open"))
        assertEquals("otherapp://open", shadowOf(browser.get()).nextStartedActivity.dataString)
        browser.pause().stop().destroy()
    }

    /** A page outside the sign-in domain (or a script URL) is not opened; the sign-in home is. */
    @Test
    fun pageOutsideTheSignInDomainIsReplacedByTheSignInHome() {
        StandIn.context()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = NidWebBrowserActivity.createIntent(caller, "https://example.org/phish", false)
        val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java, intent).setup()
        val webView = browser.get().findViewById<NidWebView>(R.id.webView)!!
        assertEquals("https://nid.naver.com", shadowOf(webView).lastLoadedUrl)
        browser.pause().stop().destroy()
    }

    /** A page opened with the app's own user agent (createIntent's userAgent) is loaded with that agent. */
    @Test
    fun pageOpenedWithAUserAgentUsesIt() {
        StandIn.context()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = NidWebBrowserActivity.createIntent(caller, "https://nid.naver.com/user2/help", false, userAgent = "DictApp/1.0")
        val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java, intent).setup()
        assertEquals("DictApp/1.0", browser.get().findViewById<NidWebView>(R.id.webView)!!.settings.userAgentString)
        browser.pause().stop().destroy()
    }

    /** The join page, opened in the browser as the library opens web pages, and its "nidapi" bridge. */
    private fun openJoinPage(): Pair<org.robolectric.android.controller.ActivityController<NidWebBrowserActivity>, OnNidApiJSListener> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NLoginGlobalUIManager.startWebviewActivity(caller, "https://nid.naver.com/user2/join", false)
        val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup()
        val webView = browser.get().findViewById<NidWebView>(R.id.webView)!!
        return browser to shadowOf(webView).getJavascriptInterface("nidapi") as OnNidApiJSListener
    }

    private fun idleUntilFinishing(activity: Activity) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A web join finished: the page's joinCompleted hands over its login token, and the new ID is signed in. */
    @Test
    fun joinCompletedOnTheJoinPageSignsTheNewIdIn() {
        StandIn.context()
        val (browser, nidapi) = openJoinPage()
        val loginToken = StandIn.server.join("newcomer")

        nidapi.joinCompleted("""{"loginToken":"$loginToken","url":"https://nid.naver.com","status":"login"}""")
        idleUntilFinishing(browser.get())

        assertTrue(browser.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(browser.get()).resultCode)
        assertTrue(shadowOf(browser.get()).resultIntent.getBooleanExtra("IS_JOIN_SUCCESS", false))
        assertEquals("newcomer", NidLoginManager.getEffectiveId())
        assertTrue(NidLoginManager.loginResultInfo.isLoginSuccess())
        // The server's session cookies, kept under the sign-in host: the cookie the app hands on.
        assertTrue(NidLoginManager.getCookie()!!.contains("NID_AUT="))
        browser.pause().stop().destroy()
    }

    /** A login token the server no longer knows signs no one in and cancels; an empty payload just closes. */
    @Test
    fun joinCompletedWithAnExpiredTokenOrNoPayloadSignsNoOneIn() {
        StandIn.context()
        val (browser, nidapi) = openJoinPage()
        nidapi.joinCompleted("""{"loginToken":"join-expired","status":"login"}""")
        idleUntilFinishing(browser.get())
        assertTrue(browser.get().isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(browser.get()).resultCode)
        assertFalse(NidLoginManager.loginResultInfo.isLoginSuccess())
        browser.pause().stop().destroy()

        val (second, secondApi) = openJoinPage()
        secondApi.joinCompleted("")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.get().isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second.get()).resultCode)
        second.pause().stop().destroy()
    }
}
