/*
 * Keeps one UI state for a pronunciation player screen in step with the player and the selected
 * dictionary, and passes user actions on to the player. On creation, init starts collectors on the
 * player's flows and the dictionary selection, and each collector copies one value into
 * mutableUiState. loadPronData fetches pronunciation data for the current dictionary, hands it to
 * the player, then shows the player. savePlayerSetting stores speed and interval in the
 * dictionary's service setting and sends that setting out through the events flow as a script to
 * run.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import app.renbevik.PlayerAction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nhn.android.naverdic.core.common.util.JSON as json
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase
import com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer
import com.nhn.android.naverdic.feature.pronplayer.player.RepeatMode
import dagger.hilt.android.lifecycle.HiltViewModel
import app.dictionary.selection.DictionarySelector as GallaNoManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.AppLog
import kotlinx.serialization.encodeToString
import app.pron.model.CountryCode
import pronunciation.PronunciationRepository

@HiltViewModel
class PronPlayerViewModel @Inject constructor(
    private val gallaNoManager: GallaNoManager,
    internal val pronPlayer: PronPlayer,
    private val pronunciationRepository: PronunciationRepository,
    internal val getServiceSettingUseCase: GetServiceSettingUseCase,
    private val saveServiceSettingUseCase: SaveServiceSettingUseCase,
) : ViewModel() {
    /**
     * Internal so the update objects built in init, which receive this ViewModel, can write to it;
     * screens read only the read-only uiState.
     */
    internal val mutableUiState = MutableStateFlow(PronPlayerUiState())
    val uiState = mutableUiState.asStateFlow()
    /**
     * No replay and no buffer, so emit suspends until every current subscriber takes the action,
     * and an action emitted with no subscriber is dropped.
     */
    private val mutableEvents = MutableSharedFlow<PlayerAction>()
    val events = mutableEvents.asSharedFlow()
    /**
     * Passes the player's own event flow through to the UI unchanged.
     */
    val playerState = pronPlayer.events
    /**
     * Holds only the newest load, so loadPronData can cancel the one still running.
     */
    private var dataJob: Job? = null

    init {
        viewModelScope.launch {
            // collectLatest cancels the block still running for the previous item once a new item
            // arrives, so the list is built only for the latest item.
            pronPlayer.currentItem.collectLatest { currentItem ->
                mutableUiState.update { it.copy(pronName = currentItem.pronName) }
                buildPronList(currentItem)
            }
        }
        viewModelScope.launch {
            pronPlayer.trackIndex.collectLatest { trackIndex ->
                mutableUiState.update { it.copy(playingIndex = trackIndex) }
            }
        }
        viewModelScope.launch {
            pronPlayer.progress.collectLatest { progress ->
                mutableUiState.update { it.copy(pronQueueSize = progress) }
            }
        }
        viewModelScope.launch {
            // Each of these four collectors hands every value to one update object built when the
            // collector starts, bound to this ViewModel.
            pronPlayer.category.collectLatest(PronVoiceUpdate(this@PronPlayerViewModel)::invoke)
        }
        viewModelScope.launch {
            pronPlayer.playableCount.collectLatest { playableCount ->
                mutableUiState.update { it.copy(cpCount = playableCount) }
            }
        }
        viewModelScope.launch {
            pronPlayer.listMode.collectLatest(PublisherOnlyUpdate(this@PronPlayerViewModel)::invoke)
        }
        viewModelScope.launch {
            pronPlayer.repeatMode.collectLatest(RepeatModeUpdate(this@PronPlayerViewModel)::invoke)
        }
        viewModelScope.launch {
            pronPlayer.playing.collectLatest(PlayingUpdate(this@PronPlayerViewModel)::invoke)
        }
        viewModelScope.launch {
            pronPlayer.playState.collectLatest(PlayModeUpdate(this@PronPlayerViewModel)::invoke)
        }
        viewModelScope.launch {
            // Emits again when either the dictionary or the track changes, once both flows have
            // produced a value.
            combine(
                gallaNoManager.selectedDictionary,
                pronPlayer.currentTrack,
            ) { gallaNo, currentTrack ->
                gallaNo to currentTrack
            }.collectLatest { (gallaNo, currentTrack) ->
                // The speaker of the track is the dictionary's source of its cid, else the last source.
                val cpImgInfo = gallaNo.sources.firstOrNull { it.cid == currentTrack?.dictCid } ?: gallaNo.sources.lastOrNull()
                // No sources at all gives null, and the name and image URL fall back to empty
                // strings.
                mutableUiState.update { it.copy(playingPronCpName = cpImgInfo?.name ?: "", playingPronImgUrl = cpImgInfo?.imgUrl ?: "") }
            }
        }
        viewModelScope.launch {
            gallaNoManager.selectedDictionary.collectLatest { gallaNo ->
                mutableUiState.update { it.copy(dictId = gallaNo.dictId) }
                // The dictionary's saved player speed and interval reach the player and its setting popup.
                loadGallaNo(gallaNo)
            }
        }
    }

    fun loadPronData(
        entryId: String,
        type: String,
        pronGroup: CountryCode?,
    ) {
        // A second call before the first fetch ends cancels the first, so only the latest request
        // reaches the player.
        dataJob?.cancel()
        dataJob = viewModelScope.launch {
            // Any exception from the fetch or from playback, including cancellation at a
            // suspension point, is only logged, and the UI state is left unchanged.
            try {
                ensureActive()
                // The dictionary is read once, when the call is made; a later change of dictionary
                // does not start a new fetch.
                val selectedDict = gallaNoManager.selectedDictionary.value
                    .dictId
                val data = pronunciationRepository.getPronData(
                    selectedDict,
                    type,
                    entryId,
                )
                // The fetch suspends, so a newer loadPronData call may have cancelled this job
                // meanwhile; stale data must not reach the player.
                if (isActive.not()) return@launch
                // A null pronGroup is passed to the player as the category unchanged.
                pronPlayer.play(data = data, category = pronGroup)
                mutableUiState.update { it.copy(showPlayer = true) }
                mutableEvents.emit(PlayerAction.OnShowHidePlayer(true))
            } catch (e: Exception) {
                AppLog.d(e.stackTraceToString())
            }
        }
    }

    /**
     * With play true the player is asked to replay under the given country code.
     */
    fun setPronunciation(
        countryCode: CountryCode?,
        play: Boolean,
    ) {
        pronPlayer.startPlayback(category = countryCode, replay = play)
    }

    fun setRepeatMode(repeatMode: RepeatMode) {
        pronPlayer.setRepeatMode(mode = repeatMode)
    }

    fun setPlayerVisible(visible: Boolean) {
        // Needs a coroutine because emit suspends; uiState changes before the action is sent.
        viewModelScope.launch {
            mutableUiState.update { it.copy(showPlayer = visible) }
            mutableEvents.emit(PlayerAction.OnShowHidePlayer(visible))
        }
    }

    fun savePlayerSetting(speed: Float, interval: Int) {
        viewModelScope.launch {
            val selectedDict = gallaNoManager.selectedDictionary.value.dictId
            // A failed read, or a null first value, ends the save with nothing stored and no
            // script sent.
            val settingFromDataSource = getServiceSettingUseCase.getServiceSetting(selectedDict).getOrNull()?.first() ?: return@launch
            // copy keeps every other field of the stored setting and replaces only these two.
            val settingDataToSave = settingFromDataSource.copy(
                pronPlayerSpeed = speed,                 // PronPlayer의 현재 배속 설정
                pronPlayerInterval = interval            // PronPlayer의 현재 간격 설정
            )
            saveServiceSettingUseCase(selectedDict, settingDataToSave)
            // Pushes the saved setting to the web page through its JS bridge
            val jsonString = json.encodeToString(settingDataToSave)
            // The whole saved setting is put in as a JSON object literal, e.g.
            // setServiceSetting({...,"pronPlayerSpeed":1.5,"pronPlayerInterval":2}).
            val javascript = "javascript:naverDictAppCommonWebApi.setServiceSetting($jsonString)"
            mutableEvents.emit(PlayerAction.JsExecutor(javascript))
        }
    }

    fun toggleExpanded() {
        // Flips the flag, so two calls in a row restore the original value.
        mutableUiState.update { it.copy(expandPlayer = !it.expandPlayer) }
    }

    /**
     * These four call straight through to the player and change nothing here; any change reaches
     * uiState through the flows collected in init.
     */
    fun playNext() { this.pronPlayer.togglePlayback() }
    fun playPrevious() { this.pronPlayer.togglePause() }
    fun closePlayer() { this.pronPlayer.togglePlayStop() }
    fun stopPlayer() { this.pronPlayer.resetPlayer() }
}
