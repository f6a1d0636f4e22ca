/*
 * Keeps the recent-word list and the dictionary config for the web page, and passes page events on
 * to use cases. Word lists come in through collectWordData and are copied into torroLioList.
 * Config JSON from the page is parsed, then either stored as-is or merged field by field into the
 * current config. Each stored config is persisted per dictionary through setTorroLioConfig, and is
 * emitted on setConfigJsEvent only when shouldExecuteJs is true. Favorite and delete requests pass
 * the inherited login flag along with their ids.
 */
package com.nhn.android.naverdic.feature.torrolio

import androidx.lifecycle.viewModelScope
import account.LoginState
import com.nhn.android.naverdic.core.common.util.appJson
import com.nhn.android.naverdic.core.domain.usecase.torrolio.ChangeFavoriteStatusUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.DeleteRecentWordsUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.SetTorroLioConfigUseCase
import gallano.config.GallaNo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import recent.TorroLio
import recent.TorroLioConfig

class TorroLioViewModel(
    private val setTorroLioConfigUseCase: SetTorroLioConfigUseCase,
    private val changeFavoriteStatusUseCase: ChangeFavoriteStatusUseCase,
    private val deleteRecentWordsUseCase: DeleteRecentWordsUseCase,
    private val gallaNoManager: GallaNoManager,
) : BaseDicFeatureViewModel() {

    /**
     * Latest config given to setTorroLioConfig, null until the first one; merges in
     * onTorroLioConfigChange start from it.
     */
    private val _torroLioConfig = MutableStateFlow<TorroLioConfig?>(null)

    /**
     * Stays empty until collectWordData's flow emits its first list.
     */
    private val _torroLioList = MutableStateFlow<List<TorroLio>>(emptyList())
    val torroLioList: StateFlow<List<TorroLio>> = _torroLioList

    /** Configs that should be pushed to the web page. */
    private val _setConfigJsEvent = MutableSharedFlow<TorroLioConfig>(extraBufferCapacity = 1)
    /**
     * With no subscriber an emission is lost; the one-slot buffer lets tryEmit succeed while a
     * collector is still busy with an earlier config.
     */
    val setConfigJsEvent = _setConfigJsEvent.asSharedFlow()

    /**
     * collectLatest drops work on an older list when a newer one arrives, and the collection runs
     * until viewModelScope is cancelled.
     */
    fun collectWordData(recentWords: Flow<List<TorroLio>>) {
        viewModelScope.launch {
            recentWords.collectLatest { list ->
                _torroLioList.value = list
            }
        }
    }

    /**
     * Malformed JSON is silently ignored. A valid config replaces the stored one whole and is
     * persisted for the current gallaNo dictionary, without echoing it to the page.
     */
    fun onGetTorroLioConfig(config: String) {
        viewModelScope.launch {
            val parsed = try {
                appJson.decodeFromString<TorroLioConfig>(config)
            } catch (e: Exception) {
                null
            }
            if (parsed != null) {
                setTorroLioConfig(config = parsed, shouldExecuteJs = false)
            }
        }
    }

    /**
     * Example: the current config has saveHistory true and the change has saveHistory null and
     * showMemo false, so the result keeps saveHistory true and sets showMemo false. The final
     * false argument stops a JS echo.
     */
    fun onTorroLioConfigChange(dictId: String, config: String) {
        viewModelScope.launch {
            // A parse failure yields null, and the elvis return ends the coroutine with nothing
            // stored.
            val changed = try {
                appJson.decodeFromString<TorroLioConfig>(config)
            } catch (e: Exception) {
                null
            } ?: return@launch
            // copy takes these arguments by position, so their order must match TorroLioConfig's
            // constructor; reordering that class would silently swap settings. With no stored
            // config yet, the change applies over the defaults.
            val current = _torroLioConfig.value ?: TorroLioConfig.createDefault()
            // Values missing from the change keep the current setting.
            setTorroLioConfig(
                dictId,
                current.copy(
                    changed.saveHistory ?: current.saveHistory,
                    changed.showPronunciation ?: current.showPronunciation,
                    changed.showMeaning ?: current.showMeaning,
                    changed.showExample ?: current.showExample,
                    changed.showHanja ?: current.showHanja,
                    changed.showDictName ?: current.showDictName,
                    changed.showLevel ?: current.showLevel,
                    changed.showDate ?: current.showDate,
                    changed.showFavoriteOnly ?: current.showFavoriteOnly,
                    changed.showMemo ?: current.showMemo,
                    changed.sortByRecent ?: current.sortByRecent,
                ),
                false,
            )
        }
    }

    fun onChangeFavoriteWord(dictId: String, entryId: String) {
        viewModelScope.launch {
            // A blank entry id skips the call, and the login flag is read when the coroutine runs.
            if (!entryId.isBlank()) {
                changeFavoriteStatusUseCase.execute(loginState.value.isLoggedIn, dictId, entryId)
            }
        }
    }

    fun onDeleteTorroLio(dictId: String, entryId: String) {
        viewModelScope.launch {
            // A blank entry id is sent as an empty id list.
            if (entryId.isBlank()) {
                deleteRecentWordsUseCase.execute(loginState.value.isLoggedIn, dictId, emptyList())
            } else {
                deleteRecentWordsUseCase.execute(loginState.value.isLoggedIn, dictId, listOf(entryId))
            }
        }
    }

    fun setTorroLioConfig(dictId: String? = null, config: TorroLioConfig, shouldExecuteJs: Boolean) {
        // The in-memory config is set before the coroutine starts, so a following merge sees it
        // even while persistence is still running.
        _torroLioConfig.value = config
        viewModelScope.launch {
            // A null dictId means the dictionary currently held by gallaNoFlow.
            val targetDictId = dictId ?: gallaNoManager.gallaNoFlow().value.dictId
            setTorroLioConfigUseCase.execute(targetDictId, config)
            // The page event is emitted only after the use case returns.
            if (shouldExecuteJs) {
                executeSetConfigJs(config)
            }
        }
    }

    private fun executeSetConfigJs(config: TorroLioConfig) {
        // If the buffer slot is already taken, tryEmit returns false and this config is not
        // emitted.
        _setConfigJsEvent.tryEmit(config)
    }
}
