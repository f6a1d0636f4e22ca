/*
 * Drives a SpeechPracticeViewModel built on a real recorder and player, while a coroutine on the
 * IO dispatcher collects every uiState emission into a list that the test thread polls for status
 * codes. Playback reads the temp voice file that recording writes, so the first test records
 * before it plays. The second test deletes that file first.
 */
package com.nhn.android.naverdic.feature.speechpractice

import org.robolectric.RuntimeEnvironment
import app.audio.AudioRecordAndPlayEvent
import app.voice.TempVoiceFile
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.SpeechPracticePlayer
import recorder.SpeechPracticeRecorder
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** The speech practice screen's recording and playback, driven as its bridge calls drive them. */
@RunWith(RobolectricTestRunner::class)
class SpeechPracticeViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Polls every 20 ms for up to 10 seconds until some event has the given status, then asserts.
     * The failure message lists the distinct statuses seen, which shows how far the flow got
     * before the timeout.
     */
    private fun waitFor(events: List<AudioRecordAndPlayEvent>, status: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (events.none { it.status == status } && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue("event $status in ${events.map { it.status }.distinct()}", events.any { it.status == status })
    }

    @Test
    fun recordsToTheTempFileThenPlaysItBack() {
        val viewModel = SpeechPracticeViewModel(context, SpeechPracticeRecorder(), SpeechPracticePlayer())
        // The list is copy-on-write because the collector appends from an IO thread while waitFor
        // reads it from the test thread.
        val events = CopyOnWriteArrayList<AudioRecordAndPlayEvent>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { viewModel.uiState.collect { events += it } }
        // Gives the collector time to subscribe before the first call, so emissions made right
        // away are not missed.
        Thread.sleep(100)

        // startRecording(), then stopRecording() from the page
        viewModel.startRecording()
        waitFor(events, 1537)
        waitFor(events, 1538)
        viewModel.stopRecording()
        waitFor(events, 1539)
        val file = File(TempVoiceFile.getFilePath(context))
        // The recording must be a non-empty file with an even byte count, and the first 1538 event
        // must carry a decibel value.
        assertTrue(file.length() > 0)
        assertEquals(0L, file.length() % 2)
        assertTrue(events.first { it.status == 1538 }.decibelValue != null)

        // startPlaying() plays what was just recorded, to its end
        viewModel.startPlayback()
        waitFor(events, 1793)
        waitFor(events, 1795)
        // In a normal record-then-play run neither 1540 nor 1796 may appear; 1796 is what the
        // second test expects when the file is missing.
        assertTrue(events.none { it.status == 1540 || it.status == 1796 })
        // Cancelling stops the collector so it does not outlive the test.
        scope.cancel()
    }

    @Test
    fun playbackWithoutARecordingReportsTheMissingFile() {
        File(TempVoiceFile.getFilePath(context)).delete()
        val viewModel = SpeechPracticeViewModel(context, SpeechPracticeRecorder(), SpeechPracticePlayer())
        val events = CopyOnWriteArrayList<AudioRecordAndPlayEvent>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { viewModel.uiState.collect { events += it } }
        Thread.sleep(100)

        viewModel.startPlayback()
        waitFor(events, 1796)
        waitFor(events, 1795)
        scope.cancel()
    }
}
