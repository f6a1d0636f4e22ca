package com.nhn.android.naverdic.module.ocr

import android.graphics.Bitmap
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import com.nhn.android.naverdic.module.ocr.models.OcrResult
import com.nhn.android.naverdic.module.ocr.utils.OCRUtil
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class OcrOpenApiTest {
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Stand-ins for the image OCR open API and the translator, answering from the request.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v1/image/ocr.json") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.ISO_8859_1)
            val lang = Regex("name=\"lang\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)").find(body)?.groupValues?.get(1)
            val image = if (Regex("name=\"image\"; filename=\"[^\"]+\\.png\"").containsMatchIn(body) &&
                body.contains("\u0089PNG")) "png" else "none"
            val client = if (ex.requestHeaders.getFirst("X-Naver-Client-Id").isNullOrEmpty()) "anonymous" else "client"
            reply(ex, """{"ocrs":[{"text":"$lang"},{"text":"$image"},{"text":"$client"}]}""")
        }
        server.createContext("/naverdicapp/translator/translator") { ex ->
            val q = ex.requestURI.rawQuery.split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            reply(ex, """{"resultData":"${q["sl"]}>${q["tl"]} ${q["query"]}"}""")
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        System.setProperty("ocr.openapi.url", "$base/v1/image/ocr.json")
        System.setProperty("dict.server", base)
    }

    private fun reply(ex: com.sun.net.httpserver.HttpExchange, json: String) {
        val bytes = json.toByteArray()
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("ocr.openapi.url")
        System.clearProperty("dict.server")
    }

    @Test
    fun scanAllSendsTheCapturedImageToTheOcrApiAndTranslatesTheText() {
        val context = RuntimeEnvironment.getApplication()
        val captured = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }

        // The screen's "scan all" path: cache the captured image, recognise, join, translate.
        val path = OCRUtil.cacheRecBitmap(context, captured, 90)
        val raw = OCRUtil.ocrRecognize(path, "ko", false)
        val result = OcrResult().apply {
            ocrLang = "ko"
            transLang = "en"
            recOriginalResult = raw
        }
        OCRUtil.transOcrResult(OCRUtil.processOcrResult(result))

        // Korean lines are joined with a space.
        assertEquals("ko png client", result.recResult)
        assertEquals("ko>en ko png client", result.transResult)
    }
}
