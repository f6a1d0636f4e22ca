package persistence.nac

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import java.security.UnrecoverableKeyException
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * [NacCipher] backed by the Android Keystore with `AES/GCM/NoPadding`.
 *
 * A single AES-256 key is generated lazily on first use under [KEY_ALIAS]
 * and reused afterwards; no user authentication is required to use it.
 * When the key turns out to be unusable ([KeyPermanentlyInvalidatedException] /
 * [UnrecoverableKeyException] in the cause chain) it is deleted so that a
 * fresh key is generated on the next call.
 *
 * Blob format: `"v1:" + Base64(iv || ciphertext)` where `v1` is the
 * current [VERSION_PREFIX] schema and `(iv, ciphertext)` is the
 * concatenated GCM IV + ciphertext-with-tag. Any blob without the
 * version prefix is rejected by [decrypt].
 *
 * Crypto failures are reported as [NacCipherException] with the original
 * exception as the cause; the caller decides what to do with the blob.
 */
internal class AndroidKeystoreNacCipher : NacCipher {

    override fun encrypt(plaintext: String): String =
        try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
            // The Keystore picks this IV itself because the key requires randomized encryption, so
            // a caller-supplied IV would be rejected. A wrong length fails the require, which the
            // catch below wraps as NacCipherException.
            val iv = cipher.iv // 12 bytes for GCM with AndroidKeyStore by default
            require(iv.size == IV_LENGTH_BYTES) {
                "Unexpected IV length from AndroidKeyStore: ${iv.size}"
            }
            val ciphertext = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
            // Layout is the 12-byte IV, then the ciphertext with the 16-byte GCM tag appended. A
            // 5-byte plaintext gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 chars, or 47 with
            // "v1:".
            val combined = ByteArray(iv.size + ciphertext.size).also {
                System.arraycopy(iv, 0, it, 0, iv.size)
                System.arraycopy(ciphertext, 0, it, iv.size, ciphertext.size)
            }
            VERSION_PREFIX + Base64.encodeToString(combined, Base64.NO_WRAP)
        } catch (t: Throwable) {
            // Every failure surfaces as NacCipherException. The key is dropped only when the cause
            // chain shows it is unusable.
            if (t.isKeyInvalidated()) deleteKey()
            throw NacCipherException("Failed to encrypt NAC value.", t)
        }

    override fun decrypt(blob: String): String {
        // This check sits outside the try, so a missing prefix throws IllegalArgumentException
        // rather than NacCipherException and never deletes the key.
        require(hasVersionPrefix(blob)) {
            "Blob is missing the expected version prefix."
        }
        return try {
            val payload = blob.substring(VERSION_PREFIX.length)
            // Malformed Base64 throws here and lands in the generic catch: wrapped, key kept.
            val combined = Base64.decode(payload, Base64.NO_WRAP)
            // The shortest valid payload is 28 bytes (IV plus tag, empty plaintext). Anything up
            // to the IV length has no ciphertext at all.
            if (combined.size <= IV_LENGTH_BYTES) {
                throw NacCipherException("Ciphertext blob is too short.")
            }
            val iv = combined.copyOfRange(0, IV_LENGTH_BYTES)
            val ciphertext = combined.copyOfRange(IV_LENGTH_BYTES, combined.size)

            val cipher = Cipher.getInstance(TRANSFORMATION)
            // If the key was deleted, a new one is generated here. The old blob then fails its tag
            // check, so it can no longer be decrypted.
            cipher.init(
                Cipher.DECRYPT_MODE,
                getOrCreateKey(),
                GCMParameterSpec(TAG_LENGTH_BITS, iv),
            )
            cipher.doFinal(ciphertext).toString(Charsets.UTF_8)
        } catch (e: NacCipherException) {
            // Rethrown unchanged, so a short blob is not wrapped twice and does not delete the
            // key.
            throw e
        } catch (t: Throwable) {
            // A tag mismatch is treated like an invalidated key: the key is
            // deleted so that later writes start with a fresh one.
            if (t.isKeyInvalidated() || t is AEADBadTagException) deleteKey()
            throw NacCipherException("Failed to decrypt NAC value.", t)
        }
    }

    override fun hasVersionPrefix(value: String): Boolean =
        value.startsWith(VERSION_PREFIX)

    /** Deletes the keystore entry, ignoring any failure. */
    fun deleteKey() {
        // A failed delete leaves the old key in place, and it will be used again.
        runCatching {
            val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER).apply { load(null) }
            keyStore.deleteEntry(KEY_ALIAS)
        }
    }

    /**
     * Walks the cause chain looking for [KeyPermanentlyInvalidatedException]
     * or [UnrecoverableKeyException], which mean the stored key can no
     * longer be used.
     */
    fun Throwable.isKeyInvalidated(): Boolean {
        var current: Throwable? = this
        while (current != null) {
            when (current) {
                is KeyPermanentlyInvalidatedException,
                is UnrecoverableKeyException -> return true
            }
            current = current.cause
        }
        return false
    }

    fun getOrCreateKey(): SecretKey {
        // The AndroidKeyStore instance must be loaded before any lookup. An absent alias, or an
        // entry that is not a SecretKey, falls through to generation under the same alias.
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER).apply { load(null) }
        (keyStore.getKey(KEY_ALIAS, null) as? SecretKey)?.let { return it }

        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            ANDROID_KEYSTORE_PROVIDER,
        )
        val specBuilder = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(KEY_SIZE_BITS)
            // The key is usable without the user authenticating.
            .setUserAuthenticationRequired(false)
            // Force a fresh IV per encrypt call so the same plaintext
            // still produces a distinct ciphertext / tag.
            .setRandomizedEncryptionRequired(true)

        keyGenerator.init(specBuilder.build())
        // Generating also stores the key under KEY_ALIAS, so the next call finds it.
        return keyGenerator.generateKey()
    }

    companion object {
        const val KEY_ALIAS: String = "gfp_nac_pre_defined_ak"
        const val VERSION_PREFIX: String = "v1:"

        const val ANDROID_KEYSTORE_PROVIDER = "AndroidKeyStore"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val KEY_SIZE_BITS = 256
        const val IV_LENGTH_BYTES = 12
        const val TAG_LENGTH_BITS = 128
    }
}
