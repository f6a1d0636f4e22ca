/*
 * Keeps three pieces of state that the page reads back through the getters: the content being
 * recorded, the id last played, and the last service type. A map of takes links each content id to
 * its newest WAV path. Recording and playback run synchronously through MediaController.recorder
 * and SessionManager.player. upload and downloadAudios run on Dispatchers.IO inside
 * viewModelScope, so they stop when the view model is cleared, and each reports back only by
 * posting on EventBus. initRecorder must create audioDir before any take or download can be
 * written there.
 */
package com.nhn.android.naverdic.module.accentia.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import audio.MediaController
import audio.SessionManager
import com.nhn.android.naverdic.baselibrary.util.RequestUtil
import com.nhn.android.naverdic.baselibrary.util.ServerConfig
import event.AccentiaJsExecutorEvent
import event.AccentiaUploadEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * The accent practice page's audio: takes recorded per content (kept until the screen ends),
 * played back, uploaded with the page's score, and the stage's model audios downloaded to play.
 * Uploads and downloads go to the dictionary gateway (ServerConfig).
 */
class AccentiaViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set by startRecord and left unchanged by stopRecord, so recordingContentId still returns the
     * last content after recording ends; it is "" before the first take.
     */
    private var recordingId = ""
    /**
     * Both startPlay (a content id) and startPlayAudio (an audio id) write this, so
     * playingContentId can return either kind of id.
     */
    private var playingId = ""
    /**
     * Taken from the last startRecord; the two-argument overload passes "", which clears it.
     */
    private var service = ""
    /**
     * A second take of the same content replaces the entry, so only the newest path is played or
     * uploaded. An older file whose idx differs stays on disk, and this class never clears the
     * map.
     */
    private val takes = HashMap<String, String>()
    /**
     * Takes and downloaded model audios share this folder under the app's private files dir, so a
     * take named like an audio id would collide only if it used the same file name.
     */
    private val audioDir = File(application.filesDir, "accentia")

    fun initRecorder() {
        // Does nothing when the folder already exists; the recorder and downloadAudios write into
        // it and do not create it themselves.
        audioDir.mkdirs()
    }

    fun initPlayer() {
        SessionManager.player.stop()
    }

    fun release() {
        MediaController.recorder.stop()
        SessionManager.player.stop()
    }

    fun recordingContentId(): String = recordingId

    fun playingContentId(): String = playingId

    fun serviceType(): String = service

    fun startRecord(contentId: String, idx: Int) {
        startRecord(contentId, idx, "")
    }

    fun startRecord(contentId: String, idx: Int, serviceType: String) {
        // Playback is stopped before the new take starts, so the player and recorder never run at
        // the same time from here.
        SessionManager.player.stop()
        recordingId = contentId
        service = serviceType
        // For example, contentId "c1" with idx 2 gives the path accentia/take_c1_2.wav.
        val path = File(audioDir, "take_${contentId}_$idx.wav").path
        // The path is stored before the recorder starts, so it can point at a file that never got
        // written; upload checks File.exists for that case.
        takes[contentId] = path
        MediaController.recorder.start(getApplication(), path)
    }

    fun stopRecord() {
        MediaController.recorder.stop()
    }

    fun startPlay(contentId: String) {
        playingId = contentId
        // With no take for contentId the lookup gives null, and that null is what the player
        // receives.
        SessionManager.player.play(takes[contentId])
    }

    fun stopPlay() {
        SessionManager.player.stop()
    }

    fun startPlayAudio(audioId: String) {
        playingId = audioId
        // Uses the same "$id.wav" name that downloadAudios writes, so an audio plays only after
        // its download has landed in audioDir.
        SessionManager.player.play(File(audioDir, "$audioId.wav").path)
    }

    fun stopPlayAudio() {
        SessionManager.player.stop()
    }

    /** Sends the content's last take; the page hears the server's code and message (-1 when nothing was sent). */
    fun upload(contentId: String, audioId: String, nuid: String, langCode: String, score: Float, content: String, callbackParam: String) {
        // The path is read on the calling thread before the launch, so a take started after this
        // call does not change which file is sent.
        val path = takes[contentId]
        viewModelScope.launch(Dispatchers.IO) {
            // The -1 code and empty message remain when there is no file or the response is not
            // JSON, and the event is still posted.
            var code = -1
            var message = ""
            if (path != null && File(path).exists()) {
                // Locale.US keeps a decimal point on every device locale: a score of 85.5 is sent
                // as "85.500000".
                val params = mapOf(
                    "contentId" to contentId, "audioId" to audioId, "nuid" to nuid, "langCode" to langCode,
                    "score" to String.format(Locale.US, "%f", score), "content" to content, "callbackParam" to callbackParam,
                )
                // The file goes in the multipart part named "file", as audio/wav, under the name
                // "$audioId.wav", to the gateway base plus UPLOAD_PATH.
                val response = RequestUtil.postMultipart(ServerConfig.getGatewayBaseUrl() + UPLOAD_PATH, params, "audio/wav", "file", "$audioId.wav", null, path, 5000, 5000)
                try {
                    val json = JSONObject(response)
                    // A response without "code" also yields -1.
                    code = json.optInt("code", -1)
                    message = json.optString("message")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Posted on every path, so the page always gets an answer for contentId and audioId,
            // even when no file was sent.
            EventBus.getDefault().post(AccentiaUploadEvent(contentId, audioId, code, message, score))
        }
    }

    /** Fetches the stage's audios (comma-separated ids) for startPlayAudio, then tells the page how many arrived. */
    fun downloadAudios(stageId: String, audioIds: String) {
        viewModelScope.launch(Dispatchers.IO) {
            var count = 0
            // Blanks and empty pieces are dropped: "a1, ,a2," becomes a1 then a2, and an empty
            // audioIds string downloads nothing but still reports 0.
            for (id in audioIds.split(",").map { it.trim() }.filter { it.isNotEmpty() }) {
                try {
                    // For stageId "s1" and id "a1", this requests the gateway base plus
                    // "/accentia/audio/s1/a1".
                    val connection = URL(ServerConfig.getGatewayBaseUrl() + DOWNLOAD_PATH + "$stageId/$id").openConnection() as HttpURLConnection
                    try {
                        // Only HTTP 200 writes a file and counts; any other status skips that id
                        // without an error.
                        if (connection.responseCode == 200) {
                            // Overwrites any earlier file with the same id.
                            connection.inputStream.use { input -> File(audioDir, "$id.wav").outputStream().use { input.copyTo(it) } }
                            count++
                        }
                    } finally {
                        // Runs for each id whatever the status, so each connection is closed
                        // before the next one opens.
                        connection.disconnect()
                    }
                } catch (e: Exception) {
                    // An error for one id is logged and the loop moves on, so count reports only
                    // the ids that arrived.
                    e.printStackTrace()
                }
            }
            // Both values are sent quoted as strings, for example onDownloadFinished('s1', '2'),
            // and the call is posted for the page to run as JavaScript.
            EventBus.getDefault().post(AccentiaJsExecutorEvent(String.format(Locale.US, "naverDictAppAccentiaWebApi.onDownloadFinished('%s', '%d')", stageId, count)))
        }
    }

    companion object {
        /**
         * Both paths are appended to ServerConfig.getGatewayBaseUrl(); the download path ends in a
         * slash because stageId and id are added after it.
         */
        const val UPLOAD_PATH = "/accentia/audio/upload"
        const val DOWNLOAD_PATH = "/accentia/audio/"
    }
}
