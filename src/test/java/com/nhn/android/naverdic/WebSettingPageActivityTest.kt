/*
 * Follows a web setting page round trip. The dictionary screen's page asks, through its common
 * native API bridge, to open a setting page; the setting activity is built from the recorded
 * start-for-result request, and its own bridge closes it with callback JSON. That result is then
 * fed back to the dictionary screen, which must hand the JSON to its page's script.
 */
package com.nhn.android.naverdic

import android.content.Intent
import android.os.Looper
import com.nhn.android.naverdic.base.BaseWebviewActivity
import di.GlobalSetting
import di.GlobalSettingSharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebSettingPageActivityTest {
    private val settingUrl = "https://dict.naver.com/setting/font"

    @Test
    fun thePageClosesWithCallbackInfoThatReachesTheDictionaryPage() {
        // Installs a GlobalSetting backed by this test's application before any activity is built.
        GlobalSetting.setInstance(GlobalSetting(GlobalSettingSharedPref(RuntimeEnvironment.getApplication())))
        // The dictionary page asks for its web setting page.
        val dict = Robolectric.buildActivity(DicWebviewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DicWebviewActivity::class.java).putExtra("dic_url", "https://en.dict.portal.example/"))
            .setup().get()
        shadowOf(dict.webView!!).webChromeClient!!.onReceivedTitle(dict.webView!!, "dict")
        (shadowOf(dict.webView!!).getJavascriptInterface("naverDictAppCommonNativeApi") as BaseWebviewActivity.NaverDictAppCommonNativeApi)
            .openWebSettingPage(settingUrl)
        // The open was a start for result, so the request carries both the Intent and its request
        // code for the reply below.
        val request = shadowOf(dict).nextStartedActivityForResult

        // The setting page is built from the very Intent that the dictionary screen sent.
        val page = Robolectric.buildActivity(WebSettingPageActivity::class.java, request.intent).setup().get()
        assertEquals(settingUrl, shadowOf(page.webView!!).lastLoadedUrl)
        val bridge = shadowOf(page.webView!!).getJavascriptInterface("naverDictAppWebSettingNativeApi")
            as WebSettingPageActivity.JavascriptBridge
        bridge.closeWithCallbackInfo("""{"fontSize":3}""")
        assertTrue(page.isFinishing)
        // The finishing page sets 711 as its result code.
        assertEquals(711, shadowOf(page).resultCode)

        // The result goes back to the dictionary screen, which hands the callback to its page.
        shadowOf(dict).receiveResult(request.intent, 711, shadowOf(page).resultIntent)
        // Runs what the dictionary screen posts while it handles the result.
        shadowOf(Looper.getMainLooper()).idle()
        // The JSON is escaped into a JavaScript string literal: {"fontSize":3} arrives as
        // "{\"fontSize\":3}".
        assertEquals(
            "naverDictAppCommonWebApi.onWebSettingPageClose(\"{\\\"fontSize\\\":3}\")",
            shadowOf(dict.webView!!).lastEvaluatedJavascript
        )
    }
}
