package audio

import android.os.Handler
import com.nhn.android.naverdic.baselibrary.util.AudioEventListener
import com.nhn.android.naverdic.module.lanrarex.media.AudioTrackPlayer
import java.io.File

/**
 * The accent practice player: plays a recorded or downloaded WAV file through the pronunciation
 * evaluation's AudioTrack player; the screen's handler hears 1793 (started), 1795 (finished) and
 * 1796 (the file is missing).
 */
object SessionManager {
    val player = Player()

    class Player {
        private var handler: Handler? = null

        fun setCallbackHandler(handler: Handler?) {
            this.handler = handler
        }

        fun play(path: String?) {
            if (path == null || !File(path).exists()) {
                handler?.sendEmptyMessage(1796)
                return
            }
            AudioTrackPlayer.INSTANCE.setListener(AudioEventListener { msg ->
                if (msg.what == 1793 || msg.what == 1795) handler?.sendEmptyMessage(msg.what)
                true
            })
            AudioTrackPlayer.INSTANCE.startPlay(path)
        }

        fun stop() {
            AudioTrackPlayer.INSTANCE.stopPlay()
        }
    }
}
