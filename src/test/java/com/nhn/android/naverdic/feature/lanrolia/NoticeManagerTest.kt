package com.nhn.android.naverdic.feature.lanrolia

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import com.nhn.android.naverdic.settings.SettingActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Notices as the app gets them from the notice service (a loopback server here). The popup notice
 * at the main screen's start: StartChecksTest.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeManagerTest {
    private lateinit var server: HttpServer
    private val requests = CopyOnWriteArrayList<String>()
    private lateinit var app: Application

    private val latest = """{"id":1,"title":"Maintenance","appNoticeCode":"NORMAL","regDate":"2026-01-02 10:00:00"}"""

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            val bytes = (if (exchange.requestURI.path.endsWith("/latest")) latest else """{"item":[],"pageInfo":null}""").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() {
        System.clearProperty("dict.api.server")
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(emptyList())
        server.stop(0)
    }

    /**
     * The settings screen asks for the latest notice when the user comes back to it from another app and marks its notice
     * menu on that visit; opening the notices clears the mark, also for settings opened again.
     */
    @Test
    fun settingsScreenMarksANewNoticeAfterAVisitToAnotherAppUntilTheNoticesAreOpened() {
        System.setProperty("dict.api.server", "http://127.0.0.1:${server.address.port}/")
        val controller = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup()
        val screen = controller.get()
        assertEquals(View.GONE, screen.binding.noticeNewBadge.visibility)

        // Another app is in front while the screen is paused; back on the screen, the notice service is asked.
        val other = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName("com.example.other", "com.example.other.Main") }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(other))
        controller.pause().stop().restart().start().resume()
        // The notice menu's new mark follows the check on this visit and goes once the notices are opened.
        fun waitFor(badge: Int) {
            val until = System.currentTimeMillis() + 5000
            while (screen.binding.noticeNewBadge.visibility != badge && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(badge, screen.binding.noticeNewBadge.visibility)
        }
        waitFor(View.VISIBLE)
        assertTrue(requests.toString(), requests.any { it.startsWith("/notice/v1/dictapp/latest?osCode=aos") })
        screen.binding.noticeItem.performClick()
        waitFor(View.GONE)
        controller.pause().stop().destroy()
        val again = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup()
        assertEquals(View.GONE, again.get().binding.noticeNewBadge.visibility)
        again.pause().stop().destroy()
    }
}
