/*
 * Plays pronunciation audio for the current PronGroupData through one shared MediaPlayer and
 * publishes its state through StateFlows and a PlayCompleted event. play or startPlayback builds a
 * queue of PronItems and sets playRequested, and the queue collector then starts track 0 through
 * playTrack. playTrack prepares the player asynchronously, and onPrepared starts it, after an
 * optional delay, in a cancellable playJob. When a track ends, onCompletion reads the
 * PlaybackScope and RepeatMode to pick the next index or to finish. The toggle methods switch
 * between these scopes and stop, cancel or restart the current track.
 */
package com.nhn.android.naverdic.feature.pronplayer.player

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import com.nhn.android.naverdic.core.common.di.DefaultDispatcher
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.AppLog
import app.pron.model.CountryCode
import app.pron.model.PronGroupData
import app.pron.model.PronItem

@Singleton
class PronPlayer @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher
) {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others or the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    private val queue = MutableStateFlow(PronQueue(queue = emptyList()))

    /**
     * Mapped from the queue only while someone collects it, and it reads 0 until then.
     */
    val progress: StateFlow<Int> = queue.map {
        it.getProgress()
    }.stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = 0
    )

    /**
     * Counts how many times RepeatOne has wrapped back to track 0. startPlayback and setRepeatMode
     * reset it to 0.
     */
    private val repeatCount = MutableStateFlow(0)

    /**
     * A null scope means onCompletion only clears playing and picks no next track.
     */
    private val _playState: MutableStateFlow<PlaybackScope?> = MutableStateFlow(null)
    val playState: StateFlow<PlaybackScope?> = _playState.asStateFlow()

    private val _repeatMode: MutableStateFlow<RepeatMode> = MutableStateFlow(RepeatMode.NoRepeat.INSTANCE)
    val repeatMode: StateFlow<RepeatMode> = _repeatMode.asStateFlow()

    private val _playing = MutableStateFlow(false)
    val playing: StateFlow<Boolean> = _playing.asStateFlow()

    private val _currentItem = MutableStateFlow(PronGroupData.EMPTY)
    val currentItem: StateFlow<PronGroupData> = _currentItem.asStateFlow()

    private val _currentTrack: MutableStateFlow<PronItem?> = MutableStateFlow(null)
    val currentTrack: StateFlow<PronItem?> = _currentTrack.asStateFlow()

    private val _category: MutableStateFlow<CountryCode?> = MutableStateFlow(null)
    val category: StateFlow<CountryCode?> = _category.asStateFlow()

    private val _playableCount = MutableStateFlow(0)
    val playableCount: StateFlow<Int> = _playableCount.asStateFlow()

    private val _listMode = MutableStateFlow(false)
    val listMode: StateFlow<Boolean> = _listMode.asStateFlow()

    /**
     * Applied only when playTrack prepares the next track, so a change does not affect the track
     * already playing.
     */
    private val _speed = MutableStateFlow(1f)

    private val _trackIndex = MutableStateFlow(0)
    val trackIndex: StateFlow<Int> = _trackIndex.asStateFlow()

    /**
     * There is no replay or buffer, so an event emitted while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<PlayerEvent>()
    val events = _events.asSharedFlow()

    /**
     * Used as a wait before start after preparation, not as a seek position.
     */
    private val _playbackPositionMillis = MutableStateFlow(0L)

    private var playRequested = false
    private var playJob: Job? = null

    /**
     * init touches this at once, so the player is in fact created when the singleton is built.
     */
    private val mediaPlayer: MediaPlayer by lazy {
        createMediaPlayer()
    }

    init {
        scope.launch {
            // Runs on the dispatcher, so playback starts asynchronously after startPlayback
            // returns.
            queue.collectLatest(::onQueueUpdated)
        }
        mediaPlayer.setOnCompletionListener(::onCompletion)
        mediaPlayer.setOnErrorListener(::onError)
    }

    private fun createMediaPlayer(): MediaPlayer = MediaPlayer().apply {
        setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
        )
    }

    private fun onQueueUpdated(queue: PronQueue) {
        // A queue set by startPlayback starts playing from its first track.
        if (playRequested && queue.queue.isNotEmpty()) {
            // Cleared before playing, so later queue changes such as resetPlayer's empty queue do
            // not restart playback. An empty queue leaves the flag set for the next non-empty one.
            playRequested = false
            playTrack(index = 0)
        }
    }

    private fun onPrepared(timeMS: Long, mediaPlayer: MediaPlayer) {
        // Kept so togglePlayback and togglePlayStop can cancel a start that is still waiting in
        // its delay.
        playJob = scope.launch {
            onPreparedPlayback(timeMS, mediaPlayer)
        }
    }

    private suspend fun onPreparedPlayback(timeMS: Long, mediaPlayer: MediaPlayer) {
        // timeMS is taken before prepareAsync, so the preparation time counts toward the wait. For
        // example, a 3000 ms position with 500 ms of preparation waits 2500 ms, and if preparation
        // took longer than the position the track starts at once.
        val delay = _playbackPositionMillis.value - (System.currentTimeMillis() - timeMS)

        if (delay > 0) {
            delay(delay)

            mediaPlayer.start()
        }
        else {
            mediaPlayer.start()
        }
    }

    private fun onCompletion(mediaPlayer: MediaPlayer) {
        when (_playState.value) {
            PlaybackScope.SingleScope.INSTANCE -> {
                _playState.value = null
                _playing.value = false

                scope.launch {
                    forceCompleteAfterSingle()
                }
            }
            // Replay loops the same track until togglePause clears the scope.
            PlaybackScope.ReplayScope.INSTANCE -> playTrack(index = _trackIndex.value)
            PlaybackScope.AllScope.INSTANCE -> {
                when (_repeatMode.value) {
                    RepeatMode.NoRepeat.INSTANCE -> {
                        // With three tracks the last index is 2, so tracks 0 and 1 advance and
                        // track 2 ends playback.
                        if (_trackIndex.value < queue.value.queue.lastIndex) {
                            playTrack(index = _trackIndex.value + 1)
                        }
                        else {
                            _playing.value = false

                            scope.launch {
                                forceCompleteAfterAll()
                            }
                            return
                        }
                    }
                    RepeatMode.RepeatOne.INSTANCE -> {
                        if (_trackIndex.value < queue.value.queue.lastIndex) {
                            playTrack(index = _trackIndex.value + 1)
                        }
                        else {
                            // The list therefore plays twice. The first end wraps to 0 and raises
                            // the count to 1, and the second end resets the count and completes
                            // after a second.
                            if (repeatCount.value == 0) {
                                playTrack(index = 0)
                                ++repeatCount.value
                            }
                            else {
                                repeatCount.value = 0
                                _playing.value = false

                                scope.launch {
                                    forceCompleteAfterOne()
                                }
                                return
                            }
                        }
                    }
                    // Repeats the whole list with no limit.
                    RepeatMode.RepeatAll.INSTANCE -> {
                        if (_trackIndex.value < queue.value.queue.lastIndex) {
                            playTrack(index = _trackIndex.value + 1)
                        }
                        else {
                            playTrack(index = 0)
                        }
                    }
                }
            }
            null -> {
                _playing.value = false
            }
        }
    }

    private fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        _playing.value = false

        // Returning true reports the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true
    }

    private fun playTrack(index: Int) {
        try {
            // An index outside the queue does nothing and leaves every state flow unchanged.
            val item = queue.value.queue.getOrNull(index)

            if (item != null) {
                val timeMs = System.currentTimeMillis()

                // Reset returns the reused player to the idle state that setDataSource needs.
                mediaPlayer.reset()
                mediaPlayer.setDataSource(item.pronUrl)
                mediaPlayer.playbackParams = mediaPlayer.playbackParams.apply {
                    setSpeed(_speed.value)
                }
                mediaPlayer.setOnPreparedListener {
                    onPrepared(timeMs, it)
                }
                mediaPlayer.prepareAsync()

                // Set right after prepareAsync, so playing reads true during preparation and the
                // start delay.
                _currentTrack.value = item
                _trackIndex.value = index
                _playing.value = true
            }
        }
        catch (e: Exception) {
            // If setup throws, the track, index and playing flags keep their old values.
            AppLog.d("Failed to play ${e.stackTraceToString()}")
        }
    }

    private suspend fun forceCompleteAfterOne() {
        delay(1000)
        forceComplete()
    }

    private suspend fun forceCompleteAfterAll() {
        forceComplete()
    }

    private suspend fun forceCompleteAfterSingle() {
        forceComplete()
    }

    /**
     * Public, so callers can end playback and fire PlayCompleted without stopping the MediaPlayer.
     */
    fun forceComplete() {
        _playing.value = false
        scope.launch {
            _events.emit(PlayerEvent.PlayCompleted.INSTANCE)
        }
    }

    fun resetPlayer() {
        try {
            mediaPlayer.stop()
            mediaPlayer.reset()

            // Category, listMode, speed, repeat mode and playableCount are left as they were.
            _currentItem.value = PronGroupData.EMPTY

            queue.value = PronQueue(emptyList())

            _trackIndex.value = 0
            _playing.value = false
            _playState.value = null
        }
        catch (e: Exception) {
            AppLog.d("Failed to reset player ${e.stackTraceToString()}")
        }
    }

    /**
     * The data must be set before startPlayback, which reads its items from _currentItem.
     */
    fun play(data: PronGroupData, category: CountryCode? = null) {
        _playState.value = PlaybackScope.AllScope.INSTANCE
        _currentItem.value = data
        startPlayback(category)
    }

    fun setPositionSeconds(value: Int) {
        // Seconds become milliseconds, so 3 gives 3000.
        _playbackPositionMillis.value = value * 1000L
    }

    fun setSpeed(value: Float) {
        _speed.value = value
    }

    fun startPlayback(category: CountryCode?, replay: Boolean = false) {
        playRequested = true
        repeatCount.value = 0

        _playState.value = PlaybackScope.AllScope.INSTANCE
        _category.value = category
        _listMode.value = replay

        val items = when (category) {
            CountryCode.CountryUs -> _currentItem.value.us
            CountryCode.CountryGb -> _currentItem.value.gb
            CountryCode.CountryAu -> _currentItem.value.au
            CountryCode.CountryIn -> _currentItem.value.id
            CountryCode.CountryOthers -> _currentItem.value.others
            else -> _currentItem.value.us + _currentItem.value.gb + _currentItem.value.au + _currentItem.value.id + _currentItem.value.others
        }

        // Counts isCpSource items even when replay is false and the queue holds all items.
        _playableCount.value = items.filter { it.isCpSource }.count()

        // This assignment triggers onQueueUpdated, which starts track 0.
        queue.value = when (replay) {
            true -> PronQueue(queue = items.filter { it.isCpSource })
            else -> PronQueue(queue = items)
        }
    }

    fun setRepeatMode(mode: RepeatMode) {
        repeatCount.value = 0
        _repeatMode.value = mode
    }

    fun stopPlayback() {
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }

            // The flag is cleared even when the player was not playing.
            _playing.value = false
        }
        catch (e: Exception) {
            AppLog.d("Failed to stop player ${e.stackTraceToString()}")
        }
    }

    fun togglePlayback() {
        // There are three cases: stop audio that is playing, cancel a start that is still waiting
        // in its delay, or else restart the current track from the beginning, since playTrack
        // prepares it again rather than resuming.
        if (mediaPlayer.isPlaying) {
            stopPlayback()
        }
        else if (playJob?.isActive == true) {
            playJob?.cancel()
            playJob = null

            _playing.value = false
        }
        else {
            playTrack(index = _trackIndex.value)
        }

        _playState.value = PlaybackScope.AllScope.INSTANCE
    }

    fun togglePause() {
        // Flips between ReplayScope, which loops the current track, and a null scope that stops
        // it.
        val replay = _playState.value == PlaybackScope.ReplayScope.INSTANCE

        if (replay) {
            stopPlayback()
        }
        else {
            playTrack(index = _trackIndex.value)
        }

        _playState.value = if (!replay) PlaybackScope.ReplayScope.INSTANCE else null
    }

    fun togglePlayStop() {
        // It stops only audio playing in AllScope. Audio playing in another scope restarts the
        // current track instead, and SingleScope then makes onCompletion finish after this one
        // track.
        if (mediaPlayer.isPlaying && _playState.value == PlaybackScope.AllScope.INSTANCE) {
            stopPlayback()
        }
        else if (playJob?.isActive == true) {
            playJob?.cancel()
            playJob = null

            _playing.value = false
        }
        else {
            playTrack(index = _trackIndex.value)
        }

        _playState.value = PlaybackScope.SingleScope.INSTANCE
    }
}
