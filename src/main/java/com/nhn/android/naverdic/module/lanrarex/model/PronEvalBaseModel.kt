/*
 * Shared base for pronunciation evaluation: keeps items by id, records each into its own WAV file,
 * plays it back, and reports levels and start or stop events to a PronEvalListener. init wipes and
 * recreates the audio directory and installs two handlers on the singleton recorder and player, so
 * the most recently built model receives all audio events. Recorder messages go through
 * handleRecordMessage, which scales the level, tracks silence and an average, and passes each
 * audio chunk to onAudioBytes for subclasses. currentId marks the item being recorded or played
 * and is cleared on stop. playItem queues a different id in pendingId until the current playback
 * stops.
 */
package com.nhn.android.naverdic.module.lanrarex.model

import android.app.Activity
import android.os.Message
import android.text.TextUtils
import com.nhn.android.media.RawAudioConfig
import com.nhn.android.naverdic.baselibrary.util.AudioEventListener
import com.nhn.android.naverdic.baselibrary.util.ChannelGwLogSender
import com.nhn.android.naverdic.module.lanrarex.media.AudioTrackPlayer
import com.nhn.android.naverdic.module.lanrarex.media.LanraRexRecorder
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject
import java.io.File

abstract class PronEvalBaseModel(activity: Activity) {
    protected var activity: Activity = activity
        private set

    interface PronEvalListener {
        fun onRecordStart(id: String?)
        fun onRecordReset(id: String?)
        fun onRecordLevel(id: String?, level: Float)
        fun onRecordStop(id: String?)
        fun onPlayStart(id: String?)
        fun onPlayLevel(id: String?, level: Float)
        fun onPlayStop(id: String?)
    }

    var listener: PronEvalListener? = null

    /**
     * Set by startEvaluation, playItem and playCurrentAudio and cleared by the record and play
     * STOP messages; every listener callback receives it.
     */
    var currentId: String? = null
        private set
    /**
     * lastLevel and silentCount are only used by isSilent and are reset at each recording start.
     */
    private var lastLevel = 0.0
    private var silentCount = 0
    /**
     * An id waiting for the current playback to stop; handlePlayMessage plays it on STOP.
     */
    private var pendingId: String? = null
    /**
     * Running average that halves on each update: from 0, levels 10 then 20 give 5, then 12.5.
     */
    private var averageLevel = 0.0
    private val itemMap: HashMap<String, PronEvalItem> = HashMap()
    private var audioDir: String? = null

    protected var currentItem: PronEvalItem? = null
        private set

    abstract fun cancel()

    /**
     * playHandler routes to handlePlayMessage and is installed on AudioTrackPlayer below.
     * recordHandler routes to handleRecordMessage and goes to LanraRexRecorder.
     */
    val playHandler: AudioEventListener = AudioEventListener { msg -> handlePlayMessage(msg) }
    val recordHandler: AudioEventListener = AudioEventListener { msg -> handleRecordMessage(msg) }

    /**
     * The directory is prepared before any recording can start, and both handlers replace whatever
     * listener the shared recorder and player held.
     */
    init {
        prepareAudioDir()
        LanraRexRecorder.setListener(recordHandler)
        AudioTrackPlayer.INSTANCE.setListener(playHandler)
    }

    /**
     * Deletes every file from earlier recordings, so recordings never outlast the creation of a
     * new model.
     */
    fun prepareAudioDir() {
        val baseDir = activity.applicationContext.getExternalFilesDir(null)
        audioDir = baseDir?.path + "/lanraRexAudioFiles"
        val dirPath = audioDir
        if (dirPath != null) {
            val dir = File(dirPath)
            if (dir.exists()) {
                dir.deleteRecursively()
            }
            dir.mkdirs()
        }
    }

    /**
     * Only stops recording; handleRecordMessage calls it when isSilent reports a long unchanged
     * level.
     */
    fun resetSpeechEngine() {
        LanraRexRecorder.stopRecord()
    }

    open fun onAudioBytes(data: ByteArray?) {}

    private fun handleRecordMessage(msg: Message): Boolean {
        when (msg.what) {
            // Counters restart with each recording, so silence and the average never carry over
            // from an earlier item.
            RawAudioConfig.HANDLER_RECORD_STATUS_START -> {
                listener?.onRecordStart(currentId)
                listener?.onRecordReset(currentId)
                averageLevel = 0.0
                silentCount = 0
                lastLevel = 0.0
            }

            RawAudioConfig.HANDLER_RECORD_STATUS_RECORDING -> {
                // msg.obj must be a Double. Raw 80 becomes 30 and is reported as 1.0; raw 50 or
                // less becomes 0. Only levels above 1, that is raw above 51, update the average.
                var level = (msg.obj as Double).toFloat()
                if (level > 50) {
                    level -= 50
                } else {
                    level = 0f
                }
                if (level > 1) {
                    averageLevel = (averageLevel + level) / 2
                }
                listener?.onRecordLevel(currentId, level / 30)
                // Stopping here later brings a STOP message, which marks the item completed.
                if (isSilent(level.toDouble())) {
                    resetSpeechEngine()
                }
                val data = msg.data.getByteArray("audio_bytes")
                onAudioBytes(data)
            }

            RawAudioConfig.HANDLER_RECORD_STATUS_STOP -> {
                // Completion is set by any stop, including one caused by silence.
                currentItem?.isCompleted = true
                listener?.onRecordStop(currentId)
                currentId = null
            }
        }
        return true
    }

