/*
 * Captures microphone audio on an IO coroutine into a WAV file; subclasses supply the AudioRecord,
 * the file with its placeholder header, and the header fix-up. startRecord marks a new session and
 * chains it behind the previous capture's completion Job, so a recorder is created only after the
 * earlier one has been stopped and released. Each pass reads bufferSize samples, appends them to
 * the file, counts them in bytesWritten and sends the chunk's level and bytes to the listener. The
 * loop ends on stopRecord, a newer session or maxDuration. Cleanup then releases the recorder,
 * patches the header and closes the file.
 */
package com.nhn.android.naverdic.module.lanrarex.media

import android.media.AudioRecord
import android.os.Bundle
import android.os.Message
import com.nhn.android.media.RawAudioConfig
import com.nhn.android.naverdic.baselibrary.util.AudioEventListener
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import java.io.IOException
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Raw 데이터를 WAVE format 녹음하는 기능을 제공
 */
internal abstract class ZhRawAudioRecorder {

    var audioRecord: AudioRecord? = null
    private var recording = false
    private var listener: AudioEventListener? = null
    @Volatile
    private var session = 0
    /**
     * Completion signal of the most recent capture; the next startRecord waits on it before
     * touching audioRecord.
     */
    private var captureDone: Job? = null

    private val recordLock = ByteArray(0)
    /**
     * Shared with updateWavHeader, which reads it after the loop; it is reset to 0 at the start of
     * each capture.
     */
    var bytesWritten = 0
    var maxDuration = 0
    var bufferSize = 0

    abstract fun initRecorder()
    abstract fun createWavFile(path: String?): RandomAccessFile?
    abstract fun updateWavHeader(file: RandomAccessFile?)

    fun setListener(listener: AudioEventListener?) {
        this.listener = listener
    }

    fun clearListener() {
        listener = null
    }

    fun startRecord(tempStorePath: String?) {
        var mySession = 0
        var previousCapture: Job? = null
        // Completed through invokeOnCompletion, so it finishes even if the coroutine fails, and a
        // later capture's join cannot hang.
        val done = Job()
        synchronized(recordLock) {
            if (recording) return

            recording = true
            mySession = ++session
            previousCapture = captureDone
            captureDone = done
        }

        CoroutineScope(Dispatchers.IO).launch {
            // An earlier capture may still be finishing after stopRecord; wait until it has
            // released its recorder and written its header.
            previousCapture?.join()
            synchronized(recordLock) {
                if (audioRecord == null) {
                    initRecorder()
                }
                audioRecord?.startRecording()
            }

            // recording started
            listener?.let { it.sendEvent(RawAudioConfig.HANDLER_RECORD_STATUS_START) }

            val readSize = bufferSize
            // Holds bufferSize 16-bit samples, so each pass writes bufferSize * 2 bytes; with
            // LanraRexRecorder that is 320 samples = 640 bytes = 20 ms at 16 kHz mono.
            val data = ShortArray(readSize)
            // Timing starts before the file is created, so file setup counts toward maxDuration;
            // with LanraRexRecorder the loop ends after the first pass at or past 20000 ms.
            val startTime = System.currentTimeMillis().toDouble()
            val wavFile = createWavFile(tempStorePath)

            wavFile?.let { file ->
                bytesWritten = 0
                var elapsedTime = 0.0

                // A stopRecord followed by a new startRecord ends this loop through the session
                // check, even though recording is true again.
                while (recording && session == mySession && elapsedTime < maxDuration) {
                    val audioData = Bundle()

                    audioRecord?.let { it.read(data, 0, readSize) }

                    try {
                        val pcmBytes = BaseUtil.shortsToBytes(data)
                        audioData.putByteArray(AUDIO_BYTES_KEY, pcmBytes)
                        file.write(pcmBytes)
                        bytesWritten += pcmBytes.size
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    elapsedTime = System.currentTimeMillis() - startTime

                    listener?.let {
                        val decibel = BaseUtil.computeDecibel(data)

                        // recording level with the recorded bytes
                        val message = Message.obtain().apply {
                            what = RawAudioConfig.HANDLER_RECORD_STATUS_RECORDING
                            obj = decibel
                            this.data = audioData
                        }
                        it.sendMessage(message)
                    }
                }
            }

            synchronized(recordLock) {
                // Only the current session clears recording, so a stale capture that finishes late
                // cannot cancel a newer one that has already set it.
                if (session == mySession) recording = false
            }
            audioRecord?.let { record ->
                record.stop()
                record.release()
                audioRecord = null

                // recording finished
                listener?.let { it.sendEvent(RawAudioConfig.HANDLER_RECORD_STATUS_STOP) }
            }

            // When file creation failed this is skipped, but the recorder above has still been
            // stopped and released.
            wavFile?.let { file ->
                try {
                    updateWavHeader(file)
                    file.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }.invokeOnCompletion { done.complete() }
    }

    fun stopRecord() {
        synchronized(recordLock) {
            recording = false
        }
    }

    companion object {
        const val AUDIO_BYTES_KEY = "audio_bytes"
    }
}
