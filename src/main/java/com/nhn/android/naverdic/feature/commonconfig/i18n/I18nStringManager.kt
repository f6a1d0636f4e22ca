/*
 * Loads localized UI strings from JSON assets for the selected dictionary and serves them with a
 * two-level fallback. Each dictionary change restarts collection of that dictionary's service
 * setting. That setting picks the current and fallback languages, and the fallback file is loaded
 * before the current one. getString reads both tables, and settingsFlow receives a new resolver
 * after each successful current-language load so observers can refresh.
 */
package com.nhn.android.naverdic.feature.commonconfig.i18n

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.dictionary.selection.DictionarySelector
import app.localization.StringResolver
import app.localization.I18nStringResolver
import com.nhn.android.naverdic.core.common.util.ext.currentLocale
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase
import dagger.hilt.android.qualifiers.ApplicationContext
import gallano.config.GallaNo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class I18nStringManager @Inject constructor(
    @ApplicationContext private val context: Context,
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val gallaNoManager: DictionarySelector,
    private val getServiceSettingUseCase: GetServiceSettingUseCase,
) {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    /**
     * Holds the service-setting collection for the current dictionary so the next dictionary
     * change can cancel it.
     */
    private var collectJob: Job? = null

    private var fallbackJson = JSONObject()

    private var settingsJson: JSONObject
        get() = settingsState.value
        set(value) {
            settingsState.value = value
        }
    /**
     * Backed by Compose state, so composition that reads strings through getString is invalidated
     * when the table is swapped.
     */
    private val settingsState: MutableState<JSONObject> = mutableStateOf(JSONObject())

    private val settingsMutableFlow = MutableStateFlow(I18nStringResolver(this))
    val settingsFlow: StateFlow<StringResolver> = settingsMutableFlow.asStateFlow()


    private val fallbackLanguageState = MutableStateFlow<Language>(Language.DefaultLanguage)
    val fallbackLanguageFlow = fallbackLanguageState.asStateFlow()

    private val currentLanguageState = MutableStateFlow<Language>(Language.DefaultLanguage)
    val currentLanguageFlow = currentLanguageState.asStateFlow()


    init {
        scope.launch {
            gallaNoManager.selectedDictionary.collectLatest {
                collectServiceSetting(it)
            }
        }
    }

    private fun collectServiceSetting(gallaNo: GallaNo) {
        // The job is launched in scope rather than as a child of the outer collectLatest block, so
        // collectLatest alone would not stop it; this cancel ends the old dictionary's collection.
        collectJob?.cancel()
        collectJob = scope.launch {
            // If getServiceSetting fails, getOrNull yields null and nothing is collected, so the
            // earlier languages and tables stay in place.
            getServiceSettingUseCase.getServiceSetting(gallaNo.dictId).getOrNull()
                ?.collectLatest { serviceSetting ->
                    val currentLanguage =
                        gallaNo.findLanguage(context.currentLocale().language)
                    val fallbackLanguage = gallaNo.fallbackLanguage
                    fallbackLanguageState.value = fallbackLanguage
                    // A service-set locale wins only if Language.fromCode recognises it. Otherwise
                    // the device locale, as matched by gallaNo, is used.
                    currentLanguageState.value = serviceSetting.fetchLocale()
                        ?.let {
                            Language.fromCode(it) ?: currentLanguage
                        }
                        ?: currentLanguage
                    // The fallback must load first, because loadCurrentLanguage may reuse
                    // fallbackJson when both languages match.
                    loadFallbackLanguage(fallbackLanguageFlow.value)
                    loadCurrentLanguage(currentLanguageFlow.value)
                }
        }
    }

    /**
     * Lookup order is the current table, then the fallback table only when the two languages
     * differ, then the caller's fallback. optString returns an empty string for a missing key, so
     * a key stored with an empty value also falls through to the next level.
     */
    fun getString(key: String, fallback: String): String {
        val settingsValue = settingsJson.optString(key)
        val fallbackValue =
            if (
                settingsValue.isEmpty() && currentLanguageFlow.value != fallbackLanguageFlow.value
            ) {
                fallbackJson.optString(key)
            } else {
                settingsValue
            }
        val finalValue = if (fallbackValue.isNotEmpty()) {
            fallbackValue
        } else {
            fallback
        }
        return finalValue
    }

    private fun loadCurrentLanguage(language: Language) {
        try {
            // On the first load settingsJson is still empty, so the file is read even when the
            // language equals the fallback; after that, the already parsed fallback table is
            // shared.
            if (
                settingsJson.length() != 0 &&
                language == fallbackLanguageFlow.value
            ) {
                settingsJson = fallbackJson
            } else {
                // The path is built from the language code; for example, code ab reads
                // i18n/nab.json.
                val jsonString = context.assets.open("i18n/n${language.code}.json")
                    .bufferedReader()
                    .use { it.readText() }
                settingsJson = JSONObject(jsonString)
            }
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
            // A missing or malformed file leaves the previous table in use and skips publishing a
            // new resolver.
            return
        }

        try {
            currentLanguageState.value = language
            settingsMutableFlow.value = I18nStringResolver(this@I18nStringManager)
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
        }
    }

    private fun loadFallbackLanguage(language: Language) {
        try {
            val jsonString = context.assets.open("i18n/n${language.code}.json")
                .bufferedReader()
                .use { it.readText() }
            fallbackJson = JSONObject(jsonString)
            // This is set only after parsing succeeds; on failure the old table and language both
            // remain.
            fallbackLanguageState.value = language
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
        }
    }
}
