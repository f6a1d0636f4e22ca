/*
 * Holds fixed recording parameters for a temporary raw voice file and builds that file's path
 * inside the app cache directory.
 */
package app.voice

import android.content.Context

internal object TempVoiceFile {
    const val SAMPLE_RATE_HZ = 16000
    const val BIT_DEPTH = 16
    const val CHANNEL_FACTOR = 4
    const val BYTES_PER_SAMPLE = 2
    const val CHUNK_SIZE_BYTES = 320
    const val MAX_DURATION_MS = 60_000
    const val FILE_NAME = "TempStoredVoice.raw"

    fun getFilePath(context: Context): String =
        context.cacheDir.absolutePath + "/" + FILE_NAME
}
