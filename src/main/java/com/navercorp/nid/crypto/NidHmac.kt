/*
 * Computes HMAC signatures over raw bytes or UTF-8 text. Each method builds a fresh key spec and
 * Mac instance per call, so calls share no state. The helpers differ in how the key is turned into
 * bytes (raw UTF-8 or Base64-decoded), in what text is signed, and in output. addMac prepends a
 * truncated raw tag, and the other helpers return NO_WRAP Base64 text.
 */
package com.navercorp.nid.crypto

import android.util.Base64
import androidx.annotation.Keep
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * HMAC 관련 유틸 함수 구현
 */
@Keep
object NidHmac {

    const val HMAC_SHA_256: String = "HmacSHA256"

    /**
     * HMAC 서명을 메시지 앞부분에 붙입니다.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun addMac(
        message: ByteArray,
        key: ByteArray,
        macLength: Int,
        hmacAlgorithm: String,
    ): ByteArray {
        val keySpec = SecretKeySpec(key, hmacAlgorithm)
        val mac = Mac.getInstance(hmacAlgorithm)
        mac.init(keySpec)
        val hash = mac.doFinal(message)
        // The first macLength bytes of the tag come before the message. With HmacSHA256, a
        // macLength of 16 gives 16 tag bytes followed by the message, and a value above 32 throws
        // from copyOfRange.
        return hash.copyOfRange(0, macLength) + message
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun blockStoreHmac(message: String, key: String): String {
        // The key is the string's UTF-8 bytes, unlike the other text helpers, which Base64-decode
        // their key.
        val keySpec = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(keySpec)
        return Base64.encodeToString(mac.doFinal(message.toByteArray(StandardCharsets.UTF_8)),
            Base64.NO_WRAP)
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun dsHmacSignature(hmacKey: String, plainText: String): String {
        val keySpec = SecretKeySpec(Base64.decode(hmacKey, Base64.DEFAULT), "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(keySpec)
        return Base64.encodeToString(mac.doFinal(plainText.toByteArray(StandardCharsets.UTF_8)),
            Base64.NO_WRAP)
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun ekycHmacSignature(key: String, nonce: String, timestamp: Long): String {
        val keySpec = SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(keySpec)
        // The signed text joins nonce and timestamp with a hyphen, so nonce "ab" and timestamp
        // 1700 give "ab-1700".
        val merged = "$nonce-$timestamp"
        return Base64.encodeToString(mac.doFinal(merged.toByteArray(StandardCharsets.UTF_8)),
            Base64.NO_WRAP)
    }

    /**
     * URE 서비스에서 사용할 HMAC 파라미터를 생성합니다.
     *
     * @param sessionKey 서버에서 전달받은 session key를 Base64 문자열로 전달
     * @param plainText 서비스에서 HMAC을 구할 데이터를 문자열로 작성해 전달
     * @return String
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun ureHmacSignature(sessionKey: String, plainText: String): String {
        val keySpec = SecretKeySpec(Base64.decode(sessionKey, Base64.DEFAULT), "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(keySpec)

        return Base64.encodeToString(mac.doFinal(plainText.toByteArray(StandardCharsets.UTF_8)),
            Base64.NO_WRAP)
    }
}
