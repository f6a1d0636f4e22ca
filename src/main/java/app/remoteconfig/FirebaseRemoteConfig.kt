/*
 * Wraps one Firebase Remote Config instance, which is created lazily on first access and given a
 * five-second fetch timeout, a zero minimum fetch interval and in-app defaults. Callers start a
 * fetch with fetchAndActivate. On success, isFetchCompleted turns true and selected values are
 * logged; a failure is only logged. Getters read whatever values are currently active, and the two
 * dictionary getters parse JSON string arrays into lists.
 */
package app.remoteconfig

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import timber.log.Timber

/**
 * Uses Firebase Remote Config SDK.
 */
object FirebaseRemoteConfig {

    // Firebase Remote Config constants
    private const val minFetchIntervalSeconds = 0L

    // Fetch timeout in seconds
    private const val fetchTimeoutSeconds = 5L

    // Config keys
    private const val hybridDictionariesKey = "hybridDictionaries"
    private const val experimentDictionariesKey = "experimentDictionaries"
    private const val nativeHomeExperimentKey = "nativeHomeExperiment"
    private const val ageSignalsEnabledKey = "ageSignalsEnabled"
    private const val ageSignalsConsentLinkKey = "ageSignalsConsentLink"
    private const val fakeVerifierEnabledKey = "fakeVerifierEnabled"
    private const val fakeAgeSignalsConfigKey = "fakeAgeSignalsConfig"

    /**
     * Default for the consent link key, used when no remote value is active.
     */
    private const val ageSignalsConsentUrl = "https://myaccount.google.com/family/details?pli=1"

    // Default values
    private val defaults = mapOf(
        hybridDictionariesKey to "[]",
        experimentDictionariesKey to "[]",
        nativeHomeExperimentKey to "",
        ageSignalsEnabledKey to false,
        ageSignalsConsentLinkKey to ageSignalsConsentUrl,
        fakeVerifierEnabledKey to false,
        fakeAgeSignalsConfigKey to ""
    )

    // Keys whose values are logged after a fetch
    private val loggedConfigKeys = setOf(hybridDictionariesKey, experimentDictionariesKey, nativeHomeExperimentKey)

    private const val nativeLabel = "native"
    private const val homeDictLabel = "home_dict"

    // Config state
    private val remoteConfigLazy = lazy { createRemoteConfig() }

    /**
     * With a zero minimum interval, every fetchAndActivate call goes to the server instead of
     * reusing an earlier fetch.
     */
    private val configSettings = remoteConfigSettings {
        setFetchTimeoutInSeconds(fetchTimeoutSeconds)
        setMinimumFetchIntervalInSeconds(minFetchIntervalSeconds)
    }

    // State tracking
    private val _isFetchCompleted = MutableStateFlow(false)
    /**
     * Only onFetchComplete sets this, so it stays false after failed fetches and never returns to
     * false.
     */
    val isFetchCompleted: StateFlow<Boolean> = _isFetchCompleted.asStateFlow()

    /**
     * Runs once through remoteConfigLazy, and the instance is returned without waiting for the
     * settings or defaults tasks.
     */
    private fun createRemoteConfig(): com.google.firebase.remoteconfig.FirebaseRemoteConfig {
        val rc = Firebase.remoteConfig
        rc.setConfigSettingsAsync(configSettings)
        rc.setDefaultsAsync(defaults)
        return rc
    }

    // Getters for config values
    fun getHybridDictionaries(): List<String> {
        // Unparsable values and the empty-array default both yield an empty list.
        val raw = remoteConfig.getString(hybridDictionariesKey)
        return parseStringList(raw)
    }

    fun getExperimentDictionaries(): List<String> {
        val raw = remoteConfig.getString(experimentDictionariesKey)
        return parseStringList(raw)
    }

    fun getNativeHomeExperiment(): String = remoteConfig.getString(nativeHomeExperimentKey)

    fun isAgeSignalsEnabled(): Boolean = remoteConfig.getBoolean(ageSignalsEnabledKey)

    fun getAgeSignalsConsentLink(): String = remoteConfig.getString(ageSignalsConsentLinkKey)

    fun isFakeVerifierEnabled(): Boolean = remoteConfig.getBoolean(fakeVerifierEnabledKey)

    fun getFakeAgeSignalsConfig(): String = remoteConfig.getString(fakeAgeSignalsConfigKey)

    fun fetchAndActivate() {
        // activated is false when the fetched values were already active, yet onFetchComplete
        // still runs.
        this.remoteConfig.fetchAndActivate().addOnSuccessListener { activated ->
            onFetchComplete(activated)
        }.addOnFailureListener { exception ->
            logFetchError(exception)
        }
    }

    /**
     * All getters and fetchAndActivate share this single lazily created instance.
     */
    val remoteConfig: com.google.firebase.remoteconfig.FirebaseRemoteConfig
        get() = this.remoteConfigLazy.value

    // Internal helper methods
    private fun onFetchComplete(activated: Boolean) {
        _isFetchCompleted.value = true
        this.logConfigValues(activated)
    }

    private fun logFetchError(exception: Exception) {
        Timber.d(exception.stackTraceToString())
    }

    private fun logConfigValues(activated: Boolean) {
        val lastFetchInfo = this.remoteConfig.info

        Timber.i(
            "FirebaseRemoteConfig fetchAndActivate: activated=%s, lastFetchStatus=%d, lastFetchTimeMillis=%d",
            activated,
            lastFetchInfo.lastFetchStatus,
            lastFetchInfo.fetchTimeMillis
        )

        // all includes keys from every source, defaults too, so only the loggedConfigKeys entries
        // are printed.
        val allConfigs = this.remoteConfig.all
        val filteredConfigs = allConfigs.filterKeys { key ->
            key in loggedConfigKeys
        }

        for ((key, value) in filteredConfigs) {
            Timber.i(
                "FirebaseRemoteConfig[%s]=%s (source=%d)",
                key,
                value.asString(),
                value.source
            )
        }
    }

    private fun parseStringList(jsonString: String): List<String> {
        return try {
            // For example, ["a","b"] gives a two-item list. A length of 0 makes the range empty,
            // and text that is not an array throws and falls to the catch.
            val jsonArray = JSONArray(jsonString)
            (0..jsonArray.length() - 1).map { i ->
                jsonArray.getString(i)
            }
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
            emptyList()
        }
    }
}
