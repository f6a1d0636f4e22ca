/*
 * Plays 16-bit PCM audio from a file stream in fixed-size chunks on an IO coroutine, reporting
 * progress through the events flow. Subclasses supply the AudioTrack and the stream. startPlay
 * takes the mutex to make sure only one playback loop runs at a time. pause makes the loop block
 * on the lock monitor, a later startPlay wakes it, and stop clears isPlaying so the loop ends and
 * releases the track.
 */
package com.nhn.android.naverdic.core.common.audio.player

import android.media.AudioTrack
import app.audio.AudioRecordAndPlayEvent
import com.nhn.android.naverdic.core.common.util.AudioSampleConverter
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.AppLog

abstract class AudioPlayer {
    companion object {
        /**
         * Counted in samples, so each read fills 320 * 2 = 640 bytes.
         */
        const val CHUNK_SIZE = 320
    }

    /**
     * SupervisorJob keeps one failed playback coroutine from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val mutex = Mutex()

    /**
     * Created with no replay or buffer, so emit suspends until every current collector takes the
     * event, which paces the loop to its slowest collector.
     */
    private val mutableEvents = MutableSharedFlow<AudioRecordAndPlayEvent>()
    val events: SharedFlow<AudioRecordAndPlayEvent> = mutableEvents.asSharedFlow()

    var audioTrack: AudioTrack? = null

    private var isPlaying = false
    private var isPaused = false

    /**
     * Expected to assign audioTrack; if it stays null, the loop still reads and emits levels but
     * plays nothing and never emits 0x703.
     */
    abstract fun createAudioTrack()

    abstract fun openStream(tempStorePath: String?): FileInputStream?

    private val lock = ByteArray(0)

    fun startPlay(tempStorePath: String?) {
        // Resumes the blocked loop instead of launching a new one, so tempStorePath is ignored
        // here.
        if (isPaused) {
            synchronized(lock) {
                isPaused = false
                lock.notifyAllWaiters()
                audioTrack?.play()
            }
            return
        }

        scope.launch {
            mutex.withLock {
                // isPlaying is set under the mutex, so of two concurrent calls only one starts a
                // loop.
                if (isPlaying) {
                    return@launch
                }
                if (audioTrack == null) {
                    createAudioTrack()
                }
                isPlaying = true
            }

            // 재생 시작 이벤트 전송
            mutableEvents.emit(AudioRecordAndPlayEvent(0x701))

            var audioData: ByteArray
            // 16-bit PCM: 2 bytes per sample
            val bufferSize: Int = CHUNK_SIZE * 2
            audioData = ByteArray(bufferSize)

            val fileInputStream: FileInputStream? = openStream(tempStorePath)
            if (fileInputStream == null) {
                mutableEvents.emit(AudioRecordAndPlayEvent(0x704))
            } else {
                try {
                    audioTrack?.play()
                    // Ends at end of stream (read returns -1) or after stop clears isPlaying.
                    while (isPlaying && fileInputStream.read(audioData) > -1) {
                        if (isPaused) {
                            synchronized(lock) {
                                try {
                                    // Rechecks the flag after waking so only a cleared pause lets
                                    // the loop continue.
                                    while (isPaused) lock.waitForNotify()
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        audioTrack?.write(audioData, 0, audioData.size)
                        val shorts = AudioSampleConverter.toShortArray(audioData)
                        val decibels = AudioSampleConverter.computeDecibel(shorts)

                        mutableEvents.emit(
                            AudioRecordAndPlayEvent(
                                0x702,
                                decibels
                            )
                        )
                    }
                } catch (e: IOException) {
                    AppLog.d(e.stackTraceToString())
                    mutableEvents.emit(AudioRecordAndPlayEvent(0x704))
                }
            }

            // Resetting state and nulling the released track lets the next startPlay create a
            // fresh track.
            isPlaying = false
            isPaused = false
            audioTrack?.let {
                it.stop()
                it.release()
                audioTrack = null
                mutableEvents.emit(AudioRecordAndPlayEvent(0x703))
            }
            try {
                fileInputStream?.close()
            } catch (e: IOException) {
                AppLog.d(e.stackTraceToString())
            }
        }
    }

    fun pause() {
        // Only flags the pause; the loop blocks before writing its next chunk.
        if (!isPaused && audioTrack != null) {
            isPaused = true
        }
    }

    /**
     * A paused loop is woken, writes the chunk it already read, then exits at the isPlaying check.
     */
    fun stop() {
        isPlaying = false
        if (isPaused) {
            synchronized(lock) {
                isPaused = false
                lock.notifyAllWaiters()
            }
        }
    }

    /**
     * Kotlin's Any hides wait and notifyAll, so the lock is cast to java.lang.Object; callers hold
     * the monitor via synchronized(lock).
     */
    private fun Any.notifyAllWaiters() {
        (this as Object).notifyAll()
    }

    private fun Any.waitForNotify() {
        (this as Object).wait()
    }
}
