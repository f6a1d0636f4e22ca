package app.wordbook.player

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import databinding.DataBindingIds
import playsetting.PlaySetting

/**
 * The checked flags are cached copies of playSetting and change only when a refresh method runs.
 */
class PlaySettingViewModel (@JvmField val playSetting: PlaySetting) : BaseObservable() {

    @get:Bindable
    var shuffleChecked = false
    @get:Bindable
    var sequentialChecked = false
    @get:Bindable
    var repeatAllChecked = false
    @get:Bindable
    var repeatOffChecked = false
    @get:Bindable
    var autoPlayChecked = false

    /**
     * The flags are filled from playSetting here; autoPlayChecked is left false.
     */
    init {
        this.refreshRepeatChecks()
        this.refreshPlayModeChecks()
    }

    /**
     * Each field is set before its notification, so a binding that reads it on the callback sees
     * the new value.
     */
    fun refreshRepeatChecks() {
        this.repeatAllChecked = isRepeatAll()
        this.notifyPropertyChanged(DataBindingIds.repeatAllChecked)
        this.repeatOffChecked = isRepeatOff()
        this.notifyPropertyChanged(DataBindingIds.repeatOffChecked)
    }

    fun refreshPlayModeChecks() {
        this.shuffleChecked = isShuffleMode()
        this.notifyPropertyChanged(DataBindingIds.shuffleChecked)
        this.sequentialChecked = isSequential()
        this.notifyPropertyChanged(DataBindingIds.sequentialChecked)
    }

    /**
     * Play option and speed changes use this single id because they have no cached flag of their
     * own.
     */
    fun notifyPlayChanged() {
        this.notifyPropertyChanged(DataBindingIds.playChanged)
    }

    fun isSequential(): Boolean {
        return playSetting.getMode() == 1
    }

    fun isShuffleMode(): Boolean {
        return playSetting.getMode() == 3
    }

    fun isLoopMode(): Boolean {
        return playSetting.getMode() == 2
    }

    fun isPlayOff(): Boolean {
        return playSetting.getPlayOption() == 0
    }

    fun isRepeatOne(): Boolean {
        return playSetting.getPlayOption() == 1
    }

    fun isPlayFirst(): Boolean {
        return playSetting.getPlayOption() == 13
    }

    fun isAutoPlayOn(): Boolean {
        return playSetting.getPlayOption() == 12
    }

    fun isSpeedNormal(): Boolean {
        return playSetting.getSpeed() == 1
    }

    fun isSpeedDouble(): Boolean {
        return playSetting.getSpeed() == 2
    }

    fun isRepeatOff(): Boolean {
        return playSetting.getRepeat() == 1
    }

    fun isRepeatAll(): Boolean {
        return playSetting.getRepeat() == 3
    }

    fun isRepeatSingle(): Boolean {
        return playSetting.getRepeat() == 2
    }

    /**
     * Passing false never clears a mode; re-selecting the current mode writes and notifies
     * nothing.
     */
    fun setSequentialMode(sequentialMode: Boolean) {
        if (playSetting.getMode() != 1 && sequentialMode) {
            playSetting.setMode(1)
            this.refreshPlayModeChecks()
        }
    }

    fun setShuffleMode(shuffleMode: Boolean) {
        if (playSetting.getMode() != 3 && shuffleMode) {
            playSetting.setMode(3)
            this.refreshPlayModeChecks()
        }
    }

    fun setLoopMode(loopMode: Boolean) {
        if (playSetting.getMode() != 2 && loopMode) {
            playSetting.setMode(2)
            this.refreshPlayModeChecks()
        }
    }

    fun setPlayOff(playOff: Boolean) {
        // All play options share one field, so setting one replaces another: applyAutoPlayOn(true)
        // after applyRepeatOne(true) makes isRepeatOne false.
        if (playOff && playSetting.getPlayOption() != 0) {
            playSetting.setPlayOption(0)
            this.notifyPlayChanged()
        }
    }

    fun applyRepeatOne(repeatOne: Boolean) {
        if (repeatOne && playSetting.getPlayOption() != 1) {
            playSetting.setPlayOption(1)
            this.notifyPlayChanged()
        }
    }

    fun applyShuffleOn(shuffleOn: Boolean) {
        if (shuffleOn && playSetting.getPlayOption() != 13) {
            playSetting.setPlayOption(13)
            this.notifyPlayChanged()
        }
    }

    fun applyAutoPlayOn(autoPlayOn: Boolean) {
        if (autoPlayOn && playSetting.getPlayOption() != 12) {
            playSetting.setPlayOption(12)
            this.notifyPlayChanged()
        }
    }

    fun applySpeedNormal(speedNormal: Boolean) {
        if (playSetting.getSpeed() != 1 && speedNormal) {
            playSetting.setSpeed(1)
            this.notifyPlayChanged()
        }
    }

    fun applySpeedDouble(speedDouble: Boolean) {
        if (playSetting.getSpeed() != 2 && speedDouble) {
            playSetting.setSpeed(2)
            this.notifyPlayChanged()
        }
    }

    /**
     * The refresh updates the all and off flags; the single value has no cached flag.
     */
    fun applyRepeatAllOn(repeatAllOn: Boolean) {
        if (playSetting.getRepeat() != 3 && repeatAllOn) {
            playSetting.setRepeat(3)
            this.refreshRepeatChecks()
        }
    }

    fun applyRepeatSingleOn(repeatSingleOn: Boolean) {
        if (playSetting.getRepeat() != 2 && repeatSingleOn) {
            playSetting.setRepeat(2)
            this.refreshRepeatChecks()
        }
    }

    fun applyRepeatOffOn(repeatOffOn: Boolean) {
        if (playSetting.getRepeat() != 1 && repeatOffOn) {
            playSetting.setRepeat(1)
            this.refreshRepeatChecks()
        }
    }
}
