/*
 * Gives the speech practice screen one view model that starts and stops a recorder and a player.
 * Both take their file path from TempVoiceFile for the application context.
 */
package com.nhn.android.naverdic.feature.speechpractice

import android.content.Context
import androidx.lifecycle.ViewModel
import app.audio.AudioRecordAndPlayEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import player.SpeechPracticePlayer
import recorder.SpeechPracticeRecorder
import app.voice.TempVoiceFile
import javax.inject.Inject

@HiltViewModel
class SpeechPracticeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val speechPracticeRecorder: SpeechPracticeRecorder,
    private val speechPracticePlayer: SpeechPracticePlayer,
) : ViewModel() {
    /**
     * merge collects both event flows at once, so collectors get recorder and player events in the
     * order they arrive, with no ordering between the two sources.
     */
    val uiState: Flow<AudioRecordAndPlayEvent> = merge(speechPracticeRecorder.events(), speechPracticePlayer.events())

    fun startRecording() = speechPracticeRecorder.start(TempVoiceFile.getFilePath(context))
    fun stopRecording() = speechPracticeRecorder.stop()
    fun startPlayback() = speechPracticePlayer.play(TempVoiceFile.getFilePath(context))
    fun stopPlayback() = speechPracticePlayer.stop()
    fun pausePlayback() = speechPracticePlayer.pause()
}
