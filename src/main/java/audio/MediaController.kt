package audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.nhn.android.naverdic.baselibrary.util.AudioEventListener
import com.nhn.android.naverdic.module.lanrarex.media.LanraRexRecorder
import java.io.File

/**
 * The accent practice recorder: a take is recorded as 16 kHz mono WAV by the pronunciation
 * evaluation's recorder, and the screen's handler hears 1537 (started), 1539 (finished) and 1540
 * (could not start: no microphone permission). A take with no sound data counts as failed.
 */
object MediaController {
    val recorder = Recorder()

    class Recorder {
        private var handler: Handler? = null
        private var recording = false
        private var failed = false
        private var startTime = 0L
        private var duration = 0L

        fun setCallbackHandler(handler: Handler?) {
            this.handler = handler
        }

        fun isRecording(): Boolean = recording

        fun setRecording(value: Boolean) {
            recording = value
        }

        fun isRecordFailed(): Boolean = failed

        fun recordDuration(): Long = duration

        fun start(context: Context, path: String) {
            if (recording) return
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                failed = true
                handler?.sendEmptyMessage(1540)
                return
            }
            failed = false
            recording = true
            LanraRexRecorder.setListener(AudioEventListener { msg ->
                when (msg.what) {
                    1537 -> {
                        startTime = SystemClock.elapsedRealtime()
                        handler?.sendEmptyMessage(1537)
                    }
                    1539 -> {
                        recording = false
                        duration = SystemClock.elapsedRealtime() - startTime
                        // 44 bytes is the WAV header alone.
                        failed = File(path).length() <= 44
                        handler?.sendEmptyMessage(1539)
                    }
                }
                true
            })
            LanraRexRecorder.startRecord(path)
        }

        fun stop() {
            LanraRexRecorder.stopRecord()
        }
    }
}
