/*
 * These Robolectric tests drive KrJpTransWebviewActivity the way its web page would. `start`
 * builds and fully sets up a fresh activity, and `bridge` fetches the object registered on its
 * WebView as "naverdicKrJpTrans", so tests can call it like page script does. Bridge calls are
 * followed by idling the main looper, so anything they queue runs before popups, dialogs or
 * permission requests are checked. The cases cover speech input with and without RECORD_AUDIO
 * granted, and which URLs the WebViewClient keeps versus hands to other activities.
 */
package com.nhn.android.naverdic

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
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
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class OlderKrJpTransTest {

    /**
     * setup() moves the activity through its whole launch lifecycle, so the WebView already holds
     * its first URL and its JavaScript interface when the test starts.
     */
    private fun start(): KrJpTransWebviewActivity =
        Robolectric.buildActivity(KrJpTransWebviewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), KrJpTransWebviewActivity::class.java)).setup().get()

    private fun bridge(activity: KrJpTransWebviewActivity): KrJpTransWebviewActivity.NaverdicKrJpTransForJS {
        val webView = activity.findViewById<WebView>(R.id.krjp_trans_webview_wv)!!
        // The cast throws if nothing, or another type, is registered under "naverdicKrJpTrans",
        // which fails the test early.
        return shadowOf(webView).getJavascriptInterface("naverdicKrJpTrans") as KrJpTransWebviewActivity.NaverdicKrJpTransForJS
    }

    @Test
    fun pageAsksForSpeechInputAndTheVoiceFormOpens() {
        // The permission is granted before launch, so the bridge call below can take the listening
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = start()
        val webView = activity.findViewById<WebView>(R.id.krjp_trans_webview_wv)!!
        assertEquals(Global.KR_JP_TRANS_MAIN_PAGE_URL, shadowOf(webView).lastLoadedUrl)

        bridge(activity).showSpeechRec("ja")
        // Runs any work the bridge call queued on the main thread; without it the popup check
        // could see no window yet.
        shadowOf(Looper.getMainLooper()).idle()

        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val intro = popup.contentView.findViewById<TextView>(R.id.speech_rec_voice_form_intro_txt_tv)!!
        // The "ja" argument picks the Japanese prompt.
        assertEquals("Speak in Japanese.", intro.text.toString())
        // No recognition engine here: the recognition ends with the "not recognised" dialog.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Your speech could not be recognised. Please try again.", shadowOf(dialog).message.toString())
    }

    @Test
    fun withoutMicrophonePermissionItAsksInsteadOfListening() {
        val activity = start()
        bridge(activity).showSpeechRec("kr")
        shadowOf(Looper.getMainLooper()).idle()
        // No popup window at all means the voice form never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
        // Instead of listening, the activity asks for a permission with request code 111.
        assertEquals(111, shadowOf(activity).lastRequestedPermission.requestCode)
    }

    @Test
    fun talkPagesStayAndOtherLinksOpenTheirScreens() {
        val activity = start()
        val webView = activity.findViewById<WebView>(R.id.krjp_trans_webview_wv)!!
        val client = shadowOf(webView).webViewClient
        // false means the WebView loads this URL itself; true means the activity took over, and
        // the started Intent is then read back with nextStartedActivity.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://m.jpdic.naver.com/talk/list.nhn"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://m.dic.naver.com/"))
        assertEquals(MainWebviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://ja.dict.naver.com/#/entry/jako/1"))
        // nextStartedActivity returns started Intents one at a time in order, so this is the one
        // from the last call.
        val dic = shadowOf(activity).nextStartedActivity
        assertEquals(DicWebviewActivity::class.java.name, dic.component!!.className)
        assertEquals("https://ja.dict.naver.com/#/entry/jako/1", dic.getStringExtra("dic_url"))
    }
}
