/*
 * Opens the notice archive screen against a loopback XML server reached through
 * "notice.server.base", then inspects the rows its list adapter builds. The status field, set
 * before openFromSettings, decides whether the handler serves the notices or an empty error reply,
 * and query keeps what the screen asked for. openFromSettings waits until the screen's progress
 * dialog is gone, so each test then sees either a loaded list or the error dialog.
 */
package com.nhn.android.navernotice

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.nhn.android.naverdic.R
import com.sun.net.httpserver.HttpServer
import core.NoticeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class NaverNoticeArchiveActivityTest {
    private lateinit var server: HttpServer
    /**
     * Read by the handler at request time, so a test must change it before opening the screen.
     */
    private var status = 200
    /**
     * Null until the first request; a later request overwrites it.
     */
    private var query: String? = null

    @Before
    fun startServer() {
        // Notice server on loopback: two notices of the service asked for.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/notice/list.xml") { ex ->
            query = ex.requestURI.query
            // The first notice is type 1 with a body and a link; the second is type 3, uses a
            // content element and has no link.
            val body = ("<notices>" +
                "<notice><seq>7</seq><type>1</type><title>Service check</title><body>Short stop at night.</body>" +
                "<linkURL>https://help.example/notice/7</linkURL><expsStartDate>2030-01-02</expsStartDate></notice>" +
                "<notice><seq>6</seq><type>3</type><title>Word quiz event</title><content>Join the quiz.</content>" +
                "<expsStartDate>2020-05-01</expsStartDate></notice>" +
                "</notices>").toByteArray()
            // With 200 the length is the exact byte count; any other status sends -1, meaning no
            // body, and the exchange is closed without writing.
            ex.sendResponseHeaders(status, if (status == 200) body.size.toLong() else -1)
            if (status == 200) ex.responseBody.use { it.write(body) } else ex.close()
        }
        server.start()
        // Set after start because the port is only known then; cleared again in stopServer.
        System.setProperty("notice.server.base", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        System.clearProperty("notice.server.base")
        server.stop(0)
    }

    private fun openFromSettings(): NaverNoticeArchiveActivity {
        val context = RuntimeEnvironment.getApplication()
        // Built with an explicit intent to the screen, as the settings screen would start it.
        val activity = Robolectric.buildActivity(NaverNoticeArchiveActivity::class.java,
            Intent(context, NaverNoticeArchiveActivity::class.java)).setup().get()
        // A 30-second real-time limit; the loop ends once progressDialog is null, after the load
        // succeeded or failed, sleeping so the server thread can answer and then running posted
        // main-thread work.
        val deadline = System.currentTimeMillis() + 30000
        while (activity.progressDialog != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun listsNoticesAndExpandsOneOnTap() {
        val activity = openFromSettings()
        // Only the first parameter is checked; substringBefore returns the whole query if there is
        // no "&".
        assertEquals("svc=dic", query!!.substringBefore("&"))

        val list = activity.requireViewById<ListView>(R.id.naver_notice_listview)
        // The list needs a measure and layout pass before the adapter's rows can be built against
        // it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Position 0 is the header spacer, so notices start at 1; a null convertView makes the
        // adapter inflate a fresh row.
        val row = list.adapter.getView(1, null, list) // after the header spacer
        // Type 1 shows as "Notice"; type 3 shows as "Event" further down.
        assertEquals("Notice", row.requireViewById<TextView>(R.id.naver_notice_type).text.toString())
        // Started after the last visit (never): marked NEW with an icon after the title.
        assertEquals("Service check   ", row.requireViewById<TextView>(R.id.naver_notice_title).text.toString())
        // The dashes of expsStartDate come out as dots.
        assertEquals("2030.01.02", row.requireViewById<TextView>(R.id.naver_notice_date).text.toString())

        val body = row.requireViewById<View>(R.id.naver_notice_body_area)
        // The body stays collapsed until the title card is tapped.
        assertEquals(View.GONE, body.visibility)
        row.requireViewById<View>(R.id.naver_notice_title_card).performClick()
        assertEquals(View.VISIBLE, body.visibility)
        assertEquals("Short stop at night.", row.requireViewById<TextView>(R.id.naver_notice_body_text).text.toString())
        // The first notice has a linkURL, and its row offers the details button.
        assertEquals("Show details", row.requireViewById<TextView>(R.id.naver_notice_body_button).text.toString())

        // The visit is remembered for the NEW marks of the next visit.
        assertTrue(NoticeUtils.getLastCheckTime(activity) > 0)
        val eventRow = list.adapter.getView(2, null, list)
        assertEquals("Event", eventRow.requireViewById<TextView>(R.id.naver_notice_type).text.toString())
        // The second notice has no linkURL, so its button is hidden rather than disabled.
        assertEquals(View.GONE, eventRow.requireViewById<View>(R.id.naver_notice_body_button).visibility)
    }

    @Test
    fun aRowReusedFromTheLatestVersionNoticeOffersItsDetails() {
        // The context is removed first because HttpServer throws on a second context for the same
        // path.
        server.removeContext("/notice/list.xml")
        server.createContext("/notice/list.xml") { ex ->
            val body = ("<notices>" +
                "<notice><seq>8</seq><type>2</type><title>New version</title><body>Update the app.</body>" +
                "<linkURL>https://help.example/notice/8</linkURL><expsStartDate>2020-06-01</expsStartDate></notice>" +
                "<notice><seq>7</seq><type>1</type><title>Service check</title><body>Short stop at night.</body>" +
                "<linkURL>https://help.example/notice/7</linkURL><expsStartDate>2020-05-01</expsStartDate></notice>" +
                "</notices>").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        val activity = openFromSettings()
        val list = activity.requireViewById<ListView>(R.id.naver_notice_listview)
        // The installed app is the latest version: the update row's button is greyed out.
        val updateRow = list.adapter.getView(1, null, list)
        // The type 2 notice's button is disabled for the installed version.
        assertFalse(updateRow.requireViewById<View>(R.id.naver_notice_body_button).isEnabled)

        // Scrolling on, the list reuses that row for the next notice.
        val row = list.adapter.getView(2, updateRow, list)
        // Passing updateRow as convertView makes the adapter reuse it, so the disabled state must
        // be reset for the next notice, not carried over.
        val button = row.requireViewById<TextView>(R.id.naver_notice_body_button)
        assertEquals("Show details", button.text.toString())
        assertTrue(button.isEnabled)
    }

    @Test
    fun serverErrorShowsAlertThatClosesTheScreen() {
        // Set before opening so the first request already gets 500 and no body.
        status = 500
        val activity = openFromSettings()
        // The latest dialog shown is the screen's error alert.
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("The notices could not be loaded. Please try again later.",
            shadowOf(dialog).message.toString())
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the button click so the screen's finish takes effect.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
