package app.speech.result

/**
 * The interface is sealed, so a when over these events needs no else branch.
 */
sealed interface SpeechRecognitionResult2 {
    data object EndPointDetected : SpeechRecognitionResult2
    data class RecordDecibel(val value: Double) : SpeechRecognitionResult2
    data class PartialResult(val value: String) : SpeechRecognitionResult2
    data class Result(val value: String) : SpeechRecognitionResult2
    data class Error(val value: Int) : SpeechRecognitionResult2
}
