package player

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Handler
import app.audio.AudioEventHandlerRelay
import app.audio.AudioRecordAndPlayEvent
import app.voice.TempVoiceFile
import com.nhn.android.naverdic.core.common.audio.player.AudioPlayer
import kotlinx.coroutines.flow.Flow
import logging.AppLog
import java.io.FileInputStream
import java.io.IOException
import javax.inject.Inject

/**
 * Plays back the speech practice recording (the raw 16 kHz mono PCM temp file); its events are
 * 1793 (started), 1794 (level), 1795 (finished) and 1796 (no file).
 */
class SpeechPracticePlayer @Inject constructor() : AudioPlayer() {

    @Suppress("DEPRECATION")
    override fun createAudioTrack() {
        val minBytes = AudioTrack.getMinBufferSize(
            TempVoiceFile.SAMPLE_RATE_HZ, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT
        )
        audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC, TempVoiceFile.SAMPLE_RATE_HZ, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minBytes, CHUNK_SIZE * 2), AudioTrack.MODE_STREAM
        )
    }

    override fun openStream(tempStorePath: String?): FileInputStream? = try {
        tempStorePath?.let { FileInputStream(it) }
    } catch (e: IOException) {
        AppLog.d(e.stackTraceToString())
        null
    }

    fun events(): Flow<AudioRecordAndPlayEvent> = events

    fun play(tempStorePath: String) = startPlay(tempStorePath)

    private val relay = AudioEventHandlerRelay(events)

    /** The handler hears each event as a message: what is the status, obj the level. */
    fun setHandler(handler: Handler?) = relay.setHandler(handler)

    /** Stops a playback under way and lets the handler go, with the messages it has not had. */
    fun release() {
        stop()
        relay.release()
    }
}
