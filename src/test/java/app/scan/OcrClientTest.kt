/*
 * Runs OcrClient.recognizeImage against a local HTTP server on a free port, then checks the
 * request sent and the text returned. The server encodes what it saw into its reply as two OCR
 * text items: whether the query carried msgpad and md parameters, and the uploaded file name. The
 * dict.server system property holds the server's address during each test and is cleared
 * afterwards.
 */
package app.scan

import android.graphics.Bitmap
import android.graphics.Color
import com.naver.login.core.cookie.NidCookieManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class OcrClientTest {
    private lateinit var server: HttpServer
    /**
     * A thread-safe list, because the server's handler runs on the server's own thread while the
     * test thread reads the list.
     */
    private val requests = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        // The OCR endpoint's stand-in: answers from the request it got (signed or not, the
        // uploaded part's file name).
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/naverdicapp/papago/ocr/detect") { ex ->
            val query = ex.requestURI.rawQuery ?: ""
            val body = ex.requestBody.readBytes().toString(Charsets.ISO_8859_1)
            requests.add(ex.requestMethod + " " + ex.requestURI.path)
            // The request counts as signed only when both msgpad= and &md= appear; the second
            // check requires md to follow another parameter.
            val signed = if (query.contains("msgpad=") && query.contains("&md=")) "signed" else "unsigned"
            // The body was decoded as ISO-8859-1 so that each byte maps to one char, which keeps
            // the multipart headers readable next to binary image data. The first filename="..."
            // gives the uploaded part's name, or "none".
            val file = Regex("filename=\"([^\"]+)\"").find(body)?.groupValues?.get(1) ?: "none"
            val json = """{"ocrs":[{"text":"$signed"},{"text":"$file"}]}""".toByteArray()
            ex.sendResponseHeaders(200, json.size.toLong())
            ex.responseBody.use { it.write(json) }
        }
        server.start()
        // The sign-in library's cookie store, which the app sets up at start.
        NidCookieManager.getInstance().init()
        System.setProperty("dict.server", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        System.clearProperty("dict.server")
        server.stop(0)
    }

    @Test
    fun imageIsPostedSignedAndTheRecognisedTextsAreJoined() {
        // The signing key comes from the native library's stand-in; run where the build provides it.
        assumeTrue(nativeLibraryPresent())
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }

        val result = OcrClient.recognizeImage(bitmap)

        assertEquals(listOf("POST /naverdicapp/papago/ocr/detect"), requests)
        // The two recognised texts are expected to be joined with a single space.
        assertEquals("signed ocr_img.png", result.text)
    }

    private fun nativeLibraryPresent(): Boolean = try {
        System.loadLibrary("naverdic-base-lib")
        true
    } catch (e: UnsatisfiedLinkError) {
        false
    }
}
