/*
 * Plays a raw 16-bit PCM file through an AudioTrack that subclasses create, streaming it on an IO
 * coroutine in 640-byte chunks and reporting start, per-chunk level and stop to an optional
 * listener. startPlay either resumes a paused loop or launches a new one tagged with an
 * incremented generation. stopPlay and cancel clear the playing flag so the loop exits. pause only
 * raises a flag, and the loop then blocks on pauseLock until startPlay or stopPlay notifies it.
 * The generation check keeps a superseded loop from tearing down the track of a newer playback.
 */
package com.nhn.android.naverdic.module.lanrarex.media

import android.media.AudioTrack
import android.os.Message
import com.nhn.android.media.RawAudioConfig
import com.nhn.android.naverdic.baselibrary.util.AudioEventListener
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal abstract class ZhRawAudioPlayer {

    var audioTrack: AudioTrack? = null
    private var playing = false
    /**
     * Incremented once per launched playback under startLock; a loop keeps running, and may clean
     * up, only while its captured value still equals this.
     */
    @Volatile private var generation = 0
    var paused = false
        private set
    private var listener: AudioEventListener? = null

    /**
     * These empty arrays serve only as monitors: startLock guards playing and generation, and
     * pauseLock guards the pause wait and its wake-up.
     */
    private val startLock = ByteArray(0)
    private val pauseLock = ByteArray(0)

    abstract fun initAudioTrack()

    fun setListener(listener: AudioEventListener?) {
        this.listener = listener
    }

    fun pause() {
        if (paused || audioTrack == null) return
        paused = true
    }

    private fun openStream(path: String?): FileInputStream? {
        path ?: return null
        if (path.isEmpty()) return null

        val pcmFile = File(path)
        if (!pcmFile.exists()) return null

        return try {
            FileInputStream(pcmFile)
        } catch (e: FileNotFoundException) {
            Timber.d(e.stackTraceToString())
            null
        }
    }

    fun isPlaying(): Boolean = playing

    /** Stops the current playback the way stopPlay does; the loop then ends and reports 1795. */
    fun cancel() {
        stopPlay()
    }

    fun clearListener() {
        listener = null
    }

    fun startPlay(tempStorePath: String?) {
        if (paused) {
            synchronized(pauseLock) {
                paused = false
                (pauseLock as java.lang.Object).notifyAll()
                audioTrack?.play()
            }
            return
        }

        // A second startPlay while playing returns here without launching anything; if
        // initAudioTrack leaves audioTrack null, the loop reads the file but writes nothing.
        val gen = synchronized(startLock) {
            if (playing) return

            if (audioTrack == null) {
                initAudioTrack()
            }

            playing = true
            ++generation
        }

        CoroutineScope(Dispatchers.IO).launch {
            // playback started
            listener?.let { it.sendEvent(RawAudioConfig.HANDLER_PLAY_STATUS_START) }

            val audioData = ByteArray(FRAME_SIZE * 2)
            val stream = openStream(tempStorePath)
            stream?.let {
                try {
                    audioTrack?.play()

                    // 파일 stream으로 받은 raw 데이터를 AudioTrack에 play
                    var read = 0
                    // The loop stops at end of file (read returns -1), on stopPlay, or once a
                    // newer startPlay has bumped generation.
                    while (playing && gen == generation && stream.read(audioData).also { read = it } > -1) {
                        synchronized(pauseLock) {
                            if (paused) {
                                try {
                                    (pauseLock as java.lang.Object).wait()
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // After a wait ends, the chunk read before the pause is still written, so
                        // a stop during a pause plays one last chunk before the condition is
                        // rechecked.
                        audioTrack?.let { it.write(audioData, 0, read) }

                        listener?.let {
                            val decibel = BaseUtil.computeDecibel(BaseUtil.bytesToShorts(audioData))
                            // playback level
                            val message = Message.obtain().apply {
                                what = RawAudioConfig.HANDLER_PLAY_STATUS_PLAYING
                                obj = decibel
                            }
                            it.sendMessage(message)
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // This runs even when the file could not be opened, so a missing file still produces a
            // start event; the stop event is sent only if a track existed to release.
            synchronized(startLock) { if (gen == generation) {
            playing = false
            paused = false
            audioTrack?.let { track ->
                track.stop()
                track.release()
                audioTrack = null
                // playback finished
                listener?.let { it.sendEvent(RawAudioConfig.HANDLER_PLAY_STATUS_STOP) }
            }
            } }

            stream?.let {
                try {
                    stream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun stopPlay() {
        synchronized(startLock) { playing = false }

        if (!paused) return

        synchronized(pauseLock) {
            paused = false
            (pauseLock as java.lang.Object).notifyAll()
        }
    }

    companion object {
        const val FRAME_SIZE = 320
    }
}
