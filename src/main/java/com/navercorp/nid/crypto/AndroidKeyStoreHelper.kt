package com.navercorp.nid.crypto

import android.security.keystore.KeyGenParameterSpec
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object AndroidKeyStoreHelper {

    /**
     * Get a secret key from AndroidKeyStore. If the key does not exist yet, this method will create one.
     */
    fun getOrCreateKey(
        keyAlias: String,
        keyAlgorithm: String,
        keyGenParameterSpec: KeyGenParameterSpec,
    ): SecretKey {
        // Get a reference to the Keystore
        val ks = KeyStore.getInstance("AndroidKeyStore")
        ks.load(null)

        if (ks.containsAlias(keyAlias)) {
            val secretKey = ks.getKey(keyAlias, null) as SecretKey
            return secretKey
        }

        // Create a key
        val keyGenerator = KeyGenerator.getInstance(keyAlgorithm, "AndroidKeyStore")
        keyGenerator.init(keyGenParameterSpec)
        return keyGenerator.generateKey()
    }
}
