package com.nhn.android.naverdic.base

import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.nhn.android.naverdic.WebSettingPageActivity
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.StringHolder
import di.GlobalSetting
import di.GlobalSettingSharedPref
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A dictionary web screen the way DicWebviewActivity builds one: a WebView, a URL, setupWebView. */
class TestDictWebActivity : BaseWebviewActivity() {
    override fun prepareWebView() {
        webView = WebView(this)
        currentUrl = intent.getStringExtra("url")
    }

    override fun shouldHandleUrl(url: String): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWebView()
        setContentView(webView)
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseWebviewActivityTest {
    private val dictPage = "https://en.dict.naver.com/#/entry/enko/apple"

    @Before
    fun setUp() {
        GlobalSetting.setInstance(GlobalSetting(GlobalSettingSharedPref(RuntimeEnvironment.getApplication())))
    }

    /** Starts the screen on [url] and lets the page report its title, as a loaded page does. */
    private fun open(url: String): TestDictWebActivity {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), TestDictWebActivity::class.java)
            .putExtra("url", url)
        val activity = Robolectric.buildActivity(TestDictWebActivity::class.java, intent).setup().get()
        val webView = activity.webView!!
        shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, "apple")
        return activity
    }

    private fun bridge(activity: TestDictWebActivity) =
        shadowOf(activity.webView!!).getJavascriptInterface("naverDictAppCommonNativeApi")
            as BaseWebviewActivity.NaverDictAppCommonNativeApi

    @Test
    fun loadsThePageWithTheAppUserAgentAndServesTheBridge() {
        val activity = open(dictPage)
        val webView = activity.webView!!

        assertEquals(dictPage, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.userAgentString.contains("naverdicapp"))
        assertEquals(webView.settings.userAgentString, StringHolder.getValue())

        // copy then paste through the bridge, as the page's buttons do
        bridge(activity).copyText("apple pie")
        assertEquals("apple pie", BaseUtil.getClipboardText(activity))
        assertEquals("apple pie", bridge(activity).pasteText())
    }

    @Test
    fun favouriteCountIsReportedBackToThePage() {
        GlobalSetting.setFavoriteDictList(JSONArray(listOf("enkodict", "jpkodict")))
        val activity = open(dictPage)

        bridge(activity).obtainMyFavoriteCount()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            "naverDictAppCommonWebApi.onMyFavoriteCountObtained(2, 12)",
            shadowOf(activity.webView!!).lastEvaluatedJavascript
        )
    }

    @Test
    fun webSettingPageOpensOnlyForWebUrls() {
        val activity = open(dictPage)

        bridge(activity).openWebSettingPage("javascript:alert(1)")
        assertNull(shadowOf(activity).nextStartedActivity)

        bridge(activity).openWebSettingPage("https://dict.naver.com/setting")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WebSettingPageActivity::class.java.name, started.intent.component!!.className)
        assertEquals(117, started.requestCode)
        assertEquals("https://dict.naver.com/setting", started.intent.getStringExtra("WEB_SETTING_PAGE_WEBVIEW_EXTRA_URL_TAG"))
    }

    @Test
    fun pagesOutsideTheDictionaryCannotUseTheBridge() {
        val activity = open("https://example.org/")
        BaseUtil.copyToClipboard(activity, "secret")

        assertEquals("", bridge(activity).pasteText())
        bridge(activity).copyText("overwritten")
        assertEquals("secret", BaseUtil.getClipboardText(activity))
    }
}
