/*
 * Plays the audio of wordbook entries one after another as a foreground service and mirrors
 * progress in a custom notification. A bound client calls selectPlaylistItem, which takes an entry
 * from DataCache.items, builds or reuses its PlayItem list and starts playItemAt on an IO
 * coroutine. playItemAt resolves each item's audio paths, falling back to pronunciation links and
 * then a TTS url, and starts MediaPlayer. onTrackCompleted plays the remaining paths and advances
 * items until the entry is repeated or the next one is selected. Progress goes out as EventBus
 * events, and notification buttons come back as broadcasts to the registered receiver.
 */
package com.nhn.android.naverdic.wordbookplayer.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.DictTextUtil
import com.nhn.android.naverdic.wordbookplayer.R
import com.nhn.android.naverdic.wordbookplayer.WordbookPlayerActivity
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache
import com.nhn.android.naverdic.wordbookplayer.utils.DataUtil
import com.nhn.android.naverdic.wordbookplayer.utils.PlayUtil
import com.nhn.android.naverdic.wordbookplayer.utils.WordbookPlayerConstants
import com.nhn.android.naverdic.wordbookplayer.utils.WordbookPlayerUtil

import app.dictionary.model.WordbookItem

import logging.AppLog

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import androidx.core.app.NotificationCompat

import org.greenrobot.eventbus.EventBus

import playmodel.PlayItem

import com.nhn.android.naverdic.wordbookplayer.params.PlaySettingPostParams

import com.nhn.android.naverdic.wordbookplayer.receivers.NotiControllerBroadcastReceiver as ActionReceiver

import com.nhn.android.naverdic.wordbookplayer.eventbus.events.PlayIndexEvent as CurrentIndexEvent
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.PlayEvent as PlayerStateEvent

/**
 * Playback position is tracked on three levels: currentPlaylistIndex picks the wordbook entry,
 * currentItemIndex the PlayItem inside that entry, and listIndex the audio path inside that
 * PlayItem. playItemAt and the coroutine in onTrackCompleted both lock on this instance, so a new
 * item is never set up while a completed track is advancing.
 */
class ContentPlayerService : Service() {
    /**
     * Index into playItems of the item being played; onTrackCompleted adds one to it to move on.
     */
    var currentItemIndex: Int = 0
    /**
     * Index into audioPaths of the next path to play; playItemAt resets it to 0 and every
     * successful start increments it.
     */
    var listIndex: Int = 0
    /**
     * Set in onDestroy; playItemAt returns at once while it is true, which ends any chain of
     * queued items.
     */
    var isDestroyed: Boolean = false
    /**
     * Counts updateNotification calls; every updateInterval-th call rebuilds the notification.
     */
    private var updateCounter: Int = 0
    /**
     * Last valid entry name and last non-null sup text shown, written back after a rebuild when
     * the caller passes none.
     */
    private var lastEntryName: String? = null
    private var lastSup: String? = null
    /**
     * Passed to PlayUtil.getNextIndex only when an entry has used up its repeats, so a change
     * applies from the next entry change.
     */
    @JvmField var playMode: Int = 0
    /**
     * Number of full passes over the current entry; compared with the play state's repeatCount in
     * playItemAt and reset whenever a different entry is selected.
     */
    var loopCount: Int = 0
    var isPlaying: Boolean = false
    /**
     * isPausedByUser and isStopped are set by pausePlayback and decide, together with
     * hasNetworkError, how selecting the same entry again resumes.
     */
    var isPausedByUser: Boolean = false
    var isStopped: Boolean = false
    var hasNetworkError: Boolean = false
    var mediaPlayer: MediaPlayer? = null
    /**
     * PlayItems of the current entry, the same list held in itemCache, so audio paths added during
     * playback stay on the cached items.
     */
    var playItems: ArrayList<PlayItem>? = null
    var notificationManager: NotificationManager? = null
    var notification: Notification? = null
    var compactRemoteViews: RemoteViews? = null
    var expandedRemoteViews: RemoteViews? = null
    var actionReceiver: ActionReceiver? = null
    var currentWordbookItem: WordbookItem? = null
    var wakeLock: PowerManager.WakeLock? = null
    /**
     * Paths of the item being played; onTrackCompleted reads the entry at listIndex.
     */
    var audioPaths: ArrayList<String>? = null
    /**
     * Index into DataCache.items; -1 until the first selection, and captured by each completion
     * listener to ignore callbacks from an earlier entry.
     */
    var currentPlaylistIndex: Int = -1
    private val updateInterval: Int = 100
    /**
     * PlayItem lists keyed by playlist index, built lazily by PlayUtil.buildPlayItems and kept for
     * the service's lifetime.
     */
    private val itemCache = SparseArray<ArrayList<PlayItem>>()
    private val binder: IBinder = LocalBinder()

