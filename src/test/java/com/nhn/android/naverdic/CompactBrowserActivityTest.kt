/*
 * Follows one outside link from the main dictionary screen to the compact browser and out again.
 * The main screen's WebView client decides which URLs it keeps and which it hands on. The Intent
 * it starts is replayed to build CompactBrowserActivity, whose tabs are then clicked. Both
 * activities are torn down at the end, in that order.
 */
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

@RunWith(RobolectricTestRunner::class)
class CompactBrowserActivityTest {
    private val oxford = "https://www.oxfordlearnersdictionaries.com/definition/english/apple"

    @Test
    fun dictionaryLinksOpenInTheCompactBrowserWhichCanHandThemOutside() {
        // A link in the dictionary page: the main screen's URL filter sends it to the compact browser.
        val main = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(RuntimeEnvironment.getApplication(), DicWebviewActivity::class.java)).setup()
        val host = main.get()
        val client = shadowOf(host.webView!!).webViewClient
        // The client returns false for a dictionary-host URL, so the WebView loads it itself. It
        // returns true for the outside link and starts another activity for it.
        assertFalse(client.shouldOverrideUrlLoading(host.webView!!, "https://en.dict.portal.example/#/entry/enko/apple"))
        assertTrue(client.shouldOverrideUrlLoading(host.webView!!, oxford))
        // nextStartedActivity pops the Intent just started, so it can be handed to
        // CompactBrowserActivity unchanged.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CompactBrowserActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(CompactBrowserActivity::class.java, intent).setup()
        val browser = controller.get()
        val webView = browser.findViewById<WebView>(R.id.compat_browser_webview)
        assertEquals(oxford, shadowOf(webView).lastLoadedUrl)
        // A fresh browser has no history yet, so its back tab starts disabled.
        assertFalse(browser.findViewById<android.view.View>(R.id.compat_browser_tab_back)!!.isEnabled)

        // The site tab hands the same URL to any outside app as an ACTION_VIEW Intent. The test
        // checks that the URI is equal to the one first opened.
        browser.findViewById<android.view.View>(R.id.compat_browser_tab_site)!!.performClick()
        val outside = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals(Uri.parse(oxford), outside.data)

        browser.findViewById<android.view.View>(R.id.compat_browser_tab_close)!!.performClick()
        assertTrue(browser.isFinishing)
        // The finished screen is destroyed, as on a device (its login-event collector ends with it).
        controller.pause().stop().destroy()
        // The main screen is destroyed as well, so that neither activity outlives this test.
        main.pause().stop().destroy()
    }
}
