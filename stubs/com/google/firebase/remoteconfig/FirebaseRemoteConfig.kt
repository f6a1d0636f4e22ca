// Stand-in for Firebase Remote Config (firebase-config, not served): keeps the defaults the app
// sets and answers every fetch as a server with no newer values would (fetched, nothing
// activated), so the values read are the app's defaults.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Needs no initialized FirebaseApp in this stub, unlike Firebase, whose getInstance throws
 * IllegalStateException when the default app was never initialized.
 */
class FirebaseRemoteConfig private constructor() {
    private val defaults = LinkedHashMap<String, Any>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET
    private var fetchTimeMillis = -1L

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        synchronized(this.defaults) {
            this.defaults.clear()
            this.defaults.putAll(defaults)
        }
        return Tasks.forResult(null)
    }

    /** No config server here: the fetch succeeds without newer values, so nothing is activated. */
    fun fetchAndActivate(): Task<Boolean> {
        lastFetchStatus = LAST_FETCH_STATUS_SUCCESS
        fetchTimeMillis = System.currentTimeMillis()
        return Tasks.forResult(false)
    }

    fun getString(key: String): String = getValue(key).asString()

    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    fun getValue(key: String): FirebaseRemoteConfigValue {
        val value = synchronized(defaults) { defaults[key] }
        return if (value == null) FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC)
        else FirebaseRemoteConfigValue(value.toString(), VALUE_SOURCE_DEFAULT)
    }

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = synchronized(defaults) { defaults.keys.toList() }.associateWith { getValue(it) }

    val info: FirebaseRemoteConfigInfo
        get() = FirebaseRemoteConfigInfo(lastFetchStatus, fetchTimeMillis, settings)

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2
        const val LAST_FETCH_STATUS_SUCCESS = -1
        const val LAST_FETCH_STATUS_NO_FETCH_YET = 0

        private val sharedInstance by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = sharedInstance
    }
}

class FirebaseRemoteConfigValue internal constructor(private val raw: String, val source: Int) {
    fun asString(): String = raw

    /**
     * Only "true" in any case or "1" gives true here, and any other text gives false; Firebase
     * also accepts t, yes, y and on, and throws IllegalArgumentException for text that matches
     * neither its true nor its false set.
     */
    fun asBoolean(): Boolean = raw.equals("true", ignoreCase = true) || raw == "1"
}

class FirebaseRemoteConfigInfo internal constructor(
    val lastFetchStatus: Int,
    val fetchTimeMillis: Long,
    val configSettings: FirebaseRemoteConfigSettings
)

class FirebaseRemoteConfigSettings private constructor(
    val fetchTimeoutInSeconds: Long,
    val minimumFetchIntervalInSeconds: Long
) {
    class Builder {
        private var fetchTimeoutInSeconds = 60L
        private var minimumFetchIntervalInSeconds = 12L * 60 * 60

        fun setFetchTimeoutInSeconds(duration: Long): Builder = apply { fetchTimeoutInSeconds = duration }

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder =
            apply { minimumFetchIntervalInSeconds = duration }

        fun build(): FirebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings(fetchTimeoutInSeconds, minimumFetchIntervalInSeconds)
    }
}
