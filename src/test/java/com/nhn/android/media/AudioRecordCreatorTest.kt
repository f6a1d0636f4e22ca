/*
 * Records about two seconds from a fake microphone and checks the result posted for pronunciation
 * evaluation. A ShadowAudioRecord source produces a continuous tone, and a loopback HTTP server
 * decodes the posted form and replies with the WAV size. AudioRecordCreator reports progress to a
 * WeakHandler. The test polls until the "done" message 205 arrives, then checks the WAV header and
 * body and the sequence of messages.
 */
package com.nhn.android.media

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.nhn.android.naverdic.baselibrary.util.WeakHandler
import com.nhn.android.naverdic.utils.Global
import com.sun.net.httpserver.HttpServer
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class AudioRecordCreatorTest {
    /**
     * Nullable so tearDown can run even when the test fails before the server is created.
     */
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
        ShadowAudioRecord.clearSource()
    }

    @Test
    fun recordsTwoSecondsAndPostsWavForEvaluation() {
        // Microphone: a 440 Hz tone, delivered at the real rate (320 samples every 20 ms).
        var t = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // t keeps counting across reads, so consecutive buffers continue the same sine
                // wave. 8000 keeps samples well inside the 16-bit range.
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (8000 * Math.sin(2 * Math.PI * 440 * t++ / 16000)).toInt().toShort()
                Thread.sleep(20)
                return sizeInShorts
            }
        })
        // Evaluation server on loopback: answers with the size of the WAV it got.
        val posted = CopyOnWriteArrayList<Map<String, String>>()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/eduvoice") { ex ->
                val form = ex.requestBody.readBytes().toString(Charsets.UTF_8).split("&").associate {
                    val (k, v) = it.split("=", limit = 2); k to URLDecoder.decode(v, "UTF-8")
                }
                posted += form
                val wav = Base64.decode(form["wavbase64"], Base64.NO_WRAP)
                val reply = "{\"score\":90,\"bytes\":${wav.size}}".toByteArray()
                ex.sendResponseHeaders(200, reply.size.toLong())
                ex.responseBody.use { it.write(reply) }
            }
            start()
        }
        // Points the recorder's evaluation request at the bound loopback port.
        Global.PRON_EVAL_URL = "http://127.0.0.1:${server!!.address.port}/eduvoice"

        val events = CopyOnWriteArrayList<Pair<Int, Any?>>()
        // Each message is kept as (what, obj); returning true marks it handled.
        val handler = WeakHandler(Handler.Callback { msg -> events += msg.what to msg.obj; true })
        val recorder = AudioRecordCreator.getInstance()
        recorder.setRecorderHandler(handler)
        recorder.startRecordAndPronEval(arrayListOf<NameValuePair>(BasicNameValuePair("sentence", "hello")))

        val deadline = System.currentTimeMillis() + 15000
        // Polls for up to 15 seconds, idling the main looper so that posted handler messages are
        // delivered.
        while (events.none { it.first == 205 } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        recorder.removeRecorderHandler()

        // single() also requires that exactly one POST was made.
        val form = posted.single()
        assertEquals("hello", form["sentence"])
        val wav = Base64.decode(form["wavbase64"], Base64.NO_WRAP)
        // The posted nbyte field must equal the decoded WAV length.
        assertEquals(form["nbyte"], wav.size.toString())
        val header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals("RIFF", String(wav, 0, 4))
        assertEquals("WAVE", String(wav, 8, 4))
        // WAV header offsets: 24 is the sample rate, 32 is the block align (2 bytes for 16-bit
        // mono), 40 is the data size. The data size equals the file size minus the 44-byte header.
        assertEquals(16000, header.getInt(24))
        assertEquals(2, header.getShort(32).toInt())
        assertEquals(wav.size - 44, header.getInt(40))
        // Whole 20 ms reads (640 bytes) for up to about two seconds of 16 kHz 16-bit mono.
        assertTrue((wav.size - 44) % 640 == 0 && wav.size - 44 in 640..72000)
        // Volume levels while recording, then "limit reached", the server's answer and "done".
        assertTrue(events.first().first == 201 && events.first().second as Double > 60.0)
        // Level messages may interleave anywhere, so they are dropped before the order of the
        // remaining messages is checked.
        assertEquals(listOf(202, 207, 205), events.map { it.first }.filter { it != 201 })
        assertEquals("{\"score\":90,\"bytes\":${wav.size}}", events.single { it.first == 207 }.second)
    }
}
