/*
 * Returns a persistent AES key. On first use it generates 256 random key bits and stores them
 * Base64-encoded in private preferences. Later calls decode that stored string back into a key
 * spec.
 */
package com.navercorp.nid.crypto

import android.content.Context
import android.util.Base64
import com.navercorp.nid.NidAppContext
import javax.crypto.KeyGenerator
import javax.crypto.spec.SecretKeySpec

/**
 * key 조합
 * key는 SharedPreferences에서 관리하면서 값이 없는 경우에만 새롭게 생성
 */
object AesKeyProvider : () -> SecretKeySpec {

    override fun invoke(): SecretKeySpec {
        val sp = NidAppContext.ctx.getSharedPreferences("NidAES", Context.MODE_PRIVATE)
        var aesKey = sp.getString("aesSecretKey", null)
        if (aesKey == null) {
            // AES-256 키를 새로 생성한다
            val kgen = KeyGenerator.getInstance("AES")
            kgen.init(256)
            val encodedKey = Base64.encodeToString(kgen.generateKey().encoded, Base64.DEFAULT)

            val editor = sp.edit()
            editor.putString("aesSecretKey", encodedKey)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a later call reads the key without waiting.
            editor.apply()
            aesKey = encodedKey
        }

        val decodedKey = Base64.decode(aesKey, Base64.DEFAULT)
        return SecretKeySpec(decodedKey, "AES")
    }
}
