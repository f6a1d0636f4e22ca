package com.nhn.android.naverdic.feature.lanrolia

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.nhn.android.naverdic.core.data.preferences.lanrolia.LanroLiaPreferences
import com.nhn.android.naverdic.core.data.repository.lanrolia.LanroLiaRepositoryImpl
import com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase
import com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase
import com.nhn.android.naverdic.settings.SettingActivity
import com.nhn.android.naverdic.settings.SettingViewModel
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import unsnoticeapi.LanroLiaService

/** Notices as the app gets them from the notice service (a loopback server here). */
@RunWith(RobolectricTestRunner::class)
class NoticeManagerTest {
    private lateinit var server: HttpServer
    private val requests = mutableListOf<String>()
    private lateinit var app: Application
    private lateinit var manager: NoticeManager
    private val browser = ComponentName("com.nhn.android.naverdic", "com.nhn.android.naverdic.CompactBrowserActivity")

    private val popupList = """{"item":[
        {"id":1,"title":"Maintenance","contents":"c1","appNoticeCode":"NORMAL","appPopupDisplay":true,
         "appPopupContent":"Service stops at night","appLink":"https://notice.example/1","regDate":"2026-01-02 10:00:00"},
        {"id":2,"title":"New version","contents":"c2","appNoticeCode":"UPDATE","appPopupDisplay":true,
         "appUpdateForce":false,"appUpdateStore":true,"appUpdateVersionCode":"999999","regDate":"2026-01-01 09:00:00"}
        ],"pageInfo":null}"""
    private val latest = """{"id":1,"title":"Maintenance","appNoticeCode":"NORMAL","regDate":"2026-01-02 10:00:00"}"""

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            val body = if (exchange.requestURI.path.endsWith("/latest")) latest else popupList
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
        val service = Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(json.asConverterFactory("application/json; charset=UTF8".toMediaType()))
            .build()
            .create(LanroLiaService::class.java)
        val repository = LanroLiaRepositoryImpl(service)
        app = RuntimeEnvironment.getApplication()
        manager = NoticeManager(
            app, Dispatchers.IO, browser, LanroLiaPreferences(app),
            GetLatestNoticeUseCase(Dispatchers.IO, repository),
            GetPopupNoticesUseCase(Dispatchers.IO, repository),
        )
    }

    @After
    fun tearDown() {
        System.clearProperty("dict.api.server")
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(emptyList())
        server.stop(0)
    }

    @Test
    fun popupNoticeShowsOpensItsLinkAndStaysClosed() = runBlocking {
        manager.checkPopupNotice()
        assertTrue(requests.last().startsWith("/notice/v1/dictapp/list?osCode=aos"))
        val shown = manager.getPopupNoticeState().value!!
        assertEquals("Service stops at night", shown.popupContent)

        manager.handleNoticeAction(NoticeAction.Confirm(shown))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(browser, opened.component)
        assertEquals("https://notice.example/1", opened.getStringExtra("COMPACT_BROWSER_URL_TAG"))
        assertNull(manager.getPopupNoticeState().value)

        // Once closed, the next check shows the update notice instead (installed version is older).
        manager.checkPopupNotice()
        assertEquals(2, manager.getPopupNoticeState().value!!.id)
    }

    /** The settings screen asks for the latest notice when the user comes back to it from another app and marks its notice menu. */
    @Test
    fun settingsScreenMarksANewNoticeAfterAVisitToAnotherApp() {
        System.setProperty("dict.api.server", "http://127.0.0.1:${server.address.port}/")
        val controller = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup()
        val screen = controller.get()
        assertEquals(View.GONE, screen.binding.noticeNewBadge.visibility)

        // Another app is in front while the screen is paused; back on the screen, the notice service is asked.
        val other = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName("com.example.other", "com.example.other.Main") }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(other))
        controller.pause().stop().restart().start().resume()
        val notices = ViewModelProvider(screen)[SettingViewModel::class.java].getNewNoticeState()
        val until = System.currentTimeMillis() + 5000
        while (notices.value != true && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(requests.toString(), requests.any { it.startsWith("/notice/v1/dictapp/latest?osCode=aos") })
        // The notice menu shows its new mark the next time the screen is shown.
        controller.pause().stop().restart().start()
        assertEquals(View.VISIBLE, screen.binding.noticeNewBadge.visibility)
        controller.resume().pause().stop().destroy()
    }
}
