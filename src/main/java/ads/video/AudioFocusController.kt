/*
 * Declares the audio focus contract, with a listener set through enable and focus requested or
 * abandoned on demand; the factory returns an AudioFocusManagerImpl built from a context and event
 * handler.
 */
package ads.video

import android.content.Context
import android.os.Handler
import com.naver.ads.internal.video.AudioFocusManagerImpl

interface AudioFocusController {
    fun disable()
    fun enable(audioFocusListener: AudioFocusListener)
    fun requestAudioFocus()
    fun abandonAudioFocusIfHeld()

    fun getAudioFocusChangeCallbacks(): AudioFocusListener?

    interface AudioFocusListener {
        fun onAudioFocusLoss()
        fun onAudioFocusNone()
    }

    companion object AudioFocusControllerFactory {
        @JvmStatic
        fun create(context: Context, eventHandler: Handler): AudioFocusController {
            // Each call builds a new instance; nothing is cached here.
            return AudioFocusManagerImpl(context, eventHandler)
        }
    }
}
