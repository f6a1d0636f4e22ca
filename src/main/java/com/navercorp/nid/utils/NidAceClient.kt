/*
 * Creates a device identifier for ACE by MD5-hashing the Android ID and writing the digest in
 * hexadecimal. A missing or empty Android ID, or any failure while hashing, gives the fixed
 * fallback string instead.
 */
package com.navercorp.nid.utils

import android.provider.Settings

import androidx.annotation.Keep

import com.navercorp.nid.NidAppContext

import java.math.BigInteger
import java.security.MessageDigest

@Keep
object NidAceClient {

    /**
     * ACE 용 기기 식별키 발급
     *
     * @return ACE 용 식별키
     */
    fun create(): String {
        return Settings.Secure.getString(NidAppContext.ctx.contentResolver, Settings.Secure.ANDROID_ID).let { aid ->
            if (aid.isNullOrEmpty()) {
                "00000000"
            } else {
                kotlin.runCatching {
                    MessageDigest.getInstance("MD5").also { md ->
                        md.update(aid.toByteArray(), 0, aid.length)
                    }.let { md5 ->
                        BigInteger(1, md5.digest())
                    }.toString(16)
                }.getOrDefault("00000000")
            }
        }
    }
}
