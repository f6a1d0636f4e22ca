/*
 * Records audio on a background coroutine. startRecord sets up and starts the AudioRecord once
 * under the mutex. It then reads bufferSize shorts per pass, appends their bytes to the file from
 * openTempFile and emits a level event each pass, until requestStop clears the flag or maxDuration
 * milliseconds pass. Afterwards it stops and releases the recorder under the mutex, and lets
 * finalizeFile work on the file before closing it.
 */
package com.nhn.android.naverdic.core.common.audio.recorder

import android.media.AudioRecord
import app.audio.AudioRecordAndPlayEvent
import com.nhn.android.naverdic.core.common.util.AudioSampleConverter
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
import java.io.IOException
import java.io.RandomAccessFile

abstract class AudioRecorder {
    var audioRecord: AudioRecord? = null

    /**
     * Set to true only under the mutex in startRecord; requestStop and the loop use it without the
     * lock, so a stop takes effect after the current read.
     */
    private var recording: Boolean = false
    private var writtenBytes = 0

    private var recordingTime: Double = 0.0
    var bufferSize: Int = 0

    /**
     * SupervisorJob keeps one failed recording coroutine from cancelling the scope, so later
     * startRecord calls can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val mutex = Mutex()

    // 오디오 녹음기 관련 이벤트를 외부에 전달하기 위한 SharedFlow
    private val _events = MutableSharedFlow<AudioRecordAndPlayEvent>()
    val events: SharedFlow<AudioRecordAndPlayEvent> = _events.asSharedFlow()

    /**
     * Milliseconds, compared against wall-clock elapsed time.
     */
    var maxDuration: Int = 30000

    fun requestStop() {
        recording = false
    }

    abstract fun initAudioRecord()

    abstract fun openTempFile(tempStorePath: String): RandomAccessFile?

    open fun finalizeFile(randomAccessWriter: RandomAccessFile) {}

    fun startRecord(tempStorePath: String) {
        scope.launch {
            // recording 상태를 mutex락을 통해서 안전하게 확인하고 변경함.
            mutex.withLock {
                // A second startRecord during a recording returns without emitting anything.
                if (recording) {
                    return@launch
                }

                // The recorder is released and cleared after every session, so each new session
                // initializes a fresh one.
                if (audioRecord == null) {
                    initAudioRecord()
                }

                audioRecord?.startRecording()

                recording = true
            }

            // 녹음 시작 이벤트
            _events.emit(
                AudioRecordAndPlayEvent(
                    1537
                )
            )

            val sData = ShortArray(bufferSize)

            recordingTime = 0.0

            var db: Double

            val startRecordingTime = System.currentTimeMillis().toDouble()
            // temp file stream
            val randomAccessWriter: RandomAccessFile? = openTempFile(tempStorePath)

            randomAccessWriter?.let { file ->
                writtenBytes = 0

                // The limit is checked before each read, so the last pass can run past maxDuration
                // by up to one buffer.
                while (recording && recordingTime < maxDuration) {
                    audioRecord?.read(sData, 0, sData.size)
                    db = AudioSampleConverter.computeDecibel(sData)

                    try {
                        val convertedBytes = AudioSampleConverter.toByteArray(sData)
                        file.write(convertedBytes)
                        writtenBytes += convertedBytes.size
                    } catch (ioException: IOException) {
                        AppLog.logger.d(ioException.stackTraceToString())
                    }

                    // For example, a start at 1000 ms and a current time of 31000 ms give 30000,
                    // which ends the loop at the default limit.
                    recordingTime = System.currentTimeMillis() - startRecordingTime

                    // 녹음 중 이벤트 (데시벨 값 포함)
                    _events.emit(
                        AudioRecordAndPlayEvent(
                            1538,
                            db
                        )
                    )
                }

            } ?: let {
                // 임시 파일을 열지 못한 경우의 오류 이벤트
                _events.emit(
                    AudioRecordAndPlayEvent(
                        1540
                    )
                )
            }

            mutex.withLock {
            recording = false

            // This also runs when the file could not be opened, so the started recorder is still
            // stopped and released.
            audioRecord?.let { record ->
                record.stop()
                record.release()
                audioRecord = null

                // 녹음 종료 이벤트
                _events.emit(
                    AudioRecordAndPlayEvent(
                        1539
                    )
                )
            }
            }

            randomAccessWriter?.also {
                try {
                    // use closes the file even if finalizeFile throws, and this happens only after
                    // the recorder is released.
                    it.use { file -> finalizeFile(file) }
                } catch (ie: IOException) {
                   AppLog.logger.d(ie.stackTraceToString())
                }
            }

        }

    }
}
