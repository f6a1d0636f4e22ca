package com.nhn.android.naverdic.feature.voicerecognition.recognizer

import android.os.Looper
import app.speech.result.SpeechRecognitionResult2
import com.naver.speech.clientapi.SpeechRecognizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class VoiceRecognizerTest {

    @Test
    fun silentMicrophoneEndsInNoSpeechError() {
        // Robolectric's microphone delivers only silence.
        val recognizer = VoiceRecognizer(RuntimeEnvironment.getApplication(), Dispatchers.Unconfined)
        val events = Collections.synchronizedList(mutableListOf<SpeechRecognitionResult2>())
        val collector = CoroutineScope(Dispatchers.Unconfined)
        collector.launch { recognizer.events.collect { events.add(it) } }

        recognizer.startRecognition()
        val end = System.currentTimeMillis() + 10_000
        while (events.none { it is SpeechRecognitionResult2.Error } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        recognizer.release()
        collector.cancel()

        assertEquals(SpeechRecognitionResult2.Error(SpeechRecognizer.ERROR_NO_SPEECH), events.last())
        // Each recorded block is reported as two levels; silence has no level above nothing.
        val levels = events.filterIsInstance<SpeechRecognitionResult2.RecordDecibel>()
        assertTrue(levels.isNotEmpty())
        assertTrue(levels.all { it.value == Double.NEGATIVE_INFINITY })
    }
}
