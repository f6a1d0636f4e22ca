/*
 * Keeps the current font size in Compose state, following the service setting of the selected
 * dictionary. On creation it collects dictionary selections; each selection cancels the previous
 * setting collection and starts one for the new dictionary id, mapping every fetched level to a
 * FontSize.
 */
package com.nhn.android.naverdic.feature.commonconfig.fontsize

import androidx.compose.runtime.mutableStateOf
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import app.dictionary.selection.DictionarySelector
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Singleton
class FontSizeManager @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val gallaNoManager: DictionarySelector,
    private val getServiceSettingUseCase: GetServiceSettingUseCase
) {
    /**
     * Held so a dictionary switch can cancel the old setting collection first.
     */
    private var collectJob: Job? = null
    /**
     * SupervisorJob stops one failed child from cancelling the whole scope.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    /**
     * Stays Normal until the first setting arrives.
     */
    private val fontSizeState = mutableStateOf<FontSize>(FontSize.Normal)

    var fontSize: FontSize
        get() = fontSizeState.value
        set(value) {
            fontSizeState.value = value
        }

    init {
        scope.launch {
            gallaNoManager.selectedDictionary.collectLatest {
                collectServiceSetting(it.dictId)
            }
        }
    }

    private fun collectServiceSetting(dictId: String) {
        collectJob?.cancel()

        collectJob = scope.launch {
            // A failed result gives null, so nothing is collected and the size is left unchanged;
            // level 3 maps to Large, level 9 to Normal.
            getServiceSettingUseCase.getServiceSetting(dictId).getOrNull()?.collectLatest {
                val fontSizeLevel = it.fetchFontSize()
                fontSize = FontSize.fromOffset(fontSizeLevel)
            }
        }
    }
}
