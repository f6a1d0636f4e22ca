/*
 * Declares the consent request call and two default crypto helpers that implementers share. sign
 * produces an HMAC-SHA256 tag of a message keyed by the session key. encrypt seals a message with
 * AES-GCM, using a key and an IV taken from strings. Both read strings as default-charset bytes
 * and return Base64 text.
 */
package app.consent

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import verification2.NidVerificationRequestResult as VerificationRequestResult

internal interface ConsentRemote {
    suspend fun requestConsent(
        deviceId: String,
        restoreKey: String,
        sessionKey: String,
        id: String,
        idNo: String): VerificationRequestResult?

    fun sign(message: String, sessionKey: String): String{
        val keySpec = SecretKeySpec(sessionKey.toByteArray(), "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(keySpec)

        val signature = mac.doFinal(message.toByteArray())
        return android.util.Base64.encodeToString(signature, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)
    }

    // Key is cut or zero-padded to 32 characters, the IV to 12.
    fun encrypt(message: String, sessionKey: String, iv: String): String {
        val key = if (sessionKey.length > 32) {
            sessionKey.substring(0, 32)
        } else sessionKey.padStart(32, '0')

        val keySpec = SecretKeySpec(key.toByteArray(), "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // Example: iv "abc" becomes "000000000abc", and a 44-character signature keeps only its
        // first 12 characters.
        val gcmIv = if (iv.length > 12) iv.substring(0, 12) else iv.padStart(12, '0')
        val gcmSpec = GCMParameterSpec(128, gcmIv.toByteArray())
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmSpec)
        // URL_SAFE alone still wraps lines, so all whitespace is stripped afterwards. The encoded
        // bytes are the ciphertext with the 16-byte tag appended.
        return android.util.Base64.encodeToString(cipher.doFinal(message.toByteArray()), android.util.Base64.URL_SAFE)
            .replace("\\s".toRegex(), "")
    }
}
