package testhost

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/**
 * Runs the main looper with its clock until [done]: the media3 player's own thread schedules its
 * work by the device clock, which stands still on the host unless the main looper moves it on.
 */
fun playUntil(timeoutMillis: Long = 15_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < deadline && !done()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** A silent PCM WAV of the given length, a media file the host's media3 player can play. */
fun wav(seconds: Int, sampleRate: Int = 8_000): ByteArray {
    val data = ByteArray(seconds * sampleRate * 2)
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVE".toByteArray())
        .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(sampleRate)
        .putInt(sampleRate * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(data.size)
    return ByteArrayOutputStream().apply { write(header.array()); write(data) }.toByteArray()
}
