/*
 * Runs audio playback as a foreground service. On creation it promotes itself with a notification
 * whose tap reopens an injected activity component. Bound clients get a LocalBinder whose
 * getService returns this same instance.
 */
package com.nhn.android.naverdic.feature.pronplayer.service

import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.nhn.android.naverdic.R

import com.nhn.android.naverdic.core.common.di.DicWebviewActivityComponent as DicWebViewActivityName

import javax.inject.Inject

import androidx.core.app.NotificationCompat

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AudioPlaybackService : HiltAudioPlaybackService() {
    companion object {
        const val AUDIO_PLAYBACK_CHANNEL_ID = "audio_playback_channel"
        const val NOTIFICATION_ID = 123
    }

    @Inject
    @DicWebViewActivityName
    lateinit var dicWebViewActivityComponentName : ComponentName

    @JvmField
    val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    inner class LocalBinder : Binder() {
        fun getService(): AudioPlaybackService = this@AudioPlaybackService
    }

    override fun onCreate() {
        // Must come before createNotification, because this is where the injected component name
        // gets set.
        super.onCreate()
        val notification = createNotification()
        startForeground(NOTIFICATION_ID, notification)
    }

    fun createNotification(): Notification {
        val notificationIntent = Intent().apply {
            setComponent(dicWebViewActivityComponentName)
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the activity and clears the
            // activities above it, rather than stacking a new one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // FLAG_IMMUTABLE is required when targeting Android 12 or later. Request code 0 makes
        // repeated calls update the same PendingIntent.
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        return NotificationCompat.Builder(this, AUDIO_PLAYBACK_CHANNEL_ID)
            .setContentTitle(getString(R.string.notification_audio_playback_title))
            .setContentText(getString(R.string.notification_audio_playback_content))
            .setSmallIcon(R.drawable.play_noti_icon)
            .setContentIntent(pendingIntent)
            .build()
    }

}
