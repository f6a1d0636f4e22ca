/*
 * Feeds a synthetic microphone signal through Robolectric's ShadowAudioRecord into
 * VoiceRecognizer, which is wrapped in VoiceRecognitionViewModel as the screen uses it. Every
 * recognitionState event is collected on an unconfined scope until an end point or an error
 * arrives, or until 30 seconds have passed. The assertions then read the decibel levels and the
 * final event. The audio source is global to the shadow, so tearDown clears it for later tests.
 */
package com.nhn.android.naverdic.feature.voicerecognition.recognizer

import android.os.Looper
import app.speech.result.SpeechRecognitionEvent
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognitionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class VoiceRecognizerTest {
    @After
    fun tearDown() = ShadowAudioRecord.clearSource()

    @Test
    fun reportsVoiceLevelsUntilTheSpeakerStops() {
        // Microphone: half a second of a 440 Hz tone, then silence.
        var t = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read fills exactly the requested count and returns that count, so every block
            // is full. The counter t runs on across calls, so the signal continues from one block
            // to the next: the first 8000 of every 16000 samples carry the tone.
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) {
                    audioData[offsetInShorts + i] = if (t < 8000) (8000 * Math.sin(2 * Math.PI * 440 * t / 16000)).toInt().toShort() else 0
                    t++
                }
                return sizeInShorts
            }
        })
        // As the voice search screen drives it: through its view model.
        val viewModel = VoiceRecognitionViewModel(VoiceRecognizer(RuntimeEnvironment.getApplication(), Dispatchers.Unconfined))
        // A copy-on-write list is used because events may be added from another thread while the
        // loop below reads it.
        val events = CopyOnWriteArrayList<SpeechRecognitionEvent>()
        val collector = CoroutineScope(Dispatchers.Unconfined)
        collector.launch { viewModel.recognitionState.collect { events += it } }

        viewModel.startRecognition()
        val deadline = System.currentTimeMillis() + 30000
        // Polls every 10 ms and idles the main looper so that main-thread posts are delivered. The
        // deadline stops a recognizer that never ends from hanging the test.
        while (events.none { it is SpeechRecognitionEvent.EndPointDetected || it is SpeechRecognitionEvent.Error }
            && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        collector.cancel()

        val levels = events.filterIsInstance<SpeechRecognitionEvent.RecordDecibel>().map { it.value }
        // Two levels per recorded block: loud while speaking (about 75 dB), then silence.
        assertTrue(levels.first() > 70.0)
        // The all-zero samples at the end give the last level, which falls below 0.
        assertTrue(levels.last() < 0.0)
        // EndPointDetected must be the very last event, so nothing, not even a level, may follow
        // it.
        assertEquals(SpeechRecognitionEvent.EndPointDetected, events.last())
        // The stand-in recognizer hears no words, so no text result is sent.
        assertTrue(events.none { it is SpeechRecognitionEvent.Result })
    }
}
