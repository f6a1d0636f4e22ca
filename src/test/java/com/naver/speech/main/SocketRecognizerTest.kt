package com.naver.speech.main

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SpeechSocketServer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class SocketRecognizerTest {

    /** Frame energy per 39 equal slices of the 320-sample frame, as 39 feature values. */
    private val extractor = object : FeatureExtractor {
        override fun initialize() {}
        override fun getVersion() = "energy-1"
        override fun unInitialize() {}
        // Band b sums the squares of samples 8b through 8b+7, each divided by 1024, then averages
        // over the 8 and caps at Short.MAX_VALUE; a sample of 8000 gives 62500 per square, so a
        // loud band saturates at 32767.
        override fun extract(speech: ShortArray) = ShortArray(39) { band ->
            var sum = 0L
            for (i in band * 8 until band * 8 + 8) sum += speech[i].toLong() * speech[i] / 1024
            (sum / 8).coerceAtMost(Short.MAX_VALUE.toLong()).toShort()
        }
    }

    private fun sineFile(millis: Int): File {
        // At 16 samples per millisecond the rate is 16 kHz, so 1100 ms gives 17600 samples, or
        // 35200 bytes of 16-bit little-endian PCM holding a 440 Hz tone at amplitude 8000.
        val samples = 16 * millis
        val buf = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until samples) buf.putShort((8000 * sin(2 * Math.PI * 440 * i / 16000)).toInt().toShort())
        return File.createTempFile("speech", ".pcm").apply { writeBytes(buf.array()); deleteOnExit() }
    }

    /** With file recording on, the session's audio is also written to a WAV named after the session. */
    @Test
    fun fileAudioIsRecognizedByTheServerAtTheCallersHostAndPort() {
        // The server is created with port 0, and its actual port is read back from server.port for
        // setServer.
        SpeechSocketServer(0).use { server ->
            val wavDir = java.nio.file.Files.createTempDirectory("speech").toFile()
            val results = CopyOnWriteArrayList<String>()
            val done = CountDownLatch(1)
            val recognizer = SpeechRecognizer()
            recognizer.setAudioManager(AudioCapturePCM().apply { setFilename(sineFile(1100).path) })
            recognizer.setNetworkManger(NetworkManager())
            recognizer.setFeatureExtractor(extractor)
            recognizer.setLanguage(SpeechRecognizer.LanguageCode.ENGLISH)
            recognizer.setServiceCode(SpeechRecognizer.ServiceCode.WEBSEARCH)
            recognizer.setServer("127.0.0.1", server.port)
            recognizer.enableFileRecording(wavDir.path)
            recognizer.setSpeechRecognitionListener(object : NaverSpeechRecognitionListener {
                override fun onReady() {}
                override fun onInactive() {}
                override fun onError(errorCode: Int) { results.add("error $errorCode"); done.countDown() }
                override fun onEndPointDetected() {}
                override fun onResult(result: SpeechRecognizerResult) { results.addAll(result.results); done.countDown() }
                override fun onPartitialResult(partResult: String) {}
                override fun onRecord(newSamples: ShortArray) {}
            })

            assertTrue(recognizer.recognize())
            // Either onResult or onError releases the latch, so results then holds the recognized
            // texts or a single "error N" entry, and the list assertion below shows which one
            // happened.
            assertTrue(done.await(20, TimeUnit.SECONDS))
            recognizer.stop()

            // 1.1 s of audio is 55 frames (the last 200 ms block is read short, 5 frames); the end
            // of the file raises the end point, and the silent block sent with it adds 10 more;
            // the WAV holds the same 65 frames of 640 bytes.
            assertEquals(listOf("Eng WebSearch: 65 frames"), results)
            assertTrue(server.lastHello.contains("FeatVer: energy-1"))
            // A WAV file starts with a 44-byte header, and each frame is 320 samples of 2 bytes,
            // so 65 frames add 41600 bytes.
            assertEquals(44L + 65 * 640, File(wavDir, recognizer.sessionID + ".wav").length())
        }
    }

    @Test
    fun noServerListeningEndsInNetworkError() {
        // Binding port 0 and closing the socket at once yields a port where nothing is listening
        // when the recognizer connects.
        val port = java.net.ServerSocket(0).use { it.localPort }
        assertEquals(SpeechRecognizer.ERROR_NETWORK_READ, firstError(port))
    }

    /** A server on loopback for one connection: reads the HELLO packet, then sends [packets]; with none it closes. */
    private fun rawServer(vararg packets: ByteArray) = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).also { server ->
        Thread {
            server.accept().use { s ->
                val input = java.io.DataInputStream(s.getInputStream())
                // The HELLO packet uses the header that packet() builds: 10 bytes of type and two
                // ints, then a 4-byte payload length, which is read here so the payload can be
                // skipped.
                input.skipNBytes(10)
                input.skipNBytes(input.readInt().toLong())
                packets.forEach { s.getOutputStream().write(it) }
                // When packets were sent, reading until the client closes keeps the connection
                // open while the recognizer reads them; with none, leaving use closes the socket
                // right after HELLO.
                if (packets.isNotEmpty()) input.readAllBytes()
            }
        }.apply { isDaemon = true }.start()
    }

    /**
     * The layout is big-endian: a 2-byte type, the ints 1 and 0, the 4-byte payload length, then
     * the payload, for a 14-byte header.
     */
    private fun packet(type: Int, payload: ByteArray) =
        ByteBuffer.allocate(14 + payload.size).putShort(type.toShort()).putInt(1).putInt(0).putInt(payload.size).put(payload).array()

    /** The first error the recognizer reports for a session against the server at [port]. */
    private fun firstError(port: Int): Int {
        val errors = CopyOnWriteArrayList<Int>()
        val done = CountDownLatch(1)
        val recognizer = SpeechRecognizer()
        recognizer.setAudioManager(AudioCapturePCM().apply { setFilename(sineFile(1000).path) })
        recognizer.setNetworkManger(NetworkManager())
        recognizer.setFeatureExtractor(extractor)
        recognizer.setLanguage(SpeechRecognizer.LanguageCode.KOREAN)
        recognizer.setServiceCode(SpeechRecognizer.ServiceCode.DICTATION)
        recognizer.setServer("127.0.0.1", port)
        recognizer.setSpeechRecognitionListener(object : NaverSpeechRecognitionListener {
            override fun onReady() {}
            override fun onInactive() {}
            override fun onError(errorCode: Int) { errors.add(errorCode); done.countDown() }
            override fun onEndPointDetected() {}
            override fun onResult(result: SpeechRecognizerResult) {}
            override fun onPartitialResult(partResult: String) {}
            override fun onRecord(newSamples: ShortArray) {}
        })
        recognizer.recognize()
        assertTrue(done.await(10, TimeUnit.SECONDS))
        recognizer.stop()
        return errors.first()
    }

    @Test
    fun serverClosingTheConnectionEndsInNetworkError() {
        assertEquals(SpeechRecognizer.ERROR_NETWORK_READ, rawServer().use { firstError(it.localPort) })
    }

    /** A result packet with no results (its 24 fixed bytes only) is the server's "nothing recognized". */
    @Test
    fun resultWithoutTextEndsInNoResult() {
        val noResult = packet(0x0200, ByteBuffer.allocate(24).array())
        // The 24-byte payload is all zeros, so the packet carries nothing past its fixed bytes.
        assertEquals(SpeechRecognizer.ERROR_NO_REULST, rawServer(noResult).use { firstError(it.localPort) })
    }
}
