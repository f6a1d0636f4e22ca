/*
 * Holds process-wide flag state and resolves typed flag values from three sources: manifest
 * meta-data, a SharedPreferences file and a Bundle of runtime extras. initialize must run first.
 * Until it has, putExtras and BaseFlag.value throw IllegalStateException. Each BaseFlag subclass
 * only says how its type is read and written. The base class picks sources by bitmask, and its
 * mode decides whether a result is written back, all under one lock.
 */
package ads.runtime

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.GuardedBy
import androidx.annotation.VisibleForTesting
import app.ads.core.DeviceUtils
import com.naver.ads.NasLogger
import consent.PreferenceValue
import java.util.UUID

internal object NasFlags {
    private val logTag = NasFlags::class.java.simpleName
    /**
     * Guards initialized, metaData, extrasBundle and every preference access made by BaseFlag, so
     * a lookup and any write-back it triggers happen as one step.
     */
    private val lock = Any()
    private lateinit var sharedPreferences: SharedPreferences

    @VisibleForTesting
    @GuardedBy("lock")
    var initialized = false

    @GuardedBy("lock")
    private var metaData: Bundle = Bundle()

    @GuardedBy("lock")
    private val extrasBundle = Bundle()

    /**
     * The UUID default is generated once, when this object is first loaded, so every read in the
     * same process sees the same default.
     */
    val userIdFlag: PreferenceValue<String> =
        PreferenceValue.createStringValue(
            "com.naver.ads.NAS_USER_ID",
            UUID.randomUUID().toString(),
            2,
            1
        )

    val allowLocationFlag: PreferenceValue<Boolean> =
        PreferenceValue.createBooleanValue(
            "com.naver.ads.ALLOW_TO_COLLECT_LOCATION",
            true,
            1,
            -1
        )

    /**
     * Later calls overwrite extras that have the same key. Extras are read only by flags whose
     * bitmask includes 4.
     */
    fun putExtras(extras: Bundle) = synchronized(lock) {
        check(initialized) { "NasFlags is not initialized." }
        extrasBundle.putAll(extras)
    }

    fun initialize(context: Context) = synchronized(lock) {
        if (initialized) return@synchronized

        // A null meta-data bundle becomes an empty Bundle. Any exception is logged and rethrown,
        // which leaves initialized false so a later call can retry.
        metaData = try {
            DeviceUtils.getApplicationInfo(context, PackageManager.GET_META_DATA).metaData
        } catch (e: Exception) {
            NasLogger.error(logTag, "Failed to load metadata: ${e.message}")
            throw IllegalStateException("Failed to load metadata.", e)
        } ?: Bundle()

        sharedPreferences = FlagPreferences.getFlagsPreferences(context)
        // Set last so no reader passes the initialized check before sharedPreferences is assigned.
        initialized = true
    }

    abstract class BaseFlag<T>(
        val key: String,
        val defaultValue: T,
        @PreferenceValue.FlagValues val flags: Int,
        @PreferenceValue.ModeValues val mode: Int
    ) : PreferenceValue<T> {

        override val value: T
            get() = synchronized(lock) {
                check(initialized) { "NasFlags is not initialized." }

                // Lookup order: manifest meta-data (1), shared preferences (2), runtime extras (4).
                val resolved = readMetaDataValue()
                    ?: readFromPreferences()
                    ?: readRuntimeExtra()

                resolve(resolved)
            }

        @GuardedBy("lock")
        fun resolve(resolved: T?): T = when {
            // Example: with mode 3, meta-data gives true and preferences hold false, so true is
            // written. With mode 1, a found value is returned without any write.
            resolved != null -> {
                when (mode) {
                    // Stored only when nothing is stored yet.
                    2 -> {
                        persistIfMissing(resolved)
                        resolved
                    }

                    // Stored whenever it differs from the stored value.
                    3 -> {
                        persistToPreferences(resolved)
                        resolved
                    }

                    else -> resolved
                }
            }

            else -> {
                // Only mode 1 persists the default, and only when the key is absent. Later reads
                // with bit 2 set then return that stored value rather than a fresh default.
                if (mode == 1) {
                    persistIfMissing(defaultValue)
                }
                defaultValue
            }
        }

        @GuardedBy("lock")
        fun persistToPreferences(value: T) {
            val current = readPreference(sharedPreferences)
            if (current != value) {
                writePreference(sharedPreferences, value)
            }
        }

        @GuardedBy("lock")
        fun persistIfMissing(value: T) {
            sharedPreferences.takeIf { !it.contains(key) }?.let {
                writePreference(it, value)
            }
        }

        @GuardedBy("lock")
        abstract fun writePreference(preferences: SharedPreferences, value: T)

        @GuardedBy("lock")
        abstract fun readPreference(preferences: SharedPreferences): T

        @GuardedBy("lock")
        abstract fun readMetaData(metaData: Bundle): T?

        @GuardedBy("lock")
        abstract fun readExtra(bundle: Bundle): T?

        @GuardedBy("lock")
        fun readRuntimeExtra(): T? {
            if (!hasFlag(4)) return null
            return extrasBundle
                .takeIf { it.containsKey(key) }
                ?.let { readExtra(it) }
        }

        @GuardedBy("lock")
        fun readMetaDataValue(): T? {
            if (!hasFlag(1)) return null
            return metaData
                .takeIf { it.containsKey(key) }
                ?.let { readMetaData(it) }
        }

        @GuardedBy("lock")
        fun readFromPreferences(): T? {
            if (!hasFlag(2)) return null
            return sharedPreferences
                .takeIf { it.contains(key) }
                ?.let { readPreference(it) }
        }

        @GuardedBy("lock")
        fun hasFlag(@PreferenceValue.FlagValues flag: Int): Boolean {
            // Every bit of flag must be set. With flags 5, checks for 1 and 4 pass but a check for
            // 2 fails.
            return (flags and flag) == flag
        }
    }

}
