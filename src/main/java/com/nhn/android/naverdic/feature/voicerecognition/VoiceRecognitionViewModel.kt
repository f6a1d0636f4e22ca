/*
 * Exposes a speech recognizer to the UI. The configuration and start/stop calls pass straight to
 * the injected VoiceRecognizer, and its event flow is republished unchanged as recognitionState.
 * Set the language and end point type before startRecognition, because the recognizer reads its
 * config when a session starts.
 */
package com.nhn.android.naverdic.feature.voicerecognition

import androidx.lifecycle.ViewModel
import app.speech.result.SpeechRecognitionEvent
import com.naver.speech.clientapi.SpeechConfig
import com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow

@HiltViewModel
class VoiceRecognitionViewModel @Inject constructor(
    private val voiceRecognizer: VoiceRecognizer
) : ViewModel() {
    val recognitionState: SharedFlow<SpeechRecognitionEvent> = voiceRecognizer.events

    fun setEndPointDetectType(endPointDetectType: SpeechConfig.EndPointDetectType) {
        voiceRecognizer.setEndPointDetectType(endPointDetectType)
    }

    fun setLanguageType(languageType: SpeechConfig.LanguageType) {
        voiceRecognizer.setLanguageType(languageType)
    }

    fun startRecognition() {
        voiceRecognizer.startRecognition()
    }

    fun stopRecognition() {
        voiceRecognizer.stopRecognition()
    }

    /**
     * Once this view model is cleared, this stops any running session, frees the client and
     * cancels the recognizer's event scope.
     */
    override fun onCleared() {
        super.onCleared()
        voiceRecognizer.release()
    }
}
