package recorder

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import app.audio.AudioEventHandlerRelay
import app.audio.AudioRecordAndPlayEvent
import app.voice.TempVoiceFile
import com.nhn.android.naverdic.core.common.audio.recorder.AudioRecorder
import kotlinx.coroutines.flow.Flow
import logging.AppLog
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import javax.inject.Inject

/**
 * The speech practice recorder: 16 kHz mono 16-bit PCM from the microphone into the raw temp
 * file; its events are 1537 (started), 1538 (level), 1539 (finished) and 1540 (no file).
 */
class SpeechPracticeRecorder @Inject constructor() : AudioRecorder() {

    init {
        maxDuration = TempVoiceFile.MAX_DURATION_MS
    }

    @SuppressLint("MissingPermission")
    override fun initAudioRecord() {
        val minBytes = AudioRecord.getMinBufferSize(
            TempVoiceFile.SAMPLE_RATE_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        )
        // bufferSize counts samples; read at least one 10 ms chunk at a time.
        bufferSize = maxOf(minBytes, TempVoiceFile.CHUNK_SIZE_BYTES) / TempVoiceFile.BYTES_PER_SAMPLE
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, TempVoiceFile.SAMPLE_RATE_HZ, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize * TempVoiceFile.BYTES_PER_SAMPLE
        )
    }

    override fun openTempFile(tempStorePath: String): RandomAccessFile? = try {
        File(tempStorePath).delete()
        RandomAccessFile(tempStorePath, "rw")
    } catch (e: IOException) {
        AppLog.d(e.stackTraceToString())
        null
    }

    fun events(): Flow<AudioRecordAndPlayEvent> = events

    fun start(tempStorePath: String) = startRecord(tempStorePath)

    fun stop() = requestStop()

    private val relay = AudioEventHandlerRelay(events)

    /** The handler hears each event as a message: what is the status, obj the level. */
    fun setHandler(handler: Handler?) = relay.setHandler(handler)

    /** Stops a recording under way and lets the handler go, with the messages it has not had. */
    fun release() {
        stop()
        relay.release()
    }
}
