package com.nhn.android.naverdic

import android.content.Intent
import android.os.Looper
import com.nhn.android.naverdic.base.TestDictWebActivity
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
        GlobalSetting.setInstance(GlobalSetting(GlobalSettingSharedPref(RuntimeEnvironment.getApplication())))
        val intent = Intent(RuntimeEnvironment.getApplication(), WebSettingPageActivity::class.java)
            .putExtra(WebSettingPageActivity.WEB_SETTING_PAGE_WEBVIEW_EXTRA_URL_TAG, settingUrl)
        val page = Robolectric.buildActivity(WebSettingPageActivity::class.java, intent).setup().get()
        assertEquals(settingUrl, shadowOf(page.webView!!).lastLoadedUrl)

        val bridge = shadowOf(page.webView!!).getJavascriptInterface("naverDictAppWebSettingNativeApi")
            as WebSettingPageActivity.JavascriptBridge
        bridge.closeWithCallbackInfo("""{"fontSize":3}""")
        assertTrue(page.isFinishing)
        assertEquals(711, shadowOf(page).resultCode)
        val result = shadowOf(page).resultIntent

        // The dictionary screen that opened the page (request 117) hands the callback to its page.
        val dict = Robolectric.buildActivity(TestDictWebActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TestDictWebActivity::class.java).putExtra("url", "https://en.dict.naver.com/"))
            .setup().get()
        shadowOf(dict).receiveResult(Intent(dict, WebSettingPageActivity::class.java), 711, result)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            "naverDictAppCommonWebApi.onWebSettingPageClose(\"{\\\"fontSize\\\":3}\")",
            shadowOf(dict.webView!!).lastEvaluatedJavascript
        )
    }
}
