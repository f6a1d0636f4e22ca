/*
 * Edits play settings on a clone of the cached play state, so changes stay out of the cache until
 * savePlaySetting writes the model's setting back and syncs it. If cloning fails, the shared
 * cached object is used and edits reach the cache at once. A property callback marks
 * autoPlayChecked after the first change. onPlayClicked posts a start event and then saves.
 */
package app.wordbook.player

import android.view.View
import androidx.databinding.Observable
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache
import databinding.DataBindingIds
import org.greenrobot.eventbus.EventBus
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.PlaySettingStartEvent
import logging.AppLog

class WordbookPlayerPresenter() {
	@JvmField
	val playModel: PlaySettingViewModel

	init {
		// This first read is the fallback kept when clone throws.
		var userSettings = DataCache.getPlayState()
		try {
			userSettings = DataCache.getPlayState().clone()
		} catch (e: CloneNotSupportedException) {
			AppLog.debug(e.stackTraceToString())
		}
		this.playModel = PlaySettingViewModel(userSettings)
		playModel.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
			override fun onPropertyChanged(sender: Observable, i: Int) {
				// The guard makes the callback act once; its own notify call re-enters the
				// callback, but the flag is already true, so the recursion stops.
				if (!playModel.autoPlayChecked) {
					playModel.autoPlayChecked = true
					playModel.notifyPropertyChanged(DataBindingIds.playChanged)
				}
			}
		})
	}

	fun onPlayClicked(view: View?) {
		val e = PlaySettingStartEvent()
		EventBus.getDefault().post(e)
		this.savePlaySetting()
	}

	fun savePlaySetting() {
		// The model's setting object is handed to the cache as it is.
		DataCache.setPlayState(playModel.playSetting)
		DataCache.syncPlaySettingToServer()
	}
}
