/*
 * Keeps one app-wide selected dictionary, chosen from two instances built once from the injected
 * config; selectDictionary changes it and collectors of selectedDictionary see the change.
 */
package app.dictionary.selection

import gallano.config.GallaNo
import gallano.config.EnEnGallaNo
import gallano.config.EnKoGallaNo
import gallano.config.EnvConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 앱 전체에서 사용되는 현재 선택 사전 정보를 제공하는 역할
 */
@Singleton
class DictionarySelector @Inject constructor(envConfig: EnvConfig) {
    private val dictionaries: Map<String, GallaNo> =
        mapOf("enendict" to EnEnGallaNo(envConfig), "enkodict" to EnKoGallaNo(envConfig))

    fun findDictionary(dictId: String): GallaNo? {
        return dictionaries[dictId]
    }

    /**
     * Must stay below dictionaries, because property initializers run in declaration order; the
     * selection starts on the "enendict" entry.
     */
    private val selectedDictionaryState: MutableStateFlow<GallaNo> =
        MutableStateFlow(dictionaries.getValue("enendict"))

    val selectedDictionary: StateFlow<GallaNo> = selectedDictionaryState.asStateFlow()

    fun selectDictionary(dictId: String) {
        // 지원하지 않는 사전 항목으로 오면 일단 기본 사전으로 fallback
        val dict = findDictionary(dictId) ?: dictionaries.getValue("enendict")

        // StateFlow ignores a value equal to the current one, so selecting the same dictionary
        // again notifies no collector.
        selectedDictionaryState.value = dict
    }
}
