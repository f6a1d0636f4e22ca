/*
 * Holds process-wide settings for batching, caching, storage, retention, timeouts and consent as
 * mutable fields in one singleton, with the constants that give their defaults and bounds and two
 * clamp helpers. The fields start from these constants, and a caller can keep a new value within
 * bounds by passing it through clampInt or clampLong with the matching MIN and MAX constants.
 */
package app.crashreport

import app.logger.TrackingConsent
import app.logging.NeloLogger
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object ConfigLimits {
    /**
     * Copy-on-write lets a loop run over a snapshot while other threads add or remove entries.
     * Weak references do not keep a logger alive, so get() on an entry may return null.
     */
    val observers: MutableList<WeakReference<NeloLogger?>> = CopyOnWriteArrayList()

    val pendingObservers: MutableList<WeakReference<NeloLogger?>> = CopyOnWriteArrayList()

    var delayMs: Long = 5000L

    var batchSize: Int = DEFAULT_BATCH

    var maxCacheBytes: Long = DEFAULT_CACHE_BYTES

    var maxStorageBytes: Long = MAX_STORAGE_BYTES

    var maxAgeMs: Long = ONE_DAY_MS

    var timeoutMs: Long = 30000L

    var consent: TrackingConsent = TrackingConsent.GRANTED

    /** This object and its values under the forms the sender and the builder use. */
    val instance: ConfigLimits get() = this
    @JvmName("consentValue") fun getConsent(): TrackingConsent = consent
    @JvmName("batchSizeValue") fun getBatchSize(): Int = batchSize
    @JvmName("delayMsValue") fun getDelayMs(): Long = delayMs
    /** Crash records are kept as long as the envelope files (maxStorageBytes, in ms), others for maxAgeMs. */
    fun getCrashRetentionMs(): Long = maxStorageBytes
    fun getLogRetentionMs(): Long = maxAgeMs

    const val INITIAL_DELAY_MS = 5000L
    const val RETRY_DELAY_MS = 5000L
    const val SESSION_TIMEOUT_MS = 30000L
    const val MIN_BATCH = 50
    const val DEFAULT_BATCH = 100
    const val MAX_BATCH = 200
    const val MIN_CACHE_BYTES = 10485760L
    const val DEFAULT_CACHE_BYTES = 16777216L
    const val MAX_CACHE_BYTES = 31457280L
    const val MAX_STORAGE_BYTES = 252000000L
    const val ONE_DAY_MS = 86400000L
    const val REQUEST_TIMEOUT_MS = 30000L
    const val SMALL_BUFFER = 512000
    const val BUFFER_BYTES = 524288
    const val MAX_RETRIES = 64
    const val CHUNK_BYTES = 30720
    const val MIN_ITEMS = 20
    const val MAX_ITEMS = 40
    const val MAX_FILE_BYTES = 524288L

    /**
     * Returns min below the range, max above it, otherwise value; clampInt(300, MIN_BATCH,
     * MAX_BATCH) gives 200 and clampInt(20, 50, 200) gives 50. If min is greater than max, a value
     * below min still returns min.
     */
    fun clampInt(value: Int, min: Int, max: Int): Int {
        if (value < min) {
            return min
        }
        if (value > max) {
            return max
        } else {
            return value
        }
    }

    /**
     * Same rule for Long: clampLong(5000000L, MIN_CACHE_BYTES, MAX_CACHE_BYTES) returns 10485760.
     */
    fun clampLong(value: Long, min: Long, max: Long): Long {
        if (value < min) {
            return min
        }
        if (value > max) {
            return max
        } else {
            return value
        }
    }
}
