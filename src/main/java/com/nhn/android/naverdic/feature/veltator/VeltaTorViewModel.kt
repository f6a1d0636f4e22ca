/*
 * Serves the offline-dictionary bridge calls: downloads, lookups, deletions and version checks go
 * straight to VeltaTorManager, while pronunciation playback is handled here. Playback prefers a
 * stored audio file played with MediaPlayer and falls back to TextToSpeech for the given text.
 * Each playback outcome becomes a JavaScript call string, emitted as an Evaluate event on events,
 * which also carries the manager's update flow. The ttsPending and stopped flags are shared by the
 * playback callbacks, stopAudio and cancelPendingPlayback.
 */
package com.nhn.android.naverdic.feature.veltator

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.PowerManager
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.offline.bridge.VeltaTorModule.VeltaTorListener
import offlinedata.OfflineFileData
import event.UpdateEvent as OfflineDictEvent
import logging.AppLog
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.Locale
import javax.inject.Inject

@HiltViewModel
class VeltaTorViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val veltaTorManager: VeltaTorManager
) : ViewModel(), VeltaTorListener {

    /**
     * Uses the default settings, with no replay, so a result emitted while nothing collects events
     * is dropped.
     */
    private val eventFlow = MutableSharedFlow<OfflineDictEvent>()
    val events = merge(
        eventFlow.asSharedFlow(),
        veltaTorManager.updateFlow
    )

    /**
     * Set by playAudio and cleared when playback finishes, fails or is stopped;
     * cancelPendingPlayback reads it to decide whether to stop.
     */
    private var ttsPending = false
    /**
     * Ends the TTS repeat loop once stopAudio sets it; only the TTS branch of playAudio resets it
     * to false.
     */
    private var stopped = false
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The init callback goes to onTtsInit, which does nothing with the status.
     */
    private val tts = TextToSpeech(appContext.applicationContext) { onTtsInit(it) }

    /**
     * Runs after the property initializers above, so tts already exists when configureTts is
     * called.
     */
    init {
        initMediaPlayer()
        configureTts()
    }

    override fun getAvailableStorageSize(): Long {
        return veltaTorManager.availableSpace()
    }

    override fun cancelAudioDownload(audioZipFileId: String) {
        veltaTorManager.cancelDownload(audioZipFileId)
    }

    override fun downloadDb(dbId: String, dbVersion: String, md5: String, downloadUrl: String, resultCallback: String) {
        veltaTorManager.downloadFile(OfflineFileData.DBOfflineFileData(dbId, dbVersion, md5, downloadUrl, resultCallback))
    }

    override fun autoComplete(
        dbId: String,
        queryWord: String,
        seqNum: String,
        diffMode: Int,
        resultCallback: String
    ) {
        veltaTorManager.getAutoComplete(dbId, queryWord, seqNum, diffMode, resultCallback)
    }

    override fun searchEntry(dbId: String, entryId: String, resultCallback: String) {
        veltaTorManager.searchEntry(dbId, entryId, resultCallback)
    }

    override fun playAudio(
        contentId: String,
        content: String,
        langCode: String,
        audioId: String,
        isRepeat: Boolean,
        resultCallback: String
    ) {
        // Set even when neither branch plays, for example with no file and blank content; it then
        // stays true until stopAudio or cancelPendingPlayback clears it.
        ttsPending = true
        val audioPath = veltaTorManager.findAudioPath(audioId)
        // A stored file for audioId takes priority, and content is spoken only when no path is
        // found.
        if (audioPath != null) {
            playAudioFile(contentId, audioPath, isRepeat, resultCallback)
        } else if (content.isNotBlank()) {
            stopped = false
            speakWithTts(contentId, content, langCode, isRepeat, resultCallback)
        }
    }

    /**
     * Reuses one player. stop and reset return it to the idle state that setDataSource needs. If
     * they throw IllegalStateException, the player is released and rebuilt instead.
     */
    private fun playAudioFile(contentId: String, audioFilePath: String, isRepeat: Boolean, resultCallback: String) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer?.stop()
                mediaPlayer?.reset()
            } catch (e: IllegalStateException) {
                AppLog.d(e.stackTraceToString())
                mediaPlayer?.release()
                mediaPlayer = null
                initMediaPlayer()
            }
        } else {
            initMediaPlayer()
        }

        // Listeners are replaced on every call, so results carry the callback and contentId of the
        // latest request.
        mediaPlayer?.setOnCompletionListener {
            val resultJsStr = buildResultJs(resultCallback, contentId, STATUS_DONE)
            viewModelScope.launch {
                eventFlow.emit(OfflineDictEvent.Evaluate(resultJsStr))
            }
            ttsPending = false
        }
        mediaPlayer?.setOnErrorListener { _, _, _ ->
            val resultJsStr = buildResultJs(resultCallback, contentId, STATUS_ERROR)
            viewModelScope.launch {
                eventFlow.emit(OfflineDictEvent.Evaluate(resultJsStr))
            }
            ttsPending = false
            // Returning false lets MediaPlayer go on to call the completion listener as well.
            false
        }

        // prepare blocks until the file is loaded. With isLooping true, the completion listener
        // does not fire while the sound loops.
        try {
            mediaPlayer?.apply {
                setDataSource(audioFilePath)
                isLooping = isRepeat
                prepare()
                start()
            }
        } catch (e: IOException) {
            AppLog.d(e.stackTraceToString())
            val resultJsStr = buildResultJs(resultCallback, contentId, STATUS_ERROR)
            viewModelScope.launch {
                eventFlow.emit(OfflineDictEvent.Evaluate(resultJsStr))
            }
            ttsPending = false
        }
    }

    override fun deleteAudio(audioZipFileId: String) {
        veltaTorManager.deleteAudio(audioZipFileId)
    }

    private fun speakWithTts(
        contentId: String,
        content: String,
        langCode: String,
        isRepeat: Boolean,
        resultCallback: String
    ) {
        // Builds a locale from a language code alone, for example "en" gives English.
        tts.setLanguage(Locale(langCode))
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
                // Not used
            }

            override fun onDone(utteranceId: String) {
                // Repeating calls speakWithTts again, which re-registers this listener and speaks
                // with QUEUE_FLUSH. This loops until stopAudio sets stopped.
                if (isRepeat && stopped.not()) {
                    speakWithTts(contentId, content, langCode, true, resultCallback)
                } else {
                    val resultJsStr = buildResultJs(resultCallback, contentId, STATUS_DONE)
                    viewModelScope.launch {
                        eventFlow.emit(OfflineDictEvent.Evaluate(resultJsStr))
                    }
                    ttsPending = false
                }
            }

            override fun onError(utteranceId: String) {
                // Not used
            }

            override fun onError(utteranceId: String?, errorCode: Int) {
                val resultJsStr = buildResultJs(resultCallback, contentId, STATUS_ERROR)
                viewModelScope.launch {
                    eventFlow.emit(OfflineDictEvent.Evaluate(resultJsStr))
                }
                ttsPending = false
            }
        })

        // contentId serves as the utterance id, and QUEUE_FLUSH drops anything already queued.
        tts.speak(content, TextToSpeech.QUEUE_FLUSH, null, contentId)
    }

    override fun cancelDbDownload(dbId: String) {
        veltaTorManager.cancelDownload(dbId)
    }

    private fun buildResultJs(resultCallback: String, contentId: String, status: Int): String {
        // JSONObject.quote turns contentId into an escaped JS string. For example, callback cb, id
        // a"b and STATUS_DONE give cb("a\"b", 1).
        return String.format("%s(%s, %s)", resultCallback, JSONObject.quote(contentId), status)
    }

    private fun initMediaPlayer() {
        mediaPlayer = MediaPlayer().apply {
            // Marks the stream as media playback, and the partial wake lock keeps the CPU running
            // while audio plays.
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            setWakeMode(
                appContext.applicationContext,
                PowerManager.PARTIAL_WAKE_LOCK
            )
        }
    }

    /**
     * Leaves the engine status unused.
     */
    private fun onTtsInit(status: Int) {
        // Initialization status is ignored
    }

    private fun configureTts() {
        tts.setPitch(1.0f)
        tts.setSpeechRate(1.0f)
    }

    /**
     * The player is only stopped, not reset; playAudioFile resets it before the next file. Setting
     * stopped makes any later TTS onDone report DONE instead of repeating.
     */
    override fun stopAudio() {
        ttsPending = false
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        this.stopped = true
        if (tts.isSpeaking) {
            tts.stop()
        }
    }

    fun resetCache() {
        veltaTorManager.cancelAllDownloads()
    }

    /**
     * Does nothing unless a playAudio request has not yet finished, failed or been stopped.
     */
    fun cancelPendingPlayback() {
        if (ttsPending) {
            ttsPending = false
            stopAudio()
        }
    }

    override fun checkAudioInfo(audioZipFileIdList: JSONArray): String {
        return veltaTorManager.buildAudioVersionJson(audioZipFileIdList)
    }

    override fun checkDbInfo(dbIdList: JSONArray): String {
        return veltaTorManager.buildDbVersionJson(dbIdList)
    }

    /**
     * Frees the player, the TTS engine and the manager before the ViewModel goes away.
     */
    override fun onCleared() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        tts.shutdown()
        veltaTorManager.shutdown()
        super.onCleared()
    }

    override fun deleteDb(dbId: String) {
        veltaTorManager.deleteDb(dbId)
    }

    override fun downloadAudio(
        audioZipFileId: String,
        audioZipFileVersion: String,
        md5: String,
        downloadUrl: String,
        resultCallback: String
    ) {
        veltaTorManager.downloadFile(
            OfflineFileData.AudioOfflineFileData(
                audioZipFileId,
                audioZipFileVersion,
                md5,
                downloadUrl,
                resultCallback
            )
        )
    }

    companion object {
        /**
         * Sent as the second argument of the JS callback built by buildResultJs.
         */
        const val STATUS_DONE = 1
        const val STATUS_ERROR = 0
    }
}
