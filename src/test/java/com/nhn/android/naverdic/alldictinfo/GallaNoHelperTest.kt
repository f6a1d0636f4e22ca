package com.nhn.android.naverdic.alldictinfo

import app.dictionary.AppEnvironment
import app.ui.widget.ServiceUrlInfo
import com.nhn.android.naverdic.baselibrary.util.RemoteConfig
import com.sun.net.httpserver.HttpServer
import di.GlobalSetting
import di.GlobalSettingSharedPref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GallaNoHelperTest {
    private lateinit var server: HttpServer
    private val context get() = RuntimeEnvironment.getApplication()
    private val served = CopyOnWriteArrayList<String>()
    private val versionInfo = """{"dict_info":3,"lang_info":0}"""
    private val dictInfo = """{"enkodict":{"link":"https://en.dict.example/","type":"dict","name":{"en":{"title":"English"}},"oth":null}}"""

    @Before
    fun setUp() {
        // The dictionary-info host: a loopback server with a newer dict_info and an unchanged lang_info.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val name = ex.requestURI.path.removePrefix("/")
            served += name
            val body = when (name) {
                "version_info.json" -> versionInfo
                "dict_info.json" -> dictInfo
                else -> null
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1)
            } else {
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
        }
        server.start()
        AppEnvironment.assetBaseUrl = "http://127.0.0.1:${server.address.port}/"
        GlobalSetting.setInstance(GlobalSetting(GlobalSettingSharedPref(context)))
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun newerDictionaryFilesAreDownloaded() {
        GallaNoHelper.asyncAllDictInfo(context)

        val dir = File(context.filesDir, GallaNoHelper.DIR_NAME)
        val versionFile = File(dir, "version_info.json")
        // The app's start may have copied the bundled files already: wait for the served versions.
        val deadline = System.currentTimeMillis() + 30000
        while (!(versionFile.exists() && versionFile.readText() == versionInfo) && System.currentTimeMillis() < deadline) Thread.sleep(50)

        assertEquals(dictInfo, File(dir, "dict_info.json").readText())
        assertEquals(listOf("version_info.json", "dict_info.json", "version_info.json"), served.toList())
        assertTrue(GallaNoHelper.hasDictInfoFiles(context))
    }

    class Collector {
        val urls = CopyOnWriteArrayList<ServiceUrlInfo>()
        val latch = CountDownLatch(1)

        @Subscribe
        fun on(info: ServiceUrlInfo) {
            urls += info
            latch.countDown()
        }
    }

    private fun remoteConfigWithPopup(uuid: String, expire: String) {
        context.getSharedPreferences("REMOTE_CONFIG_PRE", 0).edit().putString(
            "REMOTE_CONFIG_RESULT_KEY",
            """{"popup_message":{"event_uuid":"$uuid","event_page_url":"https://event.example/$uuid","expire_date":"$expire"}}"""
        ).commit()
        RemoteConfig.initialize(context, "en")
    }

    @Test
    fun unreadUnexpiredEventIsAnnouncedOnce() {
        val collector = Collector()
        EventBus.getDefault().register(collector)
        try {
            remoteConfigWithPopup("ev-1", "2999-12-31")
            GallaNoHelper.checkAvailablePopupEvent()
            assertTrue(collector.latch.await(5, TimeUnit.SECONDS))

            // Once its uuid is stored as read, the same event is not announced again; nor is an expired one.
            GlobalSetting.setEventUuid("ev-1")
            GallaNoHelper.checkAvailablePopupEvent()
            remoteConfigWithPopup("ev-2", "2000-01-01")
            GallaNoHelper.checkAvailablePopupEvent()
            Thread.sleep(500)
            assertEquals(1, collector.urls.size)
        } finally {
            EventBus.getDefault().unregister(collector)
        }
    }
}
