package recorder

import org.json.JSONObject

/** Records, plays and has evaluated the sentences of the speech evaluation page, one record per page id. */
interface SpeechEvaluator {
    var currentRecordId: String?

    fun setListener(listener: SpeechRecordListener?)
    /** The page's current item: {"id":..,"content":..}; it becomes the current record. */
    fun setEvaluatingInfo(info: JSONObject)
    fun isCurrentRecord(url: String?): Boolean
    fun hasRecord(url: String?): Boolean

    fun startRecording()
    fun stopRecording()
    fun resetCurrentRecord()
    fun clearRecords()
    fun isVolumeEnough(): Boolean
    fun requestEvaluation()

    fun startPlaying()
    fun pausePlaying()
    fun stopPlaying()
    fun isPlayPaused(): Boolean
    fun playRecordedAudio(url: String?)
    fun pauseRecordedAudio(url: String?)

    fun sendLog(category: String?, action: String?, label: String?)
    fun stopAll()
    fun release()
}
