/*
 * Runs as a foreground service for audio playback. onCreate promotes the service at once with a
 * notification that, when tapped, brings back the activity named by
 * dicWebViewActivityComponentName, and bound clients reach the running instance through
 * LocalBinder.
 */
package com.nhn.android.naverdic.service

import Be.c_2
import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.nhn.android.naverdic.R
import d2.F_2
import qualifier.WebViewActivityComponent

@lf.b_2
class AudioPlaybackService : c_2() {

    /**
     * Binder that gives clients direct access to this service.
     */
    inner class LocalBinder : Binder() {
        // Return this instance of AudioPlaybackService so clients can call public methods.
        fun getService(): AudioPlaybackService = this@AudioPlaybackService
    }

    override fun onBind(intent: Intent?): IBinder {
        // Every bind returns the same LocalBinder; the property is set during construction, so it
        // is ready here even though it is declared below.
        return binder
    }

    // Binder given to clients.
    private val binder = LocalBinder()

    override fun onCreate() {
        super.onCreate()
        // Runs on every creation of the service; startForeground rejects an id of 0, which
        // NOTIFICATION_ID avoids.
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    private fun buildNotification(): Notification {
        val intent = Intent().apply {
            component = dicWebViewActivityComponentName
            // If the activity is already in its task, the activities above it are closed and the
            // existing instance gets the intent instead of a new one being created.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = F_2.n_2(this, CHANNEL_ID)
            .O(
                getString(R.string.notification_audio_playback_title)
            )
            .N(
                getString(R.string.notification_audio_playback_content)
            )
            .t0(R.drawable.play_noti_icon)
            .M(pendingIntent)
            .h()
        return notification
    }

    /**
     * lateinit, so it must be assigned before onCreate builds the notification, or reading it
     * throws UninitializedPropertyAccessException.
     */
    @vg.a_2
    @WebViewActivityComponent
    lateinit var dicWebViewActivityComponentName: ComponentName

    companion object {
        const val NOTIFICATION_ID = 123
        const val CHANNEL_ID = "audio_playback_channel"
    }
}
