package persistence.nac

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.core.content.edit
import com.naver.ads.NasLogger

internal object NacStorage {
    private val logTag = NacStorage::class.java.simpleName

    private const val PREFS_NAME = "com.naver.gfpsdk.nac"
    private const val PREFS_KEY = "nac"

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal var prefs: SharedPreferences? = null

    /**
     * In-memory cache of the NAC value. Reads hit [cache] first; on miss
     * the value is read from [prefs] and passed through [cipher].
     */
    @Volatile
    private var cache: String? = null

    /**
     * Pluggable cipher. Default is [AndroidKeystoreNacCipher]; tests
     * may swap this for a fake.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal var cipher: NacCipher = AndroidKeystoreNacCipher()

    private val lock: Any = Any()

    /**
     * Resolves the `SharedPreferences` handle. Calling it more than once
     * is a no-op.
     *
     * **Does not read the NAC ciphertext or touch the Android
     * Keystore.** Both happen lazily on the first [getNac] call.
     */
    fun init(context: Context) {
        // The first context passed wins. Later calls keep the existing handle.
        synchronized(lock) {
            if (prefs == null) {
                prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            }
        }
    }

    /**
     * Returns the stored NAC, decrypting on first read and caching the
     * plaintext for the rest of the process's life.
     *
     * Legacy values that do not carry the [NacCipher] version prefix are
     * plaintext: they are returned as-is and re-stored as ciphertext.
     * Blobs that cannot be decrypted are dropped and an empty string is
     * returned; the cause is logged but not propagated.
     */
    fun getNac(): String = synchronized(lock) {
        cache?.let { return it }

        // Before init nothing is cached, so a read after init still reaches storage.
        val p = prefs ?: return ""
        val stored = p.getString(PREFS_KEY, "").orEmpty()
        if (stored.isEmpty()) return ""

        val plaintext = if (cipher.hasVersionPrefix(stored)) {
            // A blob that fails to decrypt is removed, so later reads return "" without retrying
            // it.
            runCatching { cipher.decrypt(stored) }
                .onFailure { error ->
                    NasLogger.error(logTag, "Failed to decrypt NAC, dropping stored value. %s", error)
                    p.edit { remove(PREFS_KEY) }
                }
                .getOrNull()
                .orEmpty()
        } else {
            // Legacy migration: `stored` is the raw plaintext.
            runCatching {
                // If re-encryption fails, the plaintext stays in prefs. Because the value is
                // cached below, migration is retried only in a later process.
                val encrypted = cipher.encrypt(stored)
                p.edit { putString(PREFS_KEY, encrypted) }
            }.onFailure { error ->
                NasLogger.error(logTag, "Failed to re-encrypt legacy NAC value. %s", error)
            }

            stored
        }

        // An empty result is not cached, so each later call checks prefs again.
        if (plaintext.isNotEmpty()) cache = plaintext
        return plaintext
    }

    /**
     * Stores [nac] (encrypted) and refreshes the in-memory cache.
     * Passing an empty string removes the saved value. Encryption
     * failures are logged but do not propagate — the plaintext stays in
     * the in-memory cache.
     */
    fun setNac(nac: String) {
        synchronized(lock) {
            if (nac.isNotEmpty()) {
                // The cache is set before encrypting, so the value stays readable even when
                // persisting fails or init has not run.
                cache = nac
                val p = prefs ?: return
                runCatching { cipher.encrypt(nac) }
                    .onSuccess { encrypted ->
                        p.edit { putString(PREFS_KEY, encrypted) }
                    }.onFailure { error ->
                        NasLogger.error(logTag, "Failed to encrypt NAC; value retained in memory only. %s", error)
                    }
            } else {
                // An empty value clears both memory and prefs, so getNac returns "".
                cache = null
                prefs?.edit { remove(PREFS_KEY) }
            }
        }
    }

    /**
     * Clears the in-memory NAC cache and the persisted ciphertext.
     * [getNac] returns an empty string until [setNac] is called again.
     */
    @VisibleForTesting
    fun clear() = synchronized(lock) {
        prefs?.edit { remove(PREFS_KEY) }
        cache = null
    }
}
