package recorder

/** What the speech evaluation recorder reports to its screen, each for the record (its page id) concerned. */
interface SpeechRecordListener {
    fun onRecordStarted(url: String)
    fun onAmplitudeChanged(url: String, amplitude: Float)
    fun onRecordFinished(url: String)
    fun onRecordReset(url: String)
    fun onPlayStarted(url: String)
    fun onVolumeChanged(url: String, amplitude: Float)
    fun onPlayFinished(url: String)
}
