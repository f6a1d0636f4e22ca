/*
 * Handles app-to-app DID card requests that arrive as URIs or Base64 QR payloads. It accepts two
 * fixed scheme and host pairs, turns URI query parameters into a JSON request string, and builds a
 * bridge URL from the trxcode inside a Base64 JSON payload. It also checks whether a QR payload
 * declares the type mip. Parsing failures and null URIs do not throw: they fall back to false, the
 * plain bridge URL or an empty JSON object.
 */
package com.navercorp.nid.utils

import android.net.Uri
import android.util.Base64

import androidx.annotation.Keep

import com.navercorp.nid.nelo.NidNelo

import org.json.JSONObject

@Keep
internal object DidCardUtil {

    const val TAG = "DidCardUtil"
    /**
     * getBridgeUrl appends the trxcode directly to this value with no separator, so the trailing
     * slash is part of every returned URL.
     */
    private const val bridgeUrl = "https://didcard.example/vp-submit/app2app-bridge/"
    private const val BASE64_DATA_KEY = "data"
    private const val TRX_CODE_KEY = "trxcode"
    private const val TYPE_KEY ="type"
    private const val TYPE_MIP ="mip"

    private const val MOBILE_ID_SCHEME = "mobileid"
    private const val MOBILE_ID_HOST = "verify"

    private const val NAVER_APP_SCHEME = "naversearchapp"
    private const val NAVER_APP_HOST = "didcard"

    private const val DATA_KEY = "data"
    private const val CLIENT_SCHEME_KEY = "clientScheme"
    private const val DATA_TYPE_KEY = "data_type"

    private const val REQUEST_VP_TYPE_KEY = "requestVpType"
    private const val M_200_MESSAGE_KEY = "m200Message"
    private const val CALLBACK_SCHEME_KEY = "callbackScheme"
    private const val DATA_TYPE = "dataType"

    fun isValidQRCode(qrImageBase64: String): Boolean {
        return try {
            NidNelo.debug(TAG, "isValidQRCode(qrImageBase64)")

            // Bad Base64 throws and yields false. Invalid JSON or a missing type key gives null,
            // which does not equal mip, so it also yields false.
            NidJSONObject(
                Base64.decode(
                    qrImageBase64.toByteArray(),
                    Base64.DEFAULT
                ).toString(Charsets.UTF_8)
            ).getStringOrNull(TYPE_KEY) == TYPE_MIP
        } catch (e: Throwable) {
            false
        }
    }

    fun getBridgeUrl(uri: Uri?): String {
        NidNelo.debug(TAG, "DidCardUtil#getBridgeUrl(Uri)")

        if (uri == null) {
            return bridgeUrl
        }

        // The chain reads data, Base64-decodes it, parses the JSON and reads trxcode. A missing
        // parameter or key gives an empty code, so the result is the plain bridgeUrl. A decode
        // exception falls back to bridgeUrl as well. For example, trxcode abc gives bridgeUrl
        // followed directly by abc.
        return kotlin.runCatching {
            uri.getQueryParameter(BASE64_DATA_KEY)
                ?.let { modData ->
                    Base64.decode(
                        modData.toByteArray(),
                        Base64.DEFAULT
                    )
                }?.let { decodedJsonBytes ->
                    NidJSONObject(decodedJsonBytes.toString(Charsets.UTF_8))
                }?.getStringOrNull(TRX_CODE_KEY) ?: ""
        }.map { trxCodeValue ->
            "$bridgeUrl$trxCodeValue"
        }.getOrDefault(bridgeUrl)
    }

    fun isValidScheme(uri: Uri?): Boolean {

        NidNelo.debug(TAG, "isValidScheme(uri)")

        if (uri == null) {
            return false
        }
        val scheme = uri.scheme
        val host = uri.host

        // Both parts must match exactly and case-sensitively. A null scheme or host never matches.
        return (scheme == MOBILE_ID_SCHEME && host == MOBILE_ID_HOST)
                || (scheme == NAVER_APP_SCHEME && host == NAVER_APP_HOST)
    }

    fun parseIntent(uri: Uri?): String {
        NidNelo.debug(TAG, "parseIntent(Uri)")

        if (uri == null) {
            return JSONObject().toString()
        }

        // Missing parameters become empty strings, so a successful build always carries all four
        // keys, and requestVpType is always app2app.
        return kotlin.runCatching {
            val modData = uri.getQueryParameter(DATA_KEY) ?: ""
            val clientScheme = uri.getQueryParameter(CLIENT_SCHEME_KEY) ?: ""
            val dataType = uri.getQueryParameter(DATA_TYPE_KEY) ?: ""

            JSONObject().apply {
                put(REQUEST_VP_TYPE_KEY, "app2app")
                put(M_200_MESSAGE_KEY, modData)
                put(CALLBACK_SCHEME_KEY, clientScheme)
                put(DATA_TYPE, dataType)
            }
        }.getOrDefault(JSONObject()).toString()
    }
}