    private fun handlePlayMessage(msg: Message): Boolean {
        when (msg.what) {
            RawAudioConfig.HANDLER_PLAY_STATUS_START -> listener?.onPlayStart(currentId)

            RawAudioConfig.HANDLER_PLAY_STATUS_PLAYING -> {
                // Same mapping as for recording (raw 65 gives 15, reported as 0.5), but playback
                // levels are not averaged.
                var level = (msg.obj as Double).toFloat()
                if (level > 50) {
                    level -= 50
                } else {
                    level = 0f
                }
                listener?.onPlayLevel(currentId, level / 30)
            }

            RawAudioConfig.HANDLER_PLAY_STATUS_STOP -> {
                listener?.onPlayStop(currentId)
                currentId = null
                // currentId was cleared just above, so playItem starts the pending id at once
                // instead of queueing it again.
                if (pendingId != null) playItem(pendingId!!)
                pendingId = null
            }
        }
        return true
    }

    open fun startEvaluation() {
        AudioTrackPlayer.INSTANCE.stopPlay()
        // Clears the previous result before recording; re-recording an id reuses audioPath and
        // overwrites its file.
        resetCurrentItem()
        currentItem?.let {
            currentId = it.id
            val itemId = it.id
            if (itemId != null) {
                it.audioPath = audioPath(itemId)
                LanraRexRecorder.startRecord(it.audioPath)
            }
        }
    }

    /**
     * Stops playback only; recording continues until stopRecording or silence.
     */
    fun stopEvaluation() {
        AudioTrackPlayer.INSTANCE.stopPlay()
    }

    /**
     * Cancels only when this id is the one currently playing or recording; other ids are ignored.
     */
    fun stopCurrentPlayIfIs(id: String) {
        if (currentId != null && currentId == id) {
            AudioTrackPlayer.INSTANCE.cancel()
        }
    }

    fun cancelPlay() {
        AudioTrackPlayer.INSTANCE.cancel()
    }

    fun stopRecording() {
        LanraRexRecorder.stopRecord()
        AudioTrackPlayer.INSTANCE.stopPlay()
    }

    fun startEngine() {
        AudioTrackPlayer.INSTANCE.pause()
    }

    /**
     * If another id is active, its playback is stopped and this id waits in pendingId until STOP
     * arrives. With nothing active or the same id, it plays at once; an unknown id does nothing.
     */
    fun playItem(id: String) {
        if (currentId != null && currentId != id) {
            pendingId = id
            AudioTrackPlayer.INSTANCE.stopPlay()
            return
        }
        val item = itemMap.get(id)
        item?.let {
            currentId = it.id
            val itemId = it.id
            if (itemId != null) {
                AudioTrackPlayer.INSTANCE.startPlay(audioPath(itemId))
            }
        }
    }

    fun audioPath(id: String): String {
        return "$audioDir/$id.wav"
    }

    // True once the level has stayed the same for more than 150 updates in a row
    fun isSilent(level: Double): Boolean {
        // Quiet input is mapped to 0 before this call, so any quiet stretch counts as an unchanged
        // level.
        if (level == lastLevel) {
            silentCount++
        } else {
            silentCount = 0
        }
        lastLevel = level
        return silentCount > 150
    }

    /**
     * Returns without sending when any argument is empty or the item has no recorded path.
     */
    fun exportAudio(nick: String?, id: String, announcement: String?) {
        if (nick == null || TextUtils.isEmpty(nick) ||
            TextUtils.isEmpty(id) ||
            TextUtils.isEmpty(announcement)
        ) {
            return
        }
        val item = itemMap.get(id)
        if (item != null && !TextUtils.isEmpty(item.audioPath)) {
            ChannelGwLogSender.sendAudioLog(nick, item.audioPath, announcement)
        }
    }

    /**
     * True when the average rounds to 2 or more: 1.4 rounds to 1 and gives false, 1.5 rounds to 2
     * and gives true.
     */
    fun getAverageLevel(): Boolean {
        return averageLevel.roundToInt() > 1
    }

    /**
     * Throws before any state change if id or content is missing. A known id is reselected and its
     * stored content is kept, even when the new text differs.
     */
    @Throws(JSONException::class)
    fun loadItem(content: JSONObject) {
        val id = content.getString("id")
        val text = content.getString("content")
        val exists = itemMap[id]

        if (exists != null) {
            currentItem = exists
            return
        }
        val item = PronEvalItem()
        item.id = id
        item.content = text
        itemMap[id] = item
        currentItem = item
    }

    /**
     * Forgets the items but leaves their WAV files on disk.
     */
    fun clearItems() {
        itemMap.clear()
        currentItem = null
    }

    /**
     * audioPath becomes empty, so playCurrentAudio after a reset plays an empty path until
     * startEvaluation assigns a new one.
     */
    fun resetCurrentItem() {
        currentItem?.let {
            it.result = ""
            it.feedback = ""
            it.audioPath = ""
            it.isCompleted = false
        }
    }

    /**
     * Unlike playItem, this starts playback without checking or queueing behind another active id.
     */
    fun playCurrentAudio() {
        currentItem?.let {
            val path = it.audioPath
            currentId = it.id
            AudioTrackPlayer.INSTANCE.startPlay(path)
        }
    }

    fun isCurrentAudioPlaying(): Boolean {
        return AudioTrackPlayer.INSTANCE.isPlaying()
    }

    /**
     * An unknown id counts as not completed.
     */
    fun isItemCompleted(id: String): Boolean {
        val item = itemMap[id]
        return item != null && item.isCompleted
    }

    /**
     * An unknown id leaves currentItem null, so a following startEvaluation records nothing.
     */
    fun selectItem(id: String) {
        currentItem = itemMap[id]
    }
}
