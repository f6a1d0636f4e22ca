/*
 * Opens MiniWebBrowser on a help/report URL the way the dictionary page does. It checks that the
 * web view created at runtime loads that URL with JavaScript on, and that back finishes the screen
 * with result code 1001.
 */
package com.nhn.android.minibrowser

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.nhn.android.naverdic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MiniWebBrowserTest {
    @Test
    fun opensTheReportPageAndClosesWithResult1001() {
        // As the dictionary page filter opens its help/report link.
        val url = "https://help.example/support/contents/dictionary/report"
        val intent = Intent(RuntimeEnvironment.getApplication(), MiniWebBrowser::class.java)
        intent.data = Uri.parse(url)

        val activity = Robolectric.buildActivity(MiniWebBrowser::class.java, intent).setup().get()

        val holder = activity.requireViewById<android.view.ViewGroup>(R.id.web_holder)
        // The web view is added in code as the first child of web_holder, not declared in the
        // layout.
        val webView = holder.getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        // Back finishes the activity directly instead of navigating back in the page.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(1001, shadowOf(activity).resultCode)
    }
}
