/*
 * Exposes a PlaySetting to data binding through Bindable flags and setters that write numeric
 * codes into it. The is* methods compare play order, content type, interval and repeat count
 * against fixed codes. Each setter writes its code only when its argument is true and the stored
 * code differs, so passing false never clears anything. Play-order and repeat setters then
 * recompute their cached flags and notify each one, while content-type and interval setters send
 * only the shared playChanged notification. init fills the cached flags from the setting.
 */
package app.wordbook.player

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import databinding.DataBindingIds
import com.nhn.android.naverdic.wordbookplayer.entities.PlaySetting

class PlaySettingViewModel (@JvmField val playSetting: PlaySetting) : BaseObservable() {

    /**
     * These flags are cached copies that change only through the refresh methods or direct
     * assignment, so they go stale if playSetting is changed outside this class.
     */
    @get:Bindable
    var shuffleChecked = false
    @get:Bindable
    var sequentialChecked = false
    @get:Bindable
    var repeatAllChecked = false
    @get:Bindable
    var repeatOffChecked = false
    /**
     * Not refreshed anywhere in this class; it starts false and is not derived from the setting
     * here.
     */
    @get:Bindable
    var autoPlayChecked = false

    init {
        // No callbacks can be registered during construction, so these notifications only fill the
        // flags.
        this.refreshRepeatChecks()
        this.refreshPlayModeChecks()
    }

    /**
     * Each flag is set before its notification so listeners read the new value; isRepeatSingle has
     * no cached flag, so repeat count 2 leaves both flags false.
     */
    fun refreshRepeatChecks() {
        this.repeatAllChecked = isRepeatAll()
        this.notifyPropertyChanged(DataBindingIds.repeatAllChecked)
        this.repeatOffChecked = isRepeatOff()
        this.notifyPropertyChanged(DataBindingIds.repeatOffChecked)
    }

    /**
     * isLoopMode has no cached flag, so play order 2 leaves both flags false.
     */
    fun refreshPlayModeChecks() {
        this.shuffleChecked = isShuffleMode()
        this.notifyPropertyChanged(DataBindingIds.shuffleChecked)
        this.sequentialChecked = isSequential()
        this.notifyPropertyChanged(DataBindingIds.sequentialChecked)
    }

    /**
     * One id covers content-type and interval changes alike, so listeners must re-read whichever
     * values they show.
     */
    fun notifyPlayChanged() {
        this.notifyPropertyChanged(DataBindingIds.playChanged)
    }

    fun isSequential(): Boolean {
        return playSetting.getPlayOrder() == 1
    }

    fun isShuffleMode(): Boolean {
        return playSetting.getPlayOrder() == 3
    }

    fun isLoopMode(): Boolean {
        return playSetting.getPlayOrder() == 2
    }

    fun isPlayOff(): Boolean {
        return playSetting.getPlayContentType() == 0
    }

    fun isRepeatOne(): Boolean {
        return playSetting.getPlayContentType() == 1
    }

    /**
     * Content types 13 and 12 here are the same codes that applyShuffleOn and applyAutoPlayOn
     * write, so applyShuffleOn(true) makes isPlayFirst return true.
     */
    fun isPlayFirst(): Boolean {
        return playSetting.getPlayContentType() == 13
    }

    fun isAutoPlayOn(): Boolean {
        return playSetting.getPlayContentType() == 12
    }

    fun isSpeedNormal(): Boolean {
        return playSetting.getInterval() == 1
    }

    fun isSpeedDouble(): Boolean {
        return playSetting.getInterval() == 2
    }

    fun isRepeatOff(): Boolean {
        return playSetting.getRepeatCount() == 1
    }

    fun isRepeatAll(): Boolean {
        return playSetting.getRepeatCount() == 3
    }

    fun isRepeatSingle(): Boolean {
        return playSetting.getRepeatCount() == 2
    }

    /**
     * Example: with play order 3, setSequentialMode(true) writes 1, after which the refresh makes
     * sequentialChecked true and shuffleChecked false; setSequentialMode(false) does nothing.
     */
    fun setSequentialMode(sequentialMode: Boolean) {
        if (playSetting.getPlayOrder() != 1 && sequentialMode) {
            playSetting.setPlayOrder(1)
            this.refreshPlayModeChecks()
        }
    }

    fun setShuffleMode(shuffleMode: Boolean) {
        if (playSetting.getPlayOrder() != 3 && shuffleMode) {
            playSetting.setPlayOrder(3)
            this.refreshPlayModeChecks()
        }
    }

    fun setLoopMode(loopMode: Boolean) {
        if (playSetting.getPlayOrder() != 2 && loopMode) {
            playSetting.setPlayOrder(2)
            this.refreshPlayModeChecks()
        }
    }

    /**
     * Content-type setters have no cached flags to refresh, so only playChanged is sent.
     */
    fun setPlayOff(playOff: Boolean) {
        if (playOff && playSetting.getPlayContentType() != 0) {
            playSetting.setPlayContentType(0)
            this.notifyPlayChanged()
        }
    }

    fun applyRepeatOne(repeatOne: Boolean) {
        if (repeatOne && playSetting.getPlayContentType() != 1) {
            playSetting.setPlayContentType(1)
            this.notifyPlayChanged()
        }
    }

    fun applyShuffleOn(shuffleOn: Boolean) {
        if (shuffleOn && playSetting.getPlayContentType() != 13) {
            playSetting.setPlayContentType(13)
            this.notifyPlayChanged()
        }
    }

    fun applyAutoPlayOn(autoPlayOn: Boolean) {
        if (autoPlayOn && playSetting.getPlayContentType() != 12) {
            playSetting.setPlayContentType(12)
            this.notifyPlayChanged()
        }
    }

    /**
     * Interval codes 1 and 2 are the only values these two checks and setters use.
     */
    fun applySpeedNormal(speedNormal: Boolean) {
        if (playSetting.getInterval() != 1 && speedNormal) {
            playSetting.setInterval(1)
            this.notifyPlayChanged()
        }
    }

    fun applySpeedDouble(speedDouble: Boolean) {
        if (playSetting.getInterval() != 2 && speedDouble) {
            playSetting.setInterval(2)
            this.notifyPlayChanged()
        }
    }

    /**
     * Repeat setters refresh both repeat flags, so the previously checked one is turned off.
     */
    fun applyRepeatAllOn(repeatAllOn: Boolean) {
        if (playSetting.getRepeatCount() != 3 && repeatAllOn) {
            playSetting.setRepeatCount(3)
            this.refreshRepeatChecks()
        }
    }

    fun applyRepeatSingleOn(repeatSingleOn: Boolean) {
        if (playSetting.getRepeatCount() != 2 && repeatSingleOn) {
            playSetting.setRepeatCount(2)
            this.refreshRepeatChecks()
        }
    }

    fun applyRepeatOffOn(repeatOffOn: Boolean) {
        if (playSetting.getRepeatCount() != 1 && repeatOffOn) {
            playSetting.setRepeatCount(1)
            this.refreshRepeatChecks()
        }
    }
}