    inner class LocalBinder : Binder() {
        fun getService(): ContentPlayerService = this@ContentPlayerService
    }

    /**
     * playMode is read by playItemAt when an entry finishes its repeats.
     */
    fun setPlayMode(mode: Int) {
        playMode = mode
        DataCache.currentIndex = -1
    }

    /**
     * Creates fresh RemoteViews and a new Notification, discarding any text set earlier;
     * updateNotification calls it periodically and re-applies the remembered texts. The four
     * button PendingIntents share request code 0 but differ in action, so each stays a separate
     * PendingIntent.
     */
    private fun buildNotification() {
        val contentIntent: PendingIntent? = PendingIntent.getActivity(
            this,
            0,
            Intent(this, WordbookPlayerActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        compactRemoteViews = RemoteViews(this.packageName, R.layout.player_noti)
        expandedRemoteViews = RemoteViews(this.packageName, R.layout.player_noti_expand)
        // On API 31 and up the root layouts get fixed heights of 48 dp and 106 dp and the title
        // area is hidden in both layouts.
        if (Build.VERSION.SDK_INT >= 31) {
            compactRemoteViews!!.setViewLayoutHeight(
                R.id.player_noti_root_layer,
                48f,
                TypedValue.COMPLEX_UNIT_DIP
            )
            expandedRemoteViews!!.setViewLayoutHeight(
                R.id.player_noti_expand_root_layer,
                106f,
                TypedValue.COMPLEX_UNIT_DIP
            )
            compactRemoteViews!!.setViewVisibility(
                R.id.player_noti_title_area,
                View.GONE
            )
            expandedRemoteViews!!.setViewVisibility(
                R.id.player_noti_title_area,
                View.GONE
            )
        }
        val bookId = DataCache.getBookId()
        // The title string is looked up per wordbook, with a default fallback
        var titleResId = applicationContext.resources.getIdentifier(
            "player_wordbook_service_$bookId",
            "string",
            this.packageName
        )
        // getIdentifier returns 0 when no string resource named for this bookId exists.
        if (titleResId == 0) {
            titleResId = R.string.player_wordbook_service_default
        }
        val text = resources.getString(titleResId) + resources.getString(R.string.player_wordbook_service_suffix)
        compactRemoteViews!!.setTextViewText(R.id.player_noti_title, text)
        expandedRemoteViews!!.setTextViewText(R.id.player_noti_expand_title, text)
        // The play/pause icon reflects isPlaying at build time: the pause icon while playing, the
        // start icon otherwise.
        compactRemoteViews!!.setImageViewResource(
            R.id.player_noti_toggle_play_btn,
            if (this.isPlaying) R.drawable.play_noti_pause else R.drawable.play_noti_start
        )
        expandedRemoteViews!!.setImageViewResource(
            R.id.player_noti_expand_toggle_play_btn,
            if (this.isPlaying) R.drawable.play_noti_pause else R.drawable.play_noti_start
        )
        val prevIntent: PendingIntent? = PendingIntent.getBroadcast(
            this,
            0,
            Intent("com.nhn.android.naverdic.wordbookplayer.noti.prevaction"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        compactRemoteViews!!.setOnClickPendingIntent(R.id.player_noti_pre_btn, prevIntent)
        expandedRemoteViews!!.setOnClickPendingIntent(R.id.player_noti_expand_pre_btn, prevIntent)
        val nextIntent: PendingIntent? = PendingIntent.getBroadcast(
            this,
            0,
            Intent("com.nhn.android.naverdic.wordbookplayer.noti.nextaction"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        compactRemoteViews!!.setOnClickPendingIntent(R.id.player_noti_next_btn, nextIntent)
        expandedRemoteViews!!.setOnClickPendingIntent(R.id.player_noti_expand_next_btn, nextIntent)
        val toggleIntent: PendingIntent? = PendingIntent.getBroadcast(
            this,
            0,
            Intent("com.nhn.android.naverdic.wordbookplayer.noti.toggleplayaction"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        compactRemoteViews!!.setOnClickPendingIntent(R.id.player_noti_toggle_play_btn, toggleIntent)
        expandedRemoteViews!!.setOnClickPendingIntent(R.id.player_noti_expand_toggle_play_btn, toggleIntent)
        val dismissIntent: PendingIntent? = PendingIntent.getBroadcast(
            this, 0, Intent("com.nhn.android.naverdic.wordbookplayer.noti.closeaction"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Only the expanded layout gets a close button.
        expandedRemoteViews!!.setOnClickPendingIntent(R.id.player_noti_expand_close_btn, dismissIntent)
        // Built on channel id wordbook_player; onCreate passes the result to startForeground and
        // updateNotification reposts it under the same id.
        notification = NotificationCompat.Builder(this, "wordbook_player")
            .setSmallIcon(R.drawable.play_noti_icon)
            .setCustomContentView(compactRemoteViews)
            .setCustomBigContentView(expandedRemoteViews)
            .setContentIntent(contentIntent)
            .setDefaults(4)
            .setPriority(-1)
            .build()
    }

    /**
     * Replaces mediaPlayer with a new instance set to music content; the partial wake mode keeps
     * the CPU awake while it plays.
     */
    private fun createMediaPlayer() {
        mediaPlayer = MediaPlayer()
        mediaPlayer!!.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
        )
        mediaPlayer?.setWakeMode(this.applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
    }

    /**
     * A player that is not playing, or one whose state throws, is marked stopped so reselecting
     * restarts the current item; a playing one is paused and marked as paused by the user so
     * reselecting resumes it. In every case isPlaying is cleared and the notification icon
     * switches to start.
     */
    fun pausePlayback() {
        try {
            if (mediaPlayer == null || !mediaPlayer!!.isPlaying) {
                isStopped = true
            } else {
                mediaPlayer?.pause()
                isPausedByUser = true
            }
        } catch (e: IllegalStateException) {
            AppLog.d(e.stackTraceToString())
            isStopped = true
        }
        isPlaying = false
        refreshNotification(null, null, updateColor = false, toggleButton = true)
    }

    /**
     * Because playImmediately is false, calling this with the current index acts as resume rather
     * than restart.
     */
    fun selectPlaylistIndex(index: Int) {
        selectPlaylistItem(index, false)
    }

    /**
     * With playImmediately false, selecting the current index only resumes or restarts; playItemAt
     * passes true to replay the same entry. A different index resets loopCount, while a forced
     * replay of the same index keeps it so repeats keep counting.
     */
    fun selectPlaylistItem(index: Int, playImmediately: Boolean) {
        val previousIndex = currentPlaylistIndex
        if (previousIndex == index && !playImmediately) {
            // Same item selected again: resume a paused player or restart a stopped one
            if (isPausedByUser) {
                isPausedByUser = false
                if (mediaPlayer != null) {
                    mediaPlayer!!.start()
                    isPlaying = true
                    refreshNotification(null, null, updateColor = false, toggleButton = true)
                }
            } else if (isStopped || hasNetworkError) {
                isPlaying = true
                isStopped = false
                hasNetworkError = false
                playSoundsAsync(currentItemIndex)
            }
            return
        }

        if (previousIndex != index) {
            loopCount = 0
        }

        isPausedByUser = false
        isStopped = false
        hasNetworkError = false
        isPlaying = true
        currentPlaylistIndex = index

        // An index outside DataCache.items resets the selection to 0 and leaves playback off.
        if (index < 0 || index >= DataCache.items!!.size) {
            currentPlaylistIndex = 0
            isPlaying = false
            return
        }

        val items = DataCache.items ?: return
        val wordbookItem = items.get(currentPlaylistIndex) ?: return
        currentWordbookItem = wordbookItem
        // Listeners learn the new entry index before its audio starts.
        EventBus.getDefault().post(CurrentIndexEvent(currentPlaylistIndex))
        // The cache is keyed by the requested index, which equals currentPlaylistIndex at this
        // point.
        playItems = itemCache.get(index)
        if (playItems == null) {
            playItems = PlayUtil.buildPlayItems(wordbookItem)
            itemCache.put(index, playItems)
        }
        // An empty PlayItem list returns before the notification update and playback.
        if (playItems!!.size < 1) {
            return
        }
        // The first member's phonetic becomes the sup line unless it is invalid or "0"; otherwise
        // the empty string is passed, which still replaces the earlier sup since
        // updateNotification only skips null.
        var phonetic: String? = ""
        if (currentWordbookItem != null && currentWordbookItem!!.entry != null) {
            val members = currentWordbookItem!!.entry!!.members
            if (members != null && members.size > 0) {
                val candidate = members[0].phonetic
                if (BaseUtil.isValidString(candidate) && candidate != "0") {
                    phonetic = candidate
                }
            }
        }
        // A new entry updates the background color, which depends on currentPlaylistIndex, and the
        // play icon.
        updateNotification(playItems!!.get(0).word, phonetic, null, updateColor = true, toggleButton = true)
        playSoundsAsync(0)
    }

    /**
     * Runs on an IO coroutine and blocks during prepare and the optional interval sleep; being
     * synchronized, overlapping calls run one after another. An index past the last PlayItem ends
     * the pass over the entry, and a non-playable item or one without any path is skipped by
     * scheduling index + 1.
     */
    @Synchronized
    private fun playItemAt(index: Int) {
        var index = index
        listIndex = 0
        if (isDestroyed) return
        if (playItems != null && index >= playItems!!.size) {
            // All items of the current entry were played: repeat it or move on
            loopCount++
            val limit = DataCache.getPlayState().repeatCount
            var nextIndex = currentPlaylistIndex
            // Example: with repeatCount 3, passes ending with loopCount 1 and 2 replay the same
            // entry; the third makes it 3, so PlayUtil.getNextIndex picks the next entry and
            // loopCount returns to 0.
            if (loopCount >= limit) {
                nextIndex = PlayUtil.getNextIndex(currentPlaylistIndex, playMode)
                loopCount = 0
            }
            val event = PlayerStateEvent(PlayerStateEvent.Status.COMPLETE)
            event.playingItemIndex = nextIndex
            // When nextIndex equals the current index, selectPlaylistItem is forced with true so
            // it restarts instead of treating the call as a resume; the COMPLETE event is posted
            // after that selection, with isReplay telling listeners which case happened.
            val sameIndex: Boolean = (nextIndex == currentPlaylistIndex)
            selectPlaylistItem(nextIndex, sameIndex)
            event.isReplay = sameIndex
            EventBus.getDefault().post(event)
            return
        }
        currentItemIndex = index
        if (playItems == null) return
        val playItem: PlayItem = playItems!!.get(index) ?: return
        if (!PlayUtil.isPlayable(playItem)) {
            index++
            playSoundsAsync(index)
            return
        }
        // Paths are resolved lazily, first from pronunciation links for extraTexts and then from a
        // TTS url; since the item lives in itemCache, later passes find these paths and skip the
        // lookups.
        val pathCount = playItem.audioPaths.size
        if (pathCount < 1) {
            if (playItem.extraTexts.size > 0) {
                val iterator = playItem.extraTexts.iterator()
                while (iterator.hasNext()) {
                    val audioPath = WordbookPlayerUtil.fetchPronunciationLink(iterator.next())
                    if (BaseUtil.isValidString(audioPath)) {
                        playItem.addAudioPath(audioPath!!)
                    }
                }
            }
            if (playItem.audioPaths.size < 1) {
                // No recorded audio: fall back to a TTS url
                val text = playItem.word
                val language = PlayUtil.translate(playItem.subText)
                var url: String? = null
                // TTS is skipped when the language is "mijin" and the word is not Hangul; the
                // "rukodict" and "korudict" books pass an extra "-5" argument to getTtsUrl.
                if ("mijin" != language || DictTextUtil.isHangulCharacter(text)) {
                    val bookId = DataCache.getBookId()
                    if (text != null && language != null) {
                        url = if ("rukodict" == bookId || "korudict" == bookId) {
                            BaseUtil.getTtsUrl(text, language, "-5")
                        } else {
                            BaseUtil.getTtsUrl(text, language)
                        }
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    playItem.addAudioPath(url!!)
                }
            }
        }

        // PLAYING is posted and the word is written to the mean line before it is known whether
        // any path can be played.
        val event = PlayerStateEvent(PlayerStateEvent.Status.PLAYING)
        event.playingItemIndex = index
        EventBus.getDefault().post(event)
        refreshNotification(null, playItem.word, false, false)
        val paths = playItem.audioPaths
        audioPaths = paths
        // Still no path after both fallbacks, so the next item is scheduled.
        if (paths.size <= 0) {
            index++
            playSoundsAsync(index)
            return
        }

        // stop and reset return a reused player to the idle state; if its state makes that throw
        // IllegalStateException, it is released and a new one created.
        if (mediaPlayer != null) {
            try {
                mediaPlayer!!.stop()
                mediaPlayer!!.reset()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                mediaPlayer?.release()
                mediaPlayer = null
                createMediaPlayer()
            }
        } else {
            createMediaPlayer()
        }

        // The playlist index is captured now so onTrackCompleted can drop completions arriving
        // after another entry was selected.
        val currentIndex = currentPlaylistIndex
        if (mediaPlayer != null) {
            mediaPlayer!!.setOnCompletionListener { player -> onTrackCompleted(currentIndex, player) }
        }

        if (mediaPlayer != null) {
            // onPlaybackError returns false, and a MediaPlayer whose error listener returns false
            // calls its completion listener, so a failed track advances like a finished one.
            mediaPlayer!!.setOnErrorListener { player, what, extra -> onPlaybackError(player, what, extra) }
        }

        // Only the path at listIndex 0 is played here; onTrackCompleted plays the rest.
        try {
            mediaPlayer?.reset()
            if (audioPaths != null) {
                mediaPlayer?.setDataSource(audioPaths!!.get(listIndex))
            }
            mediaPlayer?.prepare()
            // Example: interval 2 waits 1000 ms and interval 3 waits 2000 ms after prepare; any
            // other value starts at once.
            val loopMode = DataCache.getPlayState().interval
            if (loopMode == 2 || loopMode == 3) {
                Thread.sleep(((loopMode - 1) * 1000).toLong())
            }
            // A pause during prepare or the wait leaves the prepared track unstarted, and
            // pausePlayback will have marked it stopped because the player was not playing.
            if (!isPlaying) return
            mediaPlayer?.start()
            listIndex++
        } catch (e: Exception) {
            // Only IOException changes the flow: when getNetworkType returns 0, NETWORK_ERROR is
            // posted and hasNetworkError lets a later reselect retry currentItemIndex; otherwise
            // the item is skipped. Other exceptions leave playback halted at this item.
            if (e is IOException) {
                if (BaseUtil.getNetworkType(this.applicationContext) == 0) {
                    EventBus.getDefault().post(PlayerStateEvent(PlayerStateEvent.Status.NETWORK_ERROR))
                    hasNetworkError = true
                } else {
                    index++
                    playSoundsAsync(index)
                }
            }
            e.printStackTrace()
        }
    }

    /**
     * Plays the next path of the current item, or schedules the next item when none remain or the
     * path is empty. The state is checked before and again inside the lock on the IO thread, since
     * a new selection or a pause can happen in between.
     */
    private fun onTrackCompleted(playlistIndex: Int, player: MediaPlayer) {
        if (!isPlaying || playlistIndex != currentPlaylistIndex) {
            return
        }
        // Example: an item with two paths ends its first track with listIndex 1 and plays path 1;
        // after that track listIndex is 2, equal to the size, so currentItemIndex + 1 is
        // scheduled.
        if (audioPaths == null || listIndex >= audioPaths!!.size) {
            playSoundsAsync(currentItemIndex + 1)
            return
        }
        val path = audioPaths!!.get(listIndex)
        if (TextUtils.isEmpty(path)) {
            playSoundsAsync(currentItemIndex + 1)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            synchronized(this@ContentPlayerService) {
                if (!isPlaying || playlistIndex != currentPlaylistIndex) {
                    return@launch
                }
                try {
                    mediaPlayer?.reset()
                    mediaPlayer?.setDataSource(path)
                    mediaPlayer?.prepare()
                    mediaPlayer?.start()
                    listIndex++
                } catch (e: Exception) {
                    e.printStackTrace()
                    playSoundsAsync(currentItemIndex + 1)
                }
            }
        }
    }

    private fun onPlaybackError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    /**
     * Launches a new IO coroutine per call so the caller never blocks on prepare or the interval
     * sleep inside playItemAt.
     */
    private fun playSoundsAsync(index: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            playItemAt(index)
        }.start()
    }

    /**
     * Registers for the same four actions that buildNotification wraps in PendingIntents, so the
     * notification buttons reach ActionReceiver; from API 26 the overload taking an export flag is
     * used.
     */
    private fun registerActionReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.nhn.android.naverdic.wordbookplayer.noti.prevaction")
        intentFilter.addAction("com.nhn.android.naverdic.wordbookplayer.noti.nextaction")
        intentFilter.addAction("com.nhn.android.naverdic.wordbookplayer.noti.toggleplayaction")
        intentFilter.addAction("com.nhn.android.naverdic.wordbookplayer.noti.closeaction")
        val receiver = ActionReceiver()
        actionReceiver = receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED)
            return
        }
        registerReceiver(receiver, intentFilter)
    }

    /**
     * Saves the current entry key as the previous play content through DataUtil.savePlaySetting,
     * only when the key is valid, playOrder is 1 and both book id and name are known; the request
     * runs on an IO coroutine not tied to the service.
     */
    private fun syncPlayRecord() {
        if (currentWordbookItem == null) {
            return
        }
        val key = currentWordbookItem!!.key
        val playType = DataCache.getPlayState().playOrder
        if (!BaseUtil.isValidString(key) || playType != 1) {
            return
        }
        val bookId = DataCache.getBookId()
        val bookName = DataCache.getBookName()
        val playTypeText = playType.toString()
        val userId = DataCache.getUserId()
        if (bookId == null || bookName == null) {
            return
        }
        val params = PlaySettingPostParams(bookId, bookName, playTypeText)
        params.setQt(userId)
        params.setPrevPlayContentId(key)
        CoroutineScope(Dispatchers.IO).launch { DataUtil.savePlaySetting(params) }
    }

    override fun onBind(intent: Intent): IBinder = binder

    /**
     * Sets up the wake lock, player, receiver and notification before any client can bind;
     * startForeground needs the notification, so buildNotification must run first.
     */
    override fun onCreate() {
        super.onCreate()
        isDestroyed = false
        val powerManager = this.getSystemService(POWER_SERVICE)
        if (powerManager != null) {
            wakeLock = (powerManager as PowerManager).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "wake:wordbook_player_service"
            )
            if (wakeLock != null) {
                // 6 * 60 * 60 * 1000 = 21,600,000 ms, so the wake lock times out after six hours
                // if onDestroy never releases it.
                wakeLock!!.acquire((6 * 60 * 60 * 1000).toLong())
            }
        }
        createMediaPlayer()
        registerActionReceiver()
        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        buildNotification()
        startForeground(WordbookPlayerConstants.PLAYER_NOTI_ID, notification)
    }

    /**
     * isDestroyed is set first so queued playItemAt calls return; the receiver is unregistered and
     * the player stopped and released, then the current entry is saved through syncPlayRecord
     * before the wake lock is released.
     */
    override fun onDestroy() {
        isDestroyed = true
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver)
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }
        syncPlayRecord()
        try {
            if (wakeLock != null && wakeLock!!.isHeld) {
                if (wakeLock != null) {
                    wakeLock!!.release()
                }
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }
        super.onDestroy()
    }

    override fun onUnbind(intent: Intent): Boolean {
        return super.onUnbind(intent)
    }

    /**
     * Writes the given texts into both layouts and reposts the notification under PLAYER_NOTI_ID.
     * A null or invalid entry name and a null sup leave the current lines untouched, except after
     * a rebuild, when lastEntryName and lastSup are written back; mean is not remembered across
     * rebuilds.
     */
    private fun updateNotification(
        entryName: String?,
        sup: String?,
        mean: String?,
        updateColor: Boolean,
        toggleButton: Boolean
    ) {
        // The notification is rebuilt from scratch every updateInterval updates
        updateCounter++
        val rebuilt = updateCounter % updateInterval == 0
        // Example: calls 1 to 99 only update the views; call 100 gives 100 % 100 == 0 and
        // rebuilds, as do calls 200, 300 and so on.
        if (rebuilt) {
            buildNotification()
        }

        var entryNameText = if (rebuilt && !BaseUtil.isValidString(entryName)) lastEntryName else entryName
        if (BaseUtil.isValidString(entryNameText)) {
            lastEntryName = entryNameText
            // Entry name and mean are cut to their first 200 characters.
            if (entryNameText!!.length > 200) {
                entryNameText = entryNameText.substring(0, 200)
            }
            if (compactRemoteViews != null) {
                compactRemoteViews!!.setTextViewText(
                    R.id.player_noti_content_entry_name,
                    entryNameText
                )
            }
            if (expandedRemoteViews != null) {
                expandedRemoteViews!!.setTextViewText(
                    R.id.player_noti_expand_content_entry_name,
                    entryNameText
                )
            }
        }

        var supText = if (rebuilt && sup == null) lastSup else sup
        if (supText != null) {
            lastSup = supText
            if (compactRemoteViews != null) {
                compactRemoteViews!!.setTextViewText(
                    R.id.player_noti_content_entry_sup,
                    supText
                )
            }
            if (expandedRemoteViews != null) {
                expandedRemoteViews!!.setTextViewText(
                    R.id.player_noti_expand_content_entry_sup,
                    supText
                )
            }
        }

        if (BaseUtil.isValidString(mean)) {
            var meanText = mean
            if (meanText!!.length > 200) {
                meanText = meanText.substring(0, 200)
            }
            if (expandedRemoteViews != null) {
                expandedRemoteViews!!.setTextViewText(
                    R.id.player_noti_expand_content_mean,
                    meanText
                )
            }
        }

        // The background color comes from WordbookPlayerUtil.getPlayingColor for the current
        // playlist index and dark mode, parsed by Color.parseColor; it is reapplied after a
        // rebuild because the new views lack it.
        if (updateColor || rebuilt) {
            if (compactRemoteViews != null) {
                compactRemoteViews!!.setInt(
                    R.id.player_noti_root_layer,
                    "setBackgroundColor",
                    Color.parseColor(
                        WordbookPlayerUtil.getPlayingColor(
                            currentPlaylistIndex,
                            BaseUtil.isDarkMode(applicationContext)
                        )
                    )
                )
            }
            if (expandedRemoteViews != null) {
                expandedRemoteViews!!.setInt(
                    R.id.player_noti_expand_root_layer,
                    "setBackgroundColor",
                    Color.parseColor(
                        WordbookPlayerUtil.getPlayingColor(
                            currentPlaylistIndex,
                            BaseUtil.isDarkMode(applicationContext)
                        )
                    )
                )
            }
        }

        // Rebuilt views already carry the right icon from buildNotification, so toggleButton only
        // matters between rebuilds.
        if (toggleButton) {
            if (compactRemoteViews != null) {
                compactRemoteViews!!.setImageViewResource(
                    R.id.player_noti_toggle_play_btn,
                    if (isPlaying) R.drawable.play_noti_pause else R.drawable.play_noti_start,
                )
            }
            if (expandedRemoteViews != null) {
                expandedRemoteViews!!.setImageViewResource(
                    R.id.player_noti_expand_toggle_play_btn,
                    if (isPlaying) R.drawable.play_noti_pause else R.drawable.play_noti_start,
                )
            }
        }

        if (notificationManager != null) {
            notificationManager!!.notify(WordbookPlayerConstants.PLAYER_NOTI_ID, notification)
        }
    }

    /**
     * Passes null as sup so the phonetic line keeps its current text.
     */
    private fun refreshNotification(
        entryName: String?,
        mean: String?,
        updateColor: Boolean,
        toggleButton: Boolean
    ) {
        updateNotification(entryName, null, mean, updateColor, toggleButton)
    }
}
