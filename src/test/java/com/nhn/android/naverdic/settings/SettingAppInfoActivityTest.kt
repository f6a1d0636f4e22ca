/*
 * Drives the app info screen through a Robolectric activity lifecycle and checks its version label
 * and its four buttons in turn. The click count goes to a loopback HTTP server, found through the
 * "nclick.server" system property, which must be set before the click. Started activities are
 * taken from the shadow's queue one at a time, in the order the clicks launched them.
 */
package com.nhn.android.naverdic.settings

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.dictionary.AppConstants
import com.sun.net.httpserver.HttpServer
import com.nhn.android.naverdic.CompactBrowserActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.dialogfragments.LicenseDeclarePopupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The app info screen, opened as the settings screen opens it. */
@RunWith(RobolectricTestRunner::class)
class SettingAppInfoActivityTest {
    @Test
    fun showsTheVersionAndOpensItsLinks() {
        // setup() runs create, start and resume, so the views are inflated and their click
        // listeners bound before any lookup below.
        val screen = Robolectric.buildActivity(SettingAppInfoActivity::class.java).setup().get()
        // The label must show the second value of the pair BaseUtil.getAppVersion returns for this
        // screen.
        assertEquals(BaseUtil.getAppVersion(screen).second,
            screen.findViewById<TextView>(R.id.setting_appInfo_version_num_tv)!!.text.toString())

        // "Naver home" opens in the compact browser and is counted as a click of the app's service code.
        val clicks = LinkedBlockingQueue<String>()
        // Port 0 lets the system pick a free port, which is read back from collector.address; a
        // backlog of 0 uses the system default.
        val collector = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path lands here: the handler queues the request path with its query, answers 204
        // with no body (length -1) and closes the exchange so the sender's request completes.
        collector.createContext("/") { clicks.add(it.requestURI.toString()); it.sendResponseHeaders(204, -1); it.close() }
        collector.start()
        // The port is only known after create, so the property is built here and must be set
        // before the click sends the count.
        System.setProperty("nclick.server", "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + collector.address.port)
        screen.findViewById<View>(R.id.setting_appInfo_gotowebdic_tv)!!.performClick()
        // The count may be sent off the main thread; poll blocks up to ten seconds and returns
        // null on timeout, which the !! below turns into a failure.
        val click = clicks.poll(10, TimeUnit.SECONDS)
        collector.stop(0)
        // The received path is the failure message, so a mismatch shows what was sent; the "&"
        // after the service code makes sure it is a whole parameter value and not the start of a
        // longer one.
        assertTrue(click, click!!.startsWith("/cc?a=set.naverweb&") && click.contains("&nsc=" + AppConstants.fileName + "&"))
        // nextStartedActivity removes the intent from the queue, so the next call returns the
        // update intent and not this one.
        val browser = shadowOf(screen).nextStartedActivity
        assertEquals(CompactBrowserActivity::class.java.name, browser.component!!.className)
        assertEquals("https://m.naver.com", browser.getStringExtra("COMPACT_BROWSER_URL_TAG"))

        // "Update" goes to the store page.
        screen.findViewById<View>(R.id.setting_appInfo_update_tv)!!.performClick()
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.nhn.android.naverdic"), store.data)

        // "Licences" shows the licence popup.
        screen.findViewById<View>(R.id.setting_appInfo_license_declare_tv)!!.performClick()
        // The popup's fragment transaction is posted to the main looper; idle() runs it so
        // findFragmentByTag can find the fragment.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.findFragmentByTag("license_fragment_tag") is LicenseDeclarePopupFragment)

        screen.findViewById<View>(R.id.setting_appInfo_back_btn)!!.performClick()
        // isFinishing turns true as soon as finish() is called, before Robolectric destroys the
        // activity.
        assertTrue(screen.isFinishing)
    }
}
