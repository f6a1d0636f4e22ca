package com.nhn.android.naverdic.module.lanrarex.model

import android.app.Activity
import android.util.Log
import app.tortador.e0_2
import app.tortador.f0_2
import app.tortador.n0_2
import app.tortador.u_2
import com.nhn.android.naverdic.baselibrary.util.BaseLibJni
import h20.ResultEvent
import org.json.JSONException
import org.json.JSONObject
import pc0.b_2
import org.greenrobot.eventbus.EventBus

/**
 * activity must be non-null. The engine arrives asynchronously through callback b, and until then
 * calls on engine do nothing.
 */
class ChivoxPronEvalModel(activity: Activity?) : PronEvalBaseModel(activity!!) {
    private var engine: u_2? = null

    init {
        val sdkParams = JSONObject()
        val context = this.activity.applicationContext
        val provision = ProvisionPrefs.getProvision(context, "aiengine.provision", false)
        // A JSON failure is only logged, and engine setup still runs with whatever parameters were
        // added.
        try {
            sdkParams.put("appKey", "YOUR_CHIVOX_APP_KEY")
            sdkParams.put("secretKey", BaseLibJni.getChivoxSecret())
            sdkParams.put("provision", provision)
            val cloudConfig = JSONObject()
            cloudConfig.put("enable", 1)
            sdkParams.put("cloud", cloudConfig)
        } catch (e: JSONException) {
            b_2.a.d(e.stackTraceToString())
        }

        u_2.j(this.activity, sdkParams, object : u_2.b_2 {
            override fun a(err: n0_2) {
                Log.d("~~~", err.b)
            }

            override fun b(engine: u_2) {
                this@ChivoxPronEvalModel.engine = engine
            }
        })
    }

    override fun cancel() {
        engine?.B()
    }

    override fun onAudioBytes(data: ByteArray?) {
        super.onAudioBytes(data)
        // Once the engine exists, data must be non-null.
        engine?.o(data!!, data.size)
    }

    override fun startEvaluation() {
        val params = JSONObject()
        try {
            params.put("coreProvideType", "cloud")
            val audioConfig = JSONObject()
            // Mono 16-bit samples at 16 kHz, i.e. 32000 bytes per second.
            audioConfig.put("audioType", "wav")
            audioConfig.put("channel", 1)
            audioConfig.put("sampleBytes", 2)
            audioConfig.put("sampleRate", 16000)
            params.put("audio", audioConfig)
            val requestConfig = JSONObject()
            requestConfig.put("coreType", "cn.sent.raw")
            requestConfig.put("res", "chn.snt.G4.A7")
            // currentItem must already be set through loadItem or selectItem.
            requestConfig.put("refText", currentItem!!.refText)
            requestConfig.put("rank", 100)
            requestConfig.put("attachAudioUrl", 1)
            params.put("request", requestConfig)
        } catch (e: JSONException) {
            b_2.a.d(e.stackTraceToString())
        }
        val tokenIDBuffer = StringBuilder()
        val retValue = engine?.A(
            activity.applicationContext,
            be.a_2.b_2(),
            tokenIDBuffer,
            params,
            object : f0_2 {
                override fun a(tokenId: String, result: e0_2) {}
                override fun b(tokenId: String, result: e0_2) {}
                override fun c(tokenId: String, result: e0_2) {}
                override fun d(tokenId: String, result: e0_2) {}
                // Posts the result text and also stores it on the current item. f stops the engine
                // and posts a null result.
                override fun e(tokenId: String, result: e0_2) {
                    EventBus.getDefault().post(ResultEvent(result.k()))
                    currentItem?.result = result.k()
                }

                override fun f(tokenId: String, result: e0_2) {
                    engine?.g()
                    EventBus.getDefault().post(ResultEvent(null))
                }
            }
        )
        // With no engine or a nonzero return code, a null result is posted as in f. Recording
        // still starts below.
        if (retValue == null || retValue.a != 0) {
            EventBus.getDefault().post(ResultEvent(null))
        }
        super.startEvaluation()
    }
}
