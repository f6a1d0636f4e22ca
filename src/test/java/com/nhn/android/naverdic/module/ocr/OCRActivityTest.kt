/*
 * Robolectric tests drive OCRActivity through a capture, scan-all and translate flow, and check
 * its gallery button. The HTTP calls go to a local server that echoes back what each request
 * carried. startServer binds a free port and exposes it through system properties, which stop
 * clears after each test. The capture test feeds a synthetic preview frame through the shadow
 * camera. HostYuvImage turns that frame into a JPEG on the host. The OCR endpoint then answers
 * with the language, image kind and client marker it saw, and the translator answers with source,
 * target and query, so the asserted strings show that each field arrived. waitFor pumps the main
 * looper while background work finishes.
 */
package com.nhn.android.naverdic.module.ocr

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.naver.dict.rxcamera.RxCamera
import android.widget.TextView
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OCRActivityTest.HostYuvImage::class])
class OCRActivityTest {
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Stand-ins for the image OCR open API and the translator, answering from the request.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v1/image/ocr.json") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.ISO_8859_1)
            // Takes the multipart part named lang, skips its remaining header lines up to the
            // blank line and captures the first body line. If there is no such part the result is
            // null, which the reply would show as "null".
            val lang = Regex("name=\"lang\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)").find(body)?.groupValues?.get(1)
            // Gives "png" only when the image part has a .png filename and the body holds the PNG
            // signature; otherwise it gives "none".
            val image = if (Regex("name=\"image\"; filename=\"[^\"]+\\.png\"").containsMatchIn(body) &&
                body.contains("\u0089PNG")) "png" else "none"
            // Gives "client" only when the client-id header is present and non-empty.
            val client = if (ex.requestHeaders.getFirst("X-Naver-Client-Id").isNullOrEmpty()) "anonymous" else "client"
            // Three OCR lines echo lang, image and client, so for ko the lines are "ko", "png" and
            // "client".
            reply(ex, """{"ocrs":[{"text":"$lang"},{"text":"$image"},{"text":"$client"}]}""")
        }
        server.createContext("/naverdicapp/translator/translator") { ex ->
            val q = ex.requestURI.rawQuery.split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            // For sl=ko, tl=en and query "ko png client", the reply is "ko>en ko png client".
            reply(ex, """{"resultData":"${q["sl"]}>${q["tl"]} ${q["query"]}"}""")
        }
        server.start()
        // The properties are set after start so that the bound port is known.
        val base = "http://127.0.0.1:${server.address.port}"
        System.setProperty("ocr.openapi.url", "$base/v1/image/ocr.json")
        System.setProperty("dict.server", base)
    }

    private fun reply(ex: HttpExchange, json: String) {
        val bytes = json.toByteArray()
        // With the length known up front, a Content-Length header is sent instead of chunked
        // encoding.
        ex.sendResponseHeaders(200, bytes.size.toLong())
        // Closing the body through use completes the exchange.
        ex.responseBody.use { it.write(bytes) }
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("ocr.openapi.url")
        System.clearProperty("dict.server")
    }

    /**
     * Polls for up to 10 seconds. Each round sleeps 20 ms and then runs queued main-looper tasks,
     * so results posted from background threads get delivered. The final assert fails the test on
     * timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(true, condition())
    }

    @Test
    fun scanAllSendsTheCapturedFrameToTheOcrApiAndShowsTextAndTranslation() {
        val intent = Intent(RuntimeEnvironment.getApplication(), OCRActivity::class.java)
            .putExtra(OCRActivity.OCR_INTENT_DICT_TYPE_TAG, "trans")
            .putExtra(OCRActivity.OCR_INTENT_OCR_LANG_TAG, "ko")
            .putExtra(OCRActivity.OCR_INTENT_TRANS_LANG_TAG, "en")
        // setup takes the activity through create, start, resume and visible.
        val controller = Robolectric.buildActivity(OCRActivity::class.java, intent).setup()
        val activity = controller.get()
        // Runs posted tasks before reading the language label, which shows "Korean" for ko.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Korean", activity.findViewById<TextView>(R.id.ocr_main_top_lang_left)!!.text.toString())

        // Capture: the screen asks the camera for one preview frame, which the device delivers.
        activity.findViewById<View>(R.id.ocr_camera_btn)!!.performClick()
        // Reads the private mCamera field by reflection to get the preview size and the native
        // camera for its shadow.
        val camera = OCRActivity::class.java.getDeclaredField("mCamera").apply { isAccessible = true }.get(activity) as RxCamera
        val size = camera.finalPreviewSize
        // NV21 size is a width×height luma plane plus half as much interleaved chroma, so ×3/2;
        // for example, 640×480 needs 460800 bytes. Every byte is 0x70, a uniform grey.
        shadowOf(camera.nativeCamera).invokePreviewCallback(ByteArray(size.x * size.y * 3 / 2) { 0x70 })
        val captured = activity.findViewById<ImageView>(R.id.ocr_main_captured_view)!!
        // The capture finishes asynchronously; the ImageView gains a drawable once the frame is
        // shown.
        waitFor { captured.drawable != null }

        // Scan all: the image goes to the OCR API as a PNG with the recognition language, the
        // Korean lines are joined with a space and translated to English.
        activity.findViewById<View>(R.id.ocr_rec_all_btn)!!.performClick()
        val results = activity.findViewById<LinearLayout>(R.id.ocr_result_content_layer)!!
        // A result row appears only after both HTTP round trips.
        waitFor { results.childCount > 0 }
        val item = results.getChildAt(0)
        // The recognised text is read from the view's tag, not its text: the three OCR lines
        // joined with spaces.
        assertEquals("ko png client", item.findViewById<TextView>(R.id.ocr_main_result_item_rec_content)!!.tag)
        assertEquals("ko>en ko png client", item.findViewById<TextView>(R.id.ocr_main_result_item_trans_content)!!.text.toString())
        // Drives the activity through to destroy before the test ends.
        controller.pause().stop().destroy()
    }

    @Test
    fun theGalleryButtonOpensThePickerOnTheUsersPhotos() {
        val app = RuntimeEnvironment.getApplication()
        // Granted beforehand; the assertion expects the click to start the picker activity
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(app, OCRActivity::class.java)
            .putExtra(OCRActivity.OCR_INTENT_DICT_TYPE_TAG, "trans")
            .putExtra(OCRActivity.OCR_INTENT_OCR_LANG_TAG, "ko")
            .putExtra(OCRActivity.OCR_INTENT_TRANS_LANG_TAG, "en")
        val activity = Robolectric.buildActivity(OCRActivity::class.java, intent).setup().get()
        val buttons = ArrayList<View>()
        // findViewsWithText matches case-insensitive substrings, so first() then keeps only the
        // view whose text is exactly the gallery label.
        activity.window.decorView.findViewsWithText(buttons, app.getString(R.string.ocr_btn_gallery), View.FIND_VIEWS_WITH_TEXT)
        buttons.first { (it as TextView).text.toString() == app.getString(R.string.ocr_btn_gallery) }.performClick()
        // The started intent's data is the external images URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity).nextStartedActivity.data)
    }

    /**
     * The host has no JPEG encoder behind YuvImage (a device has one): the frame's luminance plane
     * as a grey picture, encoded by Bitmap.
     */
    @Implements(YuvImage::class)
    class HostYuvImage {
        /**
         * Robolectric injects the YuvImage being shadowed, giving access to its data and row
         * width.
         */
        @RealObject
        lateinit var real: YuvImage

        @Implementation
        fun compressToJpeg(rect: Rect, quality: Int, stream: OutputStream): Boolean {
            // Builds one grey pixel per pixel of rect from the Y plane alone. Pixel i sits at row
            // top + i / w and column left + i % w, indexed with real.width because each Y row is
            // that many bytes. For example, with w = 100, i = 205 is row top+2, column left+5.
            // "and 0xff" turns the signed byte into 0..255, so 0x70 becomes 112.
            val pixels = IntArray(rect.width() * rect.height()) { i ->
                val luma = real.yuvData[(rect.top + i / rect.width()) * real.width + rect.left + i % rect.width()].toInt() and 0xff
                Color.rgb(luma, luma, luma)
            }
            // Returns Bitmap.compress's success flag as the JPEG result.
            return Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream)
        }
    }
}
