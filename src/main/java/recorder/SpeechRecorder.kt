/*
 * Every take is a Record keyed by page id, so setEvaluatingInfo must come first: recording,
 * evaluation and startPlaying act only on the current record. Recording and playback each run on a
 * thread of their own, driven by the volatile recording, playing and paused flags. Clearing a flag
 * ends its loop, and paused parks playback on pauseLock until resume wakes it. Listener callbacks
 * are posted to the main looper, while evaluation answers and failures go out over EventBus. A new
 * take stops playback first, and a new playback stops the one under way.
 */
package recorder

import android.annotation.SuppressLint
import android.app.Activity
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.nhn.android.naverdic.baselibrary.util.AceSender
import events.RecordFailedEvent
import events.RecordFinishedEvent
import logging.AppLog
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.roundToLong
import kotlin.math.sqrt

/**
 * The speech evaluation recorder: 16 kHz mono 16-bit takes, one WAV file per page id under the
 * cache, played back with AudioTrack and posted (audio/wav) to the evaluation service, whose
 * answer comes back as a RecordFinishedEvent. The service address is the system property
 * speech.eval.server (the tests point it at loopback).
 */
class SpeechRecorder(activity: Activity) : SpeechEvaluator {

    /**
     * content is the sentence sent with the evaluation, averageDecibel the mean of the take's loud
     * frames, and evaluatedResult the escaped answer that requestEvaluation reuses until a new
     * take or a reset clears it.
     */
    private class Record(val id: String, var content: String, val file: File) {
        var averageDecibel = 0.0
        var evaluatedResult: String? = null
    }

    private val context = activity.applicationContext
    /**
     * The recording and playback threads reach the listener only through post, so each callback
     * runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val records = HashMap<String, Record>()
    private var listener: SpeechRecordListener? = null

    override var currentRecordId: String? = null

    /**
     * stopRecording clears this to end the recording loop after its current read; the thread also
     * clears it when the time limit ends the loop or AudioRecord fails.
     */
    @Volatile private var recording = false
    /**
     * Clearing playing ends the playback loop; paused holds that loop in pauseLock.wait until
     * resume.
     */
    @Volatile private var playing = false
    @Volatile private var paused = false
    /**
     * The id being played or paused; startPlaying and playRecordedAudio resume rather than restart
     * when a paused playback has this id.
     */
    private var playingId: String? = null
    private val pauseLock = Object()

    override fun setListener(listener: SpeechRecordListener?) {
        this.listener = listener
    }

    override fun setEvaluatingInfo(info: JSONObject) {
        // org.json's getString throws when "id" is missing, while optString gives an empty string
        // when "content" is.
        val id = info.getString("id")
        val content = info.optString("content")
        // A known id keeps its take and its result; only the text is refreshed.
        records.getOrPut(id) { Record(id, content, File(File(context.cacheDir, "speech_eval"), Uri.encode(id) + ".wav")) }
            .content = content
        currentRecordId = id
    }

    override fun isCurrentRecord(url: String?): Boolean = url != null && url == currentRecordId

    /**
     * A record counts only once its WAV file is on disk; a null or unknown id gives false.
     */
    override fun hasRecord(url: String?): Boolean = records[url]?.file?.exists() == true

