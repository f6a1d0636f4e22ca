package com.nhn.android.naverdic.feature.veltator

import android.content.Intent
import android.os.Looper
import android.webkit.JsPromptResult
import android.webkit.WebView
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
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

/** The dictionary page asks the main screen's prompt bridge for an offline audio pack, its version, and its removal. */
@RunWith(RobolectricTestRunner::class)
class OfflinePackBridgeTest {
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("uk_audio/hello.mp3"))
            zip.write("ID3 hello".toByteArray())
            zip.closeEntry()
        }
        val body = bytes.toByteArray()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/packs/uk_audio.zip") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    /** The page's prompt call as its bridge script sends it; returns the prompt's answer. */
    private fun prompt(webView: WebView, method: String, params: String, callback: String = ""): String? {
        val receiverClass = Class.forName("android.webkit.JsResult\$ResultReceiver")
        // The bridge answers on its own thread; the receiver hears when the prompt is answered.
        val answered = CountDownLatch(1)
        val receiver = Proxy.newProxyInstance(receiverClass.classLoader, arrayOf(receiverClass)) { _, _, _ -> answered.countDown(); null }
        val result = JsPromptResult::class.java.getDeclaredConstructor(receiverClass).apply { isAccessible = true }.newInstance(receiver)
        val message = """{"moduleName":"veltaTorModule","methodName":"$method","params":$params,"callback":"$callback"}"""
        shadowOf(webView).webChromeClient!!.onJsPrompt(webView, "https://dict.portal.example/", message, "", result)
        assertTrue(answered.await(5, TimeUnit.SECONDS))
        return JsPromptResult::class.java.getMethod("getStringResult").invoke(result) as String?
    }

    @Test
    fun pageDownloadsAnAudioPackSeesItsVersionAndDeletesIt() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val webView = controller.get().webView!!
        val ids = """{"audioZipFileIdList":["uk_audio"]}"""
        assertEquals("{}", prompt(webView, "checkAudioInfo", ids))

        val url = "http://127.0.0.1:${server.address.port}/packs/uk_audio.zip"
        prompt(webView, "startDownloadAudio", """{"audioZipFileId":"uk_audio","audioZipFileVersion":"2","md5":"","downloadUrl":"$url"}""", "onPackDone")
        val until = System.currentTimeMillis() + 20000
        while (prompt(webView, "checkAudioInfo", ids) == "{}" && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("""{"uk_audio":{"version":"2"}}""", prompt(webView, "checkAudioInfo", ids))

        prompt(webView, "deleteAudio", """{"audioZipFileId":"uk_audio"}""")
        assertEquals("{}", prompt(webView, "checkAudioInfo", ids))
        controller.pause().stop().destroy()
    }
}
