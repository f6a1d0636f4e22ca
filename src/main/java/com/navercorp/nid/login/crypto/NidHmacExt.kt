/*
 * Computes an HMAC-SHA1 signature over a GET base string made from the fixed OAUTH_URL constant
 * and a caller's parameter string, keyed by the encoded consumer secret and optional token secret
 * joined with '&'. Both NidHmac extensions run identical steps and differ only in the last one:
 * loginHmacSignature URL-encodes the Base64 result, while loginHmacSignatureWithoutUrlEncoder
 * returns it as is. Either returns null when parameters or consumerSecret is null.
 */
package com.navercorp.nid.login.crypto

import android.util.Base64

import androidx.annotation.Keep

import com.navercorp.nid.crypto.NidHmac
import com.naver.login.core.NidLoginDefine as LoginDefine
import encoding.RequestParamUtil

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

const val OAUTH_URL = "https://nid.naver.com/naver.oauth"
const val HMAC_SHA1_ALGORITHM = "HmacSHA1"

@Keep
fun NidHmac.loginHmacSignature(
    parameters: String?,
    consumerSecret: String?,
    tokenSecret: String?,
): String? {
    if (parameters == null || consumerSecret == null) {
        return null
    }

    val keyId = RequestParamUtil.encode(consumerSecret)

    // The '&' is appended even when tokenSecret is null, so the key then ends in a bare '&'.
    val encryptKey = StringBuilder(keyId).apply {
        append("&")
        if (tokenSecret != null) {
            append(RequestParamUtil.encode(tokenSecret))
        }
    }

    val encryptRequestUrl = URLEncoder.encode(OAUTH_URL, LoginDefine.ENCODE_MODE_URL)
    // The whole parameter string is encoded as one value, so its own '&' and '=' separators become
    // escapes in the base string.
    val encryptParam = URLEncoder.encode(parameters, LoginDefine.ENCODE_MODE_URL)

    val secretKeyBytes = encryptKey.toString().toByteArray(StandardCharsets.UTF_8)
    val key = SecretKeySpec(secretKeyBytes, HMAC_SHA1_ALGORITHM)
    val mac = Mac.getInstance(HMAC_SHA1_ALGORITHM)
    mac.init(key)

    val data = "GET&$encryptRequestUrl&$encryptParam".toByteArray(StandardCharsets.UTF_8)
    // NO_WRAP keeps the Base64 output on one line with no trailing newline.
    val hmacSignature = Base64.encodeToString(mac.doFinal(data), Base64.NO_WRAP)

    // Base64 may contain '+', '/' and '=', which URL encoding turns into %2B, %2F and %3D so the
    // signature can sit in a query string.
    return URLEncoder.encode(hmacSignature, LoginDefine.ENCODE_MODE_URL)
}

@Keep
fun NidHmac.loginHmacSignatureWithoutUrlEncoder(
    parameters: String?,
    consumerSecret: String?,
    tokenSecret: String?,
): String? {
    if (parameters == null || consumerSecret == null) {
        return null
    }

    val keyId = RequestParamUtil.encode(consumerSecret)

    val encryptKey = StringBuilder(keyId).apply {
        append("&")
        if (tokenSecret != null) {
            append(RequestParamUtil.encode(tokenSecret))
        }
    }

    val encryptRequestUrl = URLEncoder.encode(OAUTH_URL, LoginDefine.ENCODE_MODE_URL)
    val encryptParam = URLEncoder.encode(parameters, LoginDefine.ENCODE_MODE_URL)

    val secretKeyBytes = encryptKey.toString().toByteArray(StandardCharsets.UTF_8)
    val key = SecretKeySpec(secretKeyBytes, HMAC_SHA1_ALGORITHM)
    val mac = Mac.getInstance(HMAC_SHA1_ALGORITHM)
    mac.init(key)

    val data = "GET&$encryptRequestUrl&$encryptParam".toByteArray(StandardCharsets.UTF_8)

    // Returns the same Base64 text that loginHmacSignature would URL-encode.
    return Base64.encodeToString(mac.doFinal(data), Base64.NO_WRAP)
}
