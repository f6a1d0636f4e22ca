/*
 * Speech recognition events as values: end point detected, recorded decibel level, partial and
 * final text, and integer error codes.
 */
package app.speech.result

sealed interface SpeechRecognitionEvent {
    data object EndPointDetected : SpeechRecognitionEvent
    data class RecordDecibel(val value: Double) : SpeechRecognitionEvent
    data class PartialResult(val value: String) : SpeechRecognitionEvent
    data class Result(val value: String) : SpeechRecognitionEvent
    data class Error(val value: Int) : SpeechRecognitionEvent
}
