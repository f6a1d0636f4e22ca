/*
 * Evaluates a spoken recording against the current item's text with a cloud speech engine, on top
 * of the recording and playback in PronEvalBaseModel. The constructor builds SDK parameters and
 * asks for the engine asynchronously. Until onSuccess stores it, cancel, feed and start are
 * skipped through the null-safe calls. startEvaluation sends the item's content as reference text,
 * starts the engine and only then calls super, which begins recording. The base model then hands
 * each recorded chunk to onAudioBytes, which feeds it to the engine. Outcomes are posted on
 * EventBus as ResultEvent, with a null text meaning failure.
 */
package com.nhn.android.naverdic.module.lanrarex.model

import android.app.Activity
import android.util.Log
import app.tortador.EvalConfigBase
import app.tortador.EvalListener
import app.tortador.EvalResult
import app.tortador.RetValue
import app.tortador.SpeechEngine
import com.nhn.android.naverdic.baselibrary.util.BaseLibJni
import com.nhn.android.naverdic.module.lanrarex.event.ResultEvent
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import org.greenrobot.eventbus.EventBus

/**
 * activity must be non-null. The engine arrives asynchronously through onSuccess, and until then
 * calls on engine do nothing.
 */
class ChivoxPronEvalModel(activity: Activity?) : PronEvalBaseModel(activity!!) {
    /**
     * Set only by the onSuccess callback below; it stays null if creation reports onError, so
     * every later engine call is a no-op.
     */
    private var engine: SpeechEngine? = null

    init {
        val sdkParams = JSONObject()
        val context = this.activity.applicationContext
        val provision = ProvisionPrefs.getProvision(context, "aiengine.provision", false)
        // A JSONException is only logged, so the engine is still created with whatever keys were
        // put before the failure.
        try {
            sdkParams.put("appKey", "YOUR_CHIVOX_APP_KEY")
            sdkParams.put("secretKey", BaseLibJni.getChivoxSecret())
            sdkParams.put("provision", provision)
            val cloudConfig = JSONObject()
            cloudConfig.put("enable", 1)
            sdkParams.put("cloud", cloudConfig)
        } catch (e: JSONException) {
            Timber.d(e.stackTraceToString())
        }

        // Creation is asynchronous: the constructor returns before engine is set, so a
        // startEvaluation right after construction finds it null and posts a null result.
        SpeechEngine.create(this.activity, sdkParams, object : SpeechEngine.EngineCallback {
            override fun onError(err: RetValue) {
                Log.d("~~~", err.error)
            }

            override fun onSuccess(engine: SpeechEngine) {
                this@ChivoxPronEvalModel.engine = engine
            }
        })
    }

    override fun cancel() {
        engine?.cancel()
    }

    override fun onAudioBytes(data: ByteArray?) {
        super.onAudioBytes(data)
        // Once the engine exists, data must be non-null, or the !! throws on the recorder's
        // message path.
        engine?.feed(data!!, data.size)
    }

    override fun startEvaluation() {
        val params = JSONObject()
        try {
            params.put("coreProvideType", "cloud")
            val audioConfig = JSONObject()
            // Describes the chunks passed to feed as mono, 2 bytes per sample, 16000 samples per
            // second.
            audioConfig.put("audioType", "wav")
            audioConfig.put("channel", 1)
            audioConfig.put("sampleBytes", 2)
            audioConfig.put("sampleRate", 16000)
            params.put("audio", audioConfig)
            val requestConfig = JSONObject()
            requestConfig.put("coreType", "cn.sent.raw")
            requestConfig.put("res", "chn.snt.G4.A7")
            // startEvaluation needs an item chosen by loadItem or selectItem first; with no
            // current item this throws.
            requestConfig.put("refText", currentItem!!.content)
            requestConfig.put("rank", 100)
            requestConfig.put("attachAudioUrl", 1)
            params.put("request", requestConfig)
        } catch (e: JSONException) {
            Timber.d(e.stackTraceToString())
        }
        val tokenIDBuffer = StringBuilder()
        val retValue = engine?.start(
            activity.applicationContext,
            EvalConfigBase.EmptyEvalConfig(),
            tokenIDBuffer,
            params,
            object : EvalListener {
                // These four engine events are ignored; only onResult and onError affect the
                // screen.
                override fun onSoundIntensity(tokenId: String, result: EvalResult) {}
                override fun onUnknown(tokenId: String, result: EvalResult) {}
                override fun onBin(tokenId: String, result: EvalResult) {}
                override fun onVad(tokenId: String, result: EvalResult) {}
                // Posts the result text and also stores it on the current item. onError stops the engine
                // and posts a null result.
                override fun onResult(tokenId: String, result: EvalResult) {
                    EventBus.getDefault().post(ResultEvent(result.getText()))
                    currentItem?.result = result.getText()
                }

                override fun onError(tokenId: String, result: EvalResult) {
                    engine?.stop()
                    EventBus.getDefault().post(ResultEvent(null))
                }
            }
        )
        // With no engine or a nonzero return code, a null result is posted as in onError. Recording
        // still starts below.
        if (retValue == null || retValue.errId != 0) {
            EventBus.getDefault().post(ResultEvent(null))
        }
        // super stops playback, clears the current item's result and path, assigns a new WAV path
        // and starts recording, whose chunks reach the engine through onAudioBytes.
        super.startEvaluation()
    }
}
