/*
 * Acts as the listener of a speech recognition client and turns its callbacks into
 * SpeechRecognitionEvent values on a shared flow. The client is created and initialized in init,
 * and a failure there is only logged. The setters change one lazily built SpeechConfig that
 * startRecognition passes to the client. Callbacks emit through coroutines on the injected
 * dispatcher, and release stops the client, frees it and cancels that scope.
 */
package com.nhn.android.naverdic.feature.voicerecognition.recognizer

import android.content.Context
import app.speech.result.SpeechRecognitionEvent
import com.naver.speech.clientapi.SpeechConfig
import com.naver.speech.clientapi.SpeechRecognitionException
import com.naver.speech.clientapi.SpeechRecognitionListener
import com.naver.speech.clientapi.SpeechRecognitionResult
import com.naver.speech.clientapi.SpeechRecognizer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import logging.AppLog
import com.nhn.android.naverdic.core.common.di.IoDispatcher
import kotlin.math.log10

class VoiceRecognizer @Inject constructor(
    @ApplicationContext context: Context,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : SpeechRecognitionListener {
    private val clientId: String = "YOUR_CLIENT_ID"
    private var recognizer: SpeechRecognizer? = null
    private var initialized: Boolean = false
    /**
     * This is built on first use by a setter or startRecognition and keeps the defaults until a
     * setter changes them.
     */
    private val speechConfigLazy: kotlin.Lazy<SpeechConfig> = lazy { createDefaultSpeechConfig() }
    private val speechConfig: SpeechConfig by speechConfigLazy

    /**
     * SupervisorJob keeps one failed emit from cancelling the scope for later callbacks.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    /**
     * The flow has no replay or buffer, so emit waits for every current collector, and events sent
     * while nothing collects are lost.
     */
    private val eventChannel: MutableSharedFlow<SpeechRecognitionEvent> =
        MutableSharedFlow()
    val events: SharedFlow<SpeechRecognitionEvent> = eventChannel.asSharedFlow()

    init {
        try {
            recognizer = SpeechRecognizer(context, clientId).apply {
                setSpeechRecognitionListener(this@VoiceRecognizer)
            }

            recognizer?.initialize()
            // This is set only after initialize returns, so release frees the client only if
            // initialization succeeded.
            initialized = true
        } catch (e: SpeechRecognitionException) {
            AppLog.d(e.stackTraceToString())
        }
    }

    @Synchronized
    fun release() {
        stopRecognition()
        if (initialized) {
            initialized = false
            recognizer?.release()
        }
        scope.coroutineContext.cancel()
    }

    fun setEndPointDetectType(type: SpeechConfig.EndPointDetectType?) {
        speechConfig.setEndPointDetectType(type)
    }

    fun setLanguageType(type: SpeechConfig.LanguageType?) {
        speechConfig.setLanguageType(type)
    }


    @Synchronized
    fun startRecognition() {
        // A null recognizer gives null here, not false, so this skips both a running session and a
        // missing client.
        if (recognizer?.isRunning == false) {
            try {
                recognizer?.recognize(speechConfig)
            } catch (e: SpeechRecognitionException) {
                AppLog.d(e.stackTraceToString())
            }
        }
    }

    @Synchronized
    fun stopRecognition() {
        if (recognizer?.isRunning == true) {
            recognizer?.stop()
        }
    }

    override fun onEndPointDetectTypeSelected(endPointDetectType: SpeechConfig.EndPointDetectType) {}

    override fun onEndPointDetected() {
        scope.launch {
            eventChannel.emit(SpeechRecognitionEvent.EndPointDetected)
        }
    }

    override fun onError(errorCode: Int) {
        scope.launch {
            eventChannel.emit(SpeechRecognitionEvent.Error(errorCode))
        }
    }

    override fun onInactive() {
    }

    override fun onPartialResult(partialResult: String) {
        scope.launch {
            eventChannel.emit(SpeechRecognitionEvent.PartialResult(partialResult))
        }
    }

    override fun onReady() {
    }

    override fun onRecord(recordedSpeech: ShortArray) {
        // Integer halving: a 1024-sample buffer gives two frames of 512. A 5-sample buffer gives
        // frames of 2 and drops the last sample.
        val frameSize = recordedSpeech.size / 2
        // Reports a level for each half of the recorded buffer.
        for (frameIndex in 0 until 2) {
            val offset = frameIndex * frameSize
            val frame = recordedSpeech.copyOfRange(offset, offset + frameSize)
            val decibel: Double = calculateDecibel(frame)

            // An empty frame gives 0/0, which is NaN and is skipped. An all-zero frame gives
            // log10(0), which is negative infinity and is still emitted.
            if (decibel.isNaN()) continue

            scope.launch {
                eventChannel.emit(SpeechRecognitionEvent.RecordDecibel(decibel))
            }
        }

    }

    override fun onResult(speechRecognitionResult: SpeechRecognitionResult) {
        val finalResult = speechRecognitionResult.results
        // Only the first entry of results is emitted, and an empty list sends nothing.
        if (finalResult.size > 0) {
            val lastFinalTxt = finalResult[0]
            scope.launch {
                eventChannel.emit(SpeechRecognitionEvent.Result(lastFinalTxt!!))
            }
        }
    }

    private fun calculateDecibel(shortArray: ShortArray): Double {
        // Each square is widened to Long before summing, so the total cannot overflow Int. For
        // example, samples 3 and 4 give 25, a mean of 12.5 and about 10.97 dB.
        val powerSum = shortArray.sumOf { (it * it).toLong() }.toDouble()
        return 10 * log10(powerSum / shortArray.size)
    }

    companion object {

        /**
         * The starting values are Korean, press capture and automatic end point detection, and
         * only the language and end point type can change later.
         */
        private fun createDefaultSpeechConfig(): SpeechConfig {
            return SpeechConfig(
                SpeechConfig.ServiceType.TRANSTALK,
                SpeechConfig.LanguageType.KOREAN,
                SpeechConfig.CaptureType.PRESS,
                SpeechConfig.WakewordType.CLOVA,
                false,
                true,
                SpeechConfig.EndPointDetectType.AUTO
            )
        }
    }
}