    @SuppressLint("MissingPermission")
    override fun startRecording() {
        // Without a current record nothing happens, and a call while a take is under way is
        // ignored.
        val record = records[currentRecordId] ?: return
        if (recording) return
        // Playback is stopped so the two never overlap, and the old answer is dropped so the next
        // requestEvaluation posts this take.
        stopPlaying()
        record.evaluatedResult = null
        recording = true
        Thread {
            val minBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            // The buffer counts samples: half the minimum byte size, but at least FRAME, which is
            // 320 samples or 20 ms at 16 kHz.
            val buffer = ShortArray(maxOf(minBytes / 2, FRAME))
            val audioRecord = try {
                AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, buffer.size * 2).also { it.startRecording() }
            } catch (e: Exception) {
                AppLog.d(e.stackTraceToString())
                recording = false
                // A recorder that cannot be built or started reports code 1; a failed evaluation
                // reports code 0.
                EventBus.getDefault().post(RecordFailedEvent(1))
                return@Thread
            }
            post { listener?.onRecordStarted(record.id) }
            val pcm = ByteArrayOutputStream()
            var loudSum = 0.0
            var loudCount = 0
            val start = System.currentTimeMillis()
            // The loop ends on stopRecording or after MAX_MILLIS, 60 s.
            while (recording && System.currentTimeMillis() - start < MAX_MILLIS) {
                val read = audioRecord.read(buffer, 0, buffer.size)
                if (read <= 0) continue
                for (i in 0 until read) {
                    // Each sample goes out low byte first, the little-endian order of WAV PCM.
                    pcm.write(buffer[i].toInt() and 0xFF)
                    pcm.write(buffer[i].toInt() shr 8 and 0xFF)
                }
                // The level is 20·log10 of the RMS in raw sample units, so 10 dB means an RMS of
                // about 3.16.
                val db = decibel(buffer, read)
                // Only frames above 10 dB count towards the take's loudness.
                if (db > 10) {
                    loudSum += db
                    loudCount++
                }
                val amplitude = peak(buffer, read)
                post { listener?.onAmplitudeChanged(record.id, amplitude) }
            }
            recording = false
            audioRecord.stop()
            audioRecord.release()
            // Quiet frames are left out of the mean: frames at 40, 20 and 5 dB give (40 + 20) / 2
            // = 30.
            record.averageDecibel = if (loudCount > 0) loudSum / loudCount else 0.0
            try {
                // The file is written only when the loop ends; a write failure is only logged, and
                // onRecordFinished is still posted.
                writeWav(record.file, pcm.toByteArray())
            } catch (e: IOException) {
                AppLog.d(e.stackTraceToString())
            }
            post { listener?.onRecordFinished(record.id) }
        }.start()
    }

    override fun stopRecording() {
        recording = false
    }

    override fun resetCurrentRecord() {
        val record = records[currentRecordId] ?: return
        stopRecording()
        // Deleting the file makes hasRecord false for this id.
        record.file.delete()
        record.averageDecibel = 0.0
        record.evaluatedResult = null
        listener?.onRecordReset(record.id)
    }

    override fun clearRecords() {
        // Every file is deleted and every id forgotten; with currentRecordId null,
        // setEvaluatingInfo is needed again.
        records.values.forEach { it.file.delete() }
        records.clear()
        currentRecordId = null
    }

    /**
     * The mean is rounded before the test: 10.4 rounds to 10 and fails, while 10.5 rounds to 11
     * and passes.
     */
    override fun isVolumeEnough(): Boolean = (records[currentRecordId]?.averageDecibel ?: 0.0).roundToLong() > 10

    override fun requestEvaluation() {
        val record = records[currentRecordId] ?: return
        Thread {
            val cached = record.evaluatedResult
            // An empty answer is stored but never reused, so it is fetched again.
            if (!cached.isNullOrEmpty()) {
                EventBus.getDefault().post(RecordFinishedEvent(cached))
                return@Thread
            }
            try {
                // The address comes from the system property when set; id and text travel as
                // encoded query parameters.
                val address = System.getProperty("speech.eval.server", DEFAULT_SERVER) +
                    "?id=" + Uri.encode(record.id) + "&text=" + Uri.encode(record.content)
                val connection = URL(address).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 10_000
                connection.readTimeout = 20_000
                connection.setRequestProperty("Content-Type", "audio/wav")
                connection.outputStream.use { it.write(record.file.readBytes()) }
                // Any status other than 200 gives an empty body, which is still posted as the
                // result.
                val body = if (connection.responseCode == HttpURLConnection.HTTP_OK)
                    connection.inputStream.bufferedReader().use { it.readText() } else ""
                connection.disconnect()
                // The result goes into a JS string literal: backslashes, line breaks and single quotes are escaped.
                val result = body.replace("\\", "\\\\").replace(Regex("\r\n|\n|\r"), "\\\\n").replace("'", "\\'")
                // Backslashes are doubled first, so the ones added for line breaks and quotes are
                // not doubled again: it's, followed by a line break, becomes it\'s\n.
                record.evaluatedResult = result
                EventBus.getDefault().post(RecordFinishedEvent(result))
            } catch (e: IOException) {
                // Only IOException is caught here, which includes a malformed address.
                AppLog.d(e.stackTraceToString())
                EventBus.getDefault().post(RecordFailedEvent(0))
            }
        }.start()
    }

    override fun startPlaying() {
        val id = currentRecordId ?: return
        // A paused playback of the same id continues where it stopped; otherwise the take plays
        // from the start.
        if (paused && playingId == id) {
            resume()
            return
        }
        play(id)
    }

    override fun playRecordedAudio(url: String?) {
        if (url == null) return
        if (paused && playingId == url) {
            resume()
            return
        }
        play(url)
    }

    override fun pausePlaying() {
        // Pausing acts only while playing; the loop blocks before it writes its next chunk.
        if (playing) paused = true
    }

    override fun pauseRecordedAudio(url: String?) {
        if (url != null && url == playingId) pausePlaying()
    }

    override fun isPlayPaused(): Boolean = paused

    override fun stopPlaying() {
        // Clearing playing and then resuming wakes a thread waiting on pauseLock, which sees
        // playing false and ends.
        playing = false
        resume()
    }

    override fun sendLog(category: String?, action: String?, label: String?) {
        // Null parts are dropped: ("speech", "tap", null) sends "speech.tap".
        AceSender.sendClick(listOfNotNull(category, action, label).joinToString("."))
    }

    override fun stopAll() {
        stopRecording()
        stopPlaying()
    }

    override fun release() {
        stopAll()
        // Callbacks already posted that run later find no listener.
        listener = null
    }

    private fun resume() {
        // Clearing the flag and notifying under pauseLock means the player cannot miss the wake-up
        // between its check and its wait.
        synchronized(pauseLock) {
            paused = false
            pauseLock.notifyAll()
        }
    }

    private fun play(id: String) {
        val record = records[id] ?: return
        if (!record.file.exists()) return
        // Any other playback is ended before this one starts.
        stopPlaying()
        playing = true
        paused = false
        playingId = id
        Thread {
            val data = try {
                record.file.readBytes()
            } catch (e: IOException) {
                AppLog.d(e.stackTraceToString())
                ByteArray(0)
            }
            @Suppress("DEPRECATION")
            val track = AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(AudioTrack.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME * 2), AudioTrack.MODE_STREAM)
            track.play()
            post { listener?.onPlayStarted(id) }
            // Reading starts past the 44-byte header that writeWav puts before the PCM data.
            var offset = WAV_HEADER
            val frame = ShortArray(FRAME)
            while (playing && offset < data.size) {
                synchronized(pauseLock) {
                    // The wait loop checks both flags, so either resume or stopPlaying releases
                    // it.
                    while (paused && playing) pauseLock.wait()
                }
                // Each chunk is FRAME * 2 = 640 bytes; the last may be shorter.
                val end = minOf(offset + FRAME * 2, data.size)
                track.write(data, offset, end - offset)
                val count = (end - offset) / 2
                for (i in 0 until count) {
                    // The low byte is masked and the signed high byte supplies the sign: bytes
                    // 0x00, 0xFF give -256.
                    frame[i] = ((data[offset + 2 * i].toInt() and 0xFF) or (data[offset + 2 * i + 1].toInt() shl 8)).toShort()
                }
                val amplitude = peak(frame, count)
                post { listener?.onVolumeChanged(id, amplitude) }
                offset = end
            }
            track.stop()
            track.release()
            // The flags are cleared only if no later play has claimed playingId.
            if (playingId == id) {
                playing = false
                paused = false
            }
            post { listener?.onPlayFinished(id) }
        }.start()
    }

    private fun post(action: () -> Unit) {
        mainHandler.post(action)
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val FRAME = 320
        private const val WAV_HEADER = 44
        private const val MAX_MILLIS = 60_000L
        private const val DEFAULT_SERVER = "https://restserviceskorea.carnegiespeech.com"

        private fun peak(samples: ShortArray, count: Int): Float {
            var max = 0
            for (i in 0 until count) max = maxOf(max, abs(samples[i].toInt()))
            // The peak is a fraction of full scale: a largest magnitude of 16384 gives 0.5.
            return max / 32768f
        }

        private fun decibel(samples: ShortArray, count: Int): Double {
            if (count == 0) return 0.0
            var sum = 0.0
            for (i in 0 until count) sum += samples[i].toDouble() * samples[i]
            val rms = sqrt(sum / count)
            // Silence returns 0; an RMS of 1000 gives 60 dB.
            return if (rms <= 0) 0.0 else 20 * log10(rms)
        }

        @Throws(IOException::class)
        private fun writeWav(file: File, pcm: ByteArray) {
            // Creates the speech_eval folder under the cache on first use.
            file.parentFile?.mkdirs()
            RandomAccessFile(file, "rw").use { out ->
                out.setLength(0)
                fun int(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
                fun short(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
                // Header fields are little-endian. One second of audio has 32000 data bytes and a
                // RIFF size of 32036, with PCM format 1, one channel, a byte rate of 32000, a
                // block align of 2 and 16 bits per sample.
                out.writeBytes("RIFF"); int(36 + pcm.size); out.writeBytes("WAVE")
                out.writeBytes("fmt "); int(16); short(1); short(1); int(SAMPLE_RATE); int(SAMPLE_RATE * 2); short(2); short(16)
                out.writeBytes("data"); int(pcm.size)
                out.write(pcm)
            }
        }
    }
}
