/*
 * Drives the translated-page screen from a dictionary page's link and checks what the reader sees
 * and which script the WebView is given. Each test goes through startFromLink. It lets the
 * dictionary page filter consume a link that carries a #transType fragment, takes back the Intent
 * the filter started, and builds WebTransDetailWebviewActivity from that Intent. The tests then
 * act as the page's translator script by calling the WebView's "naverdicWebtrans" bridge
 * reflectively, and they use the language switcher, radio group and guide views. Results are read
 * from the language labels, the right arrow's visibility and the WebView shadow's last loaded URL,
 * with the main looper idled so that posted UI work lands first.
 */
package com.nhn.android.naverdic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import com.nhn.android.naverdic.dialogfragments.WebTransGuidePopupFragment
import com.nhn.android.naverdic.filters.PageFilterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OlderWebTransTest {

    /**
     * A getter, so every use returns the application of the test that is running now.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /** A dictionary page's link to a translated page, as the dictionary page filter turns it into an Intent. */
    private fun startFromLink(link: String): WebTransDetailWebviewActivity {
        // A plain Activity serves as the filter's host, and Robolectric records whatever activity
        // it starts instead of launching it, so the Intent can be read back from the host's
        // shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // consumeUrl must return true, meaning the filter claimed the link, or the test stops here
        // rather than failing later on a missing Intent.
        assertTrue(PageFilterFactory.buildFilter(PageFilterFactory.DICT_WEB_VIEW_URL_FILTER, host).consumeUrl(link))
        val intent = shadowOf(host).nextStartedActivity
        // Fails early if the filter routes the link to any screen other than the translated-page
        // activity.
        assertEquals(WebTransDetailWebviewActivity::class.java.name, intent.component!!.className)
        // setup() runs the activity through create, start, resume and visible, so its views and
        // WebView exist when this returns.
        return Robolectric.buildActivity(WebTransDetailWebviewActivity::class.java, intent).setup().get()
    }

    /**
     * The !! makes a missing view id fail at once instead of yielding an empty text.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun pageOpensTranslatedAndFollowsThePagesLanguages() {
        // The fragment en2ko splits into source en and target ko, which the checks below expect as
        // English and Korean, with the page loaded without the fragment.
        val activity = startFromLink("http://example.com/news#transType=en2ko")
        // Runs posted main-thread work, such as adding the guide fragment, before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.findViewById<WebView>(R.id.web_trans_webview_wv)!!
        // The #transType fragment is only for the app and is stripped from the URL the WebView
        // loads.
        assertEquals("http://example.com/news", shadowOf(webView).lastLoadedUrl)
        assertEquals("English", text(activity, R.id.webtrans_detail_webview_nationalflag_left_tv))
        assertEquals("Korean", text(activity, R.id.webtrans_detail_webview_nationalflag_right_tv))
        // English translates only into Korean: no choice offered on the right.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.webtrans_detail_webview_nationalflag_right_iv)!!.visibility)
        // First visit: the guide is shown over the page.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("WEB_TRANS_GUIDE_FRAGMENT_TAG"))

        // The translator script reports the page's languages through the bridge.
        val bridge = shadowOf(webView).getJavascriptInterface("naverdicWebtrans")
        // The bridge method is looked up by name and made accessible, then invoked with source and
        // target codes as the script would pass them; the idle that follows runs whatever the
        // bridge posts to the main thread.
        bridge.javaClass.getMethod("setTransType_extend", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, "ko", "ja")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Korean", text(activity, R.id.webtrans_detail_webview_nationalflag_left_tv))
        assertEquals("Japanese", text(activity, R.id.webtrans_detail_webview_nationalflag_right_tv))
        // With Korean as the source, the right-side arrow becomes visible, whereas English as the
        // source left it GONE.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.webtrans_detail_webview_nationalflag_right_iv)!!.visibility)

        // "Original" asks the translator to restore the page and hides the language row.
        activity.findViewById<RadioGroup>(R.id.webtrans_detail_webview_rg)!!.check(R.id.webtrans_detail_webview_origin_rb)
        // The recover call carries the pair last reported by the bridge (ko, ja), not the en2ko
        // pair from the link.
        assertEquals("javascript:NaverTranslator.recover_extend('ko', 'ja');", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.webtrans_detail_webview_nationalflag_rl)!!.visibility)
    }

    @Test
    fun theLanguagesThePageReportsAreSetOnTheNextPageAsStrings() {
        // No idle after start here: only the bridge's update and the next page's script matter.
        val activity = startFromLink("http://example.com/news#transType=en2ko")
        val webView = activity.findViewById<WebView>(R.id.web_trans_webview_wv)!!
        val bridge = shadowOf(webView).getJavascriptInterface("naverdicWebtrans")
        bridge.javaClass.getMethod("setTransType_extend", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, "ko", "ja'")
        shadowOf(Looper.getMainLooper()).idle()

        // Calls the client's onPageFinished for a next page, as the WebView would once that page
        // loads.
        shadowOf(webView).webViewClient.onPageFinished(webView, "http://example.com/next")
        // Both codes are placed inside double quotes, so the single quote of ja' stays within its
        // string literal.
        assertEquals("javascript:NaverTranslator.srcLang = \"ko\"; NaverTranslator.tarLang = \"ja'\";console.info('');",
            shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun choosingASourceLanguageKeepsOnlyATargetItTranslatesInto() {
        // ko2zhCN gives source Korean and target Chinese (Simplified).
        val activity = startFromLink("http://example.com/#transType=ko2zhCN")
        val webView = activity.findViewById<WebView>(R.id.web_trans_webview_wv)!!
        assertEquals("Chinese (Simplified)", text(activity, R.id.webtrans_detail_webview_nationalflag_right_tv))

        // Calls the left switcher's click handler directly with the left layout view as the
        // clicked view.
        activity.onLangSwitcherLeftClick(activity.findViewById(R.id.webtrans_detail_webview_nationalflag_left_rl))
        // The dropdown is the latest PopupWindow shown, and its content view holds the language
        // list.
        val list = shadowOf(app as android.app.Application).latestPopupWindow.contentView
            .findViewById<ListView>(R.id.webtrans_dropdown_listview)!!
        // Each adapter item is a LangItem, and the check compares only their full names.
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as com.nhn.android.naverdic.model.LangItem).langFullName }
        // Korean, the current source, is not among the four choices.
        assertEquals(listOf("English", "Japanese", "Chinese (Simplified)", "Chinese (Traditional)"), names)

        // Japanese translates only into Korean, so the target becomes Korean and the page is translated again.
        list.performItemClick(null, 1, 1L)
        // Position 1 of the list above is Japanese, which becomes the new source.
        assertEquals("Japanese", text(activity, R.id.webtrans_detail_webview_nationalflag_left_tv))
        assertEquals("Korean", text(activity, R.id.webtrans_detail_webview_nationalflag_right_tv))
        // The new pair ja to ko is sent to the page as a fresh translate call.
        assertEquals("javascript:NaverTranslator.translate_extend('ja', 'ko');", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun guideClosedWithDontShowAgainStaysAway() {
        // On the first visit in this test, the guide fragment is on screen after idling.
        val first = startFromLink("http://example.com/#transType=en2ko")
        shadowOf(Looper.getMainLooper()).idle()
        val guide = first.supportFragmentManager.findFragmentByTag(WebTransGuidePopupFragment.FRAGMENT_TAG) as WebTransGuidePopupFragment
        // Ticks the "don't show again" box before closing, so that the close stores the choice.
        guide.requireView().findViewById<CheckBox>(R.id.webtrans_detail_guide_checkbox)!!.isChecked = true
        guide.requireView().findViewById<View>(R.id.webtrans_detail_guide_close)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing removes the guide fragment from the first activity.
        assertNull(first.supportFragmentManager.findFragmentByTag(WebTransGuidePopupFragment.FRAGMENT_TAG))

        // A second activity is built for the same link; it must read the stored choice, because
        // nothing else passes from the first activity to the second.
        val second = startFromLink("http://example.com/#transType=en2ko")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(second.supportFragmentManager.findFragmentByTag(WebTransGuidePopupFragment.FRAGMENT_TAG))
    }
}
