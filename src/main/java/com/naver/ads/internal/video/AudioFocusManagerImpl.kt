/*
 * Implements AudioFocusController over the platform AudioManager using an AudioFocusRequest.
 * requestAudioFocus keeps the request only when focus is granted, and abandonAudioFocusIfHeld
 * releases that same request and clears it. enable sets the listener that focus changes, delivered
 * on eventHandler, are forwarded to, and disable abandons focus before dropping that listener.
 */
package com.naver.ads.internal.video

import ads.video.AudioFocusController
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Handler

/**
 * Written from its caller (AudioFocusController.create): asks the system for transient audio focus
 * for an ad's sound and gives it back; while enabled, a listener hears when focus is lost.
 */
internal class AudioFocusManagerImpl(context: Context, private val eventHandler: Handler) : AudioFocusController {

    /**
     * When the manager is null, no request is ever granted and abandoning does nothing.
     */
    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    private var listener: AudioFocusController.AudioFocusListener? = null
    /**
     * Non-null only while focus is held, and it also blocks a repeated request.
     */
    private var focusRequest: AudioFocusRequest? = null

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { change ->
        when (change) {
            // Both permanent and transient loss reach onAudioFocusLoss, and other changes such as
            // a gain or ducking are ignored.
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> listener?.onAudioFocusLoss()
            AudioManager.AUDIOFOCUS_NONE -> listener?.onAudioFocusNone()
        }
    }

    override fun disable() {
        abandonAudioFocusIfHeld()
        listener = null
    }

    override fun enable(audioFocusListener: AudioFocusController.AudioFocusListener) {
        listener = audioFocusListener
    }

    override fun requestAudioFocus() {
        if (focusRequest != null) return
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build(),
            )
            .setOnAudioFocusChangeListener(focusChangeListener, eventHandler)
            .build()
        // Any result other than granted leaves focusRequest null, so a later call asks again.
        if (audioManager?.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusRequest = request
        }
    }

    override fun abandonAudioFocusIfHeld() {
        val request = focusRequest ?: return
        audioManager?.abandonAudioFocusRequest(request)
        focusRequest = null
    }

    override fun getAudioFocusChangeCallbacks(): AudioFocusController.AudioFocusListener? = listener
}
