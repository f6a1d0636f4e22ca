/*
 * These Robolectric tests exercise three WebView screens. MainWebviewActivity is checked for its
 * bottom bar, its press-back-twice exit, its first-launch-only dialog and its link routing.
 * HwInputDicWebviewActivity is checked for its dictionary radio group and its handwriting bridge,
 * including a choice that outlives a destroyed instance. HwInputSimpleWebviewActivity is checked
 * for routing a finished search page and closing on a bridge call. A shared generic `start` helper
 * builds and sets up each activity. Tests whose checks depend on work queued on the main thread
 * idle the main looper before asserting.
 */
package com.nhn.android.naverdic

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.nhn.android.naverdic.utils.Global
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OlderWebScreensTest {

    /**
     * A getter, so each use reads the application of the current test environment.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /**
     * The default Intent carries no extras; pass a custom one when the screen needs a URL.
     */
    private fun <T : android.app.Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    @Test
    fun mainScreenShowsBottomBarAndExitsOnSecondBack() {
        val activity = start(MainWebviewActivity::class.java)
        val webView = activity.findViewById<WebView>(R.id.main_webview_wv)!!
        assertEquals(Global.NAVER_DIC_HOME_URL, shadowOf(webView).lastLoadedUrl)
        val bar = activity.findViewById<LinearLayout>(R.id.main_webview_bottom_ll)!!
        assertEquals("Dictionary home", bar.findViewById<TextView>(R.id.bottom_home_btn)!!.text.toString())
        assertEquals("Korean-Japanese translation", bar.findViewById<TextView>(R.id.bottom_krjp_trans_btn)!!.text.toString())

        // The first press only shows a hint toast and leaves the activity running.
        activity.onBackPressed()
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // A second press inside the window finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backPressWindowClosesAfterThreeSeconds() {
        val activity = start(MainWebviewActivity::class.java)
        activity.onBackPressed()
        // This advances the main looper clock by 3100 ms, just past three seconds, so the next
        // press acts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun shortcutDialogOnlyOnFirstLaunch() {
        start(MainWebviewActivity::class.java)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // This clears the recorded dialogs, so a non-null result below could only come from the
        // second launch.
        ShadowDialog.reset()
        start(MainWebviewActivity::class.java)
        // The second launch in the same test shows no dialog, so the first launch left state
        // behind that the activity reads.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun mainScreenSendsHandwritingAndDictionaryLinksToTheirScreens() {
        val activity = start(MainWebviewActivity::class.java)
        val webView = activity.findViewById<WebView>(R.id.main_webview_wv)!!
        val client = shadowOf(webView).webViewClient
        val hwUrl = "http://m.cndic.naver.com/html/writing.html"
        // The handwriting page is not loaded in place; it opens HwInputDicWebviewActivity with the
        // URL as an extra.
        assertTrue(client.shouldOverrideUrlLoading(webView, hwUrl))
        val hw = shadowOf(activity).nextStartedActivity
        assertEquals(HwInputDicWebviewActivity::class.java.name, hw.component!!.className)
        assertEquals(hwUrl, hw.getStringExtra("hwInputDicUrlIntentKey"))

        // The home URL stays in this WebView, while a dictionary search URL is handed to
        // DicWebviewActivity under "dic_url".
        assertFalse(client.shouldOverrideUrlLoading(webView, Global.NAVER_DIC_HOME_URL))
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://en.dict.naver.com/#/search?query=cat"))
        val dic = shadowOf(activity).nextStartedActivity
        assertEquals(DicWebviewActivity::class.java.name, dic.component!!.className)
        assertEquals("https://en.dict.naver.com/#/search?query=cat", dic.getStringExtra("dic_url"))
    }

    @Test
    fun bottomBarOpensTranslationScreen() {
        val activity = start(MainWebviewActivity::class.java)
        // The click goes through the button's real listener, as a tap would.
        activity.findViewById<TextView>(R.id.bottom_krjp_trans_btn)!!.performClick()
        assertEquals(KrJpTransWebviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun handwritingInputCarriesTheWordToTheChosenDictionary() {
        val activity = start(HwInputDicWebviewActivity::class.java)
        val webView = activity.findViewById<WebView>(R.id.hwinput_dic_webview_wv)!!
        val group = activity.findViewById<RadioGroup>(R.id.hwinput_dic_webview_rg)!!
        assertEquals(Global.NAVER_HANJA_DIC_HANDWRITE_URL, shadowOf(webView).lastLoadedUrl)
        // With no earlier choice, the hanja handwriting page and its radio button are the
        // defaults.
        assertEquals(R.id.hwinput_dic_webview_hanja_rb, group.checkedRadioButtonId)

        group.check(R.id.hwinput_dic_webview_jp_rb)
        // Switching dictionaries first asks the page for its current input through a javascript:
        // URL, not by loading the new page at once.
        assertEquals("javascript:window.naverdicHWinput.setInputValue(getInputValue());", shadowOf(webView).lastLoadedUrl)
        // The first radio option is made unclickable after the switch.
        assertFalse(group.getChildAt(0).isClickable)

        val bridge = shadowOf(webView).getJavascriptInterface("naverdicHWinput") as HwInputDicWebviewActivity.NaverdicHwInputForJS
        // The page's answer, "abc", comes back through the bridge; once the main looper is idled,
        // the JP handwriting URL loads with "#sword=abc" appended.
        bridge.setInputValue("abc")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Global.NAVER_JP_DIC_HANDWRITE_URL + "#sword=abc", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun handwritingInputRemembersTheLastDictionary() {
        // The controller is kept so the first instance can be driven down to destroy before a
        // second one starts.
        val controller = Robolectric.buildActivity(HwInputDicWebviewActivity::class.java).setup()
        controller.get().findViewById<RadioGroup>(R.id.hwinput_dic_webview_rg)!!.check(R.id.hwinput_dic_webview_cn_rb)
        controller.pause().stop().destroy()

        val again = start(HwInputDicWebviewActivity::class.java)
        val webView = again.findViewById<WebView>(R.id.hwinput_dic_webview_wv)!!
        // The new instance opens on the CN page chosen before, not on the hanja default.
        assertEquals(Global.NAVER_CN_DIC_HANDWRITE_URL, shadowOf(webView).lastLoadedUrl)
        assertEquals(R.id.hwinput_dic_webview_cn_rb, again.findViewById<RadioGroup>(R.id.hwinput_dic_webview_rg)!!.checkedRadioButtonId)
    }

    @Test
    fun simpleHandwritingInputOpensSearchResultAndClosesOnRequest() {
        val url = "http://m.rudic.naver.com/?sLn=kr#ime"
        val intent = Intent(app, HwInputSimpleWebviewActivity::class.java).putExtra("hwInputDicUrlIntentKey", url)
        val activity = start(HwInputSimpleWebviewActivity::class.java, intent)
        val webView = activity.findViewById<WebView>(R.id.hwinput_simple_webview_wv)!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        val result = "http://m.rudic.naver.com/?sLn=kr#search.nhn?query=abc"
        // onPageFinished is called directly, as if the page had reached a search result; the
        // activity then forwards that URL to DicWebviewActivity.
        shadowOf(webView).webViewClient.onPageFinished(webView, result)
        val dic = shadowOf(activity).nextStartedActivity
        assertEquals(DicWebviewActivity::class.java.name, dic.component!!.className)
        assertEquals(result, dic.getStringExtra("dic_url"))

        val bridge = shadowOf(webView).getJavascriptInterface("naverdicHWinput") as HwInputSimpleWebviewActivity.NaverdicHwInputForJS
        // closeIME only takes effect after the main looper runs what it queued; afterwards the
        // activity is finishing.
        bridge.closeIME()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
