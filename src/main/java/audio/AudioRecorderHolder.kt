package audio

import recorder.SpeechPracticeRecorder

/**
 * The speech practice recorder, one for the app: the screen gives it its handler and releases it
 * when the screen goes, and the screen's view model records with the same one.
 */
object AudioRecorderHolder {
    val recorder = SpeechPracticeRecorder()
}
