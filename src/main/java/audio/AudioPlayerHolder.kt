package audio

import player.SpeechPracticePlayer

/**
 * The speech practice player, one for the app: the screen gives it its handler and releases it
 * when the screen goes, and the screen's view model plays with the same one.
 */
object AudioPlayerHolder {
    val player = SpeechPracticePlayer()
}
