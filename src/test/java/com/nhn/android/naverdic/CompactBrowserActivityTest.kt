package com.nhn.android.naverdic

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pelnotix.WebViewUrlFilterFactory

@RunWith(RobolectricTestRunner::class)
class CompactBrowserActivityTest {
    private val oxford = "https://www.oxfordlearnersdictionaries.com/definition/english/apple"

    @Test
    fun dictionaryLinksOpenInTheCompactBrowserWhichCanHandThemOutside() {
        // The dictionary screen's URL filter sends the link to the compact browser.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val filter = WebViewUrlFilterFactory.createUrlInterceptor(WebViewUrlFilterFactory.FILTER_FLAG, host)!!
        assertFalse(filter.intercept("https://en.dict.naver.com/#/entry/enko/apple"))
        assertTrue(filter.intercept(oxford))
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CompactBrowserActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(CompactBrowserActivity::class.java, intent).setup()
        val browser = controller.get()
        val webView = browser.findViewById<WebView>(R.id.compat_browser_webview)
        assertEquals(oxford, shadowOf(webView).lastLoadedUrl)
        assertFalse(browser.findViewById<android.view.View>(R.id.compat_browser_tab_back)!!.isEnabled)

        browser.findViewById<android.view.View>(R.id.compat_browser_tab_site)!!.performClick()
        val outside = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals(Uri.parse(oxford), outside.data)

        browser.findViewById<android.view.View>(R.id.compat_browser_tab_close)!!.performClick()
        assertTrue(browser.isFinishing)
        // The finished screen is destroyed, as on a device (its login-event collector ends with it).
        controller.pause().stop().destroy()
    }
}
