/*
 * Gives web content running in a WebView a JavaScript bridge to the app's ad environment.
 * getAppEnvironment gathers the SDK version, advertising-ID privacy data, device details and the
 * stored NAC into AppEnvParam and DeviceEnvParam, hands the snapshot to the optional callback, and
 * returns it as JSON text. updateNAC goes the other way: it reads a "nac" value sent from
 * JavaScript, saves it to NacStorage when it is non-blank, and reports it. A NAC saved this way is
 * what later getAppEnvironment calls return.
 */
package com.naver.gfpsdk.internal

import android.webkit.JavascriptInterface
import com.naver.gfpsdk.GfpSdk
import org.json.JSONObject
import persistence.nac.NacStorage
import report.AdErrorReporter
import java.io.IOException

/**
 * The callback may be null; both bridge methods then still build, return or store their data, and
 * only the notifications are skipped.
 */
class GfpJavascriptInterface internal constructor(private val callback: AppEnvCallback? = null) {

    interface AppEnvCallback {
        fun onAppEnvReady(appEnv: AppEnvParam)
        fun onNacUpdated(nac: String?)
    }

    @Throws(IOException::class)
    @JavascriptInterface
    fun getAppEnvironment(): String {
        //get SDK version
        val sdkVersion = GfpSdk.getSdkProperties().getSdkVersion()

        //get Adid and LimitAdTracking
        val privacyInfo = AdErrorReporter.privacyAdInfo

        //get Device
        val deviceInfo = AdErrorReporter.deviceInfo

        //get NAC
        val nac = NacStorage.getNac()

        val deviceEnvParam = DeviceEnvParam(
            make = deviceInfo.manufacturer,
            carrier = deviceInfo.carrier,
            model = deviceInfo.deviceModel,
            os = "ANDROID",
            osVersion = deviceInfo.osVersion,
            height = deviceInfo.screenHeight,
            width = deviceInfo.screenWidth,
        )

        val appEnvParam = AppEnvParam(
            sdkName = "ANDROID",
            sdkVersion = sdkVersion,
            adid = privacyInfo.adid,
            limitAdTracking = privacyInfo.limitAdTracking,
            nac = nac,
            device = deviceEnvParam
        )
        // The callback fires before the JSON is built, so it sees the snapshot even if
        // serialization later throws.
        callback?.onAppEnvReady(appEnvParam)

        //make json
        return JSONObject(appEnvParam.toJson()).toString()
    }

    @JavascriptInterface
    fun updateNAC(json: String) {
        // Malformed input throws JSONException before anything is stored or reported.
        val jsonObject = JSONObject(json)
        // optString returns an empty string when the key is absent, so {} stores nothing but still
        // calls onNacUpdated with "".
        val nac = jsonObject.optString(NAC_KEY)
        if (!nac.isNullOrBlank()) {
            NacStorage.setNac(nac)
        }
        callback?.onNacUpdated(nac)
    }

    data class AppEnvParam(
        val sdkName: String,
        val sdkVersion: String,
        val adid: String?,
        val limitAdTracking: Boolean?,
        val nac: String,
        val device: DeviceEnvParam,
    ) {
        fun toJson(): String {
            return """
            {
                "sdkName": ${JSONObject.quote(sdkName)},
                "sdkVersion": ${JSONObject.quote(sdkVersion)},
                "adid": ${JSONObject.quote(adid.toString())},
                "limitAdTracking": $limitAdTracking,
                "nac": ${JSONObject.quote(nac)},
                "device": ${device.toJson()}
            }
        """.trimIndent()
        }
    }

    data class DeviceEnvParam(
        val make: String?,
        val carrier: String?,
        val model: String?,
        val os: String?,
        val osVersion: String?,
        val height: Int?,
        val width: Int?,
    ) {
        fun toJson(): String {
            return """
            {
                "make": ${JSONObject.quote(make.toString())},
                "carrier": ${JSONObject.quote(carrier.toString())},
                "model": ${JSONObject.quote(model.toString())},
                "os": ${JSONObject.quote(os.toString())},
                "osVersion": ${JSONObject.quote(osVersion.toString())},
                "height": ${height},
                "width": ${width}
            }
        """.trimIndent()
        }
    }

    companion object {
        internal const val BRIDGE_NAME = "namAppSDKBridge"
        private const val NAC_KEY = "nac"
    }
}
