/*
 * Shows the play settings screen, bound through data binding to a new WordbookPlayerPresenter. The
 * screen closes itself when a PlaySettingStartEvent arrives. An instance created as first-time
 * also records, on that event, that settings have been shown. The host activity is kept from
 * onAttach to onDetach, only so the shared preferences can be reached. EventBus registration lasts
 * from onCreate to onDestroy.
 */
package wordbook.player.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager

import org.greenrobot.eventbus.ThreadMode

import app.ui.BaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.nhn.android.naverdic.wordbookplayer.R
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache
import com.nhn.android.naverdic.baselibrary.util.AceSender

import databinding.DataBindingIds as BR
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.PlaySettingStartEvent

import app.wordbook.player.WordbookPlayerPresenter

class PlayerSettingFragment : BaseFragment() {

  /**
   * Null before onAttach and after onDetach. saveFirstTimeFlag writes nothing while it is null.
   */
  private var activity: Activity? = null
  /**
   * True only when the arguments carry FIRST_TIME_TAG set to true, as newInstance(true) does.
   */
  private var firstTime = false

  override val layoutId: Int
    get() = R.layout.fragment_player_setting

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    this.activity = activity
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)
    if (arguments != null) {
      firstTime = arguments!!.getBoolean(FIRST_TIME_TAG)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The view comes from BaseFragment. If it is null, binding is skipped and null is returned.
    val view = super.onCreateView(inflater, container, savedInstanceState)
    val model = WordbookPlayerPresenter()

    // Saves the current play setting before the presenter is bound to the view.
    model.savePlaySetting()

    view?.let {
      val binding: ViewDataBinding? = DataBindingUtil.bind(it)

      binding?.setVariable(BR.presenter, model)
      // Applies the presenter to the views immediately, rather than on the next frame.
      binding?.executePendingBindings()
    }

    return view
  }

  override fun onDestroy() {
    AceSender.sendClick("pst.back")
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  override fun onDetach() {
    activity = null
    super.onDetach()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(e: PlaySettingStartEvent?) {
    // The flag is persisted only for a fragment created as first-time, and only once a PlaySettingStartEvent
    // arrives.
    if (firstTime) {
      saveFirstTimeFlag()
    }

    // fragmentManager is null when the fragment is not attached. In that case the event only saves
    // the flag and nothing is popped.
    val fm: FragmentManager? = fragmentManager
    if (fm != null) {
      fm.popBackStack()
    }
  }

  private fun saveFirstTimeFlag() {
    activity?.application?.getSharedPreferences("wordbook_player_module", Context.MODE_PRIVATE)?.let { pref ->
      if (!pref.getBoolean(DataCache.getPlaySettingKey(), false)) {
        pref.edit().apply {
          putBoolean(DataCache.getPlaySettingKey(), true)
          apply()
        }
      }
    }
  }

  companion object {
    const val FIRST_TIME_TAG = "FIRST_TIME_TAG"

    /**
     * Stores the flag in arguments, where onCreate reads it back into firstTime.
     */
    fun newInstance(firstTime: Boolean): PlayerSettingFragment {
      val fragment = PlayerSettingFragment()
      val argument = Bundle()
      argument.putBoolean(FIRST_TIME_TAG, firstTime)
      fragment.arguments = argument
      return fragment
    }
  }

}
