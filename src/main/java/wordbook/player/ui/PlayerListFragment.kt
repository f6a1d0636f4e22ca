/*
 * Shows the cached wordbook playlist in a ListView, highlights the playing item and asks DataUtil
 * to fetch more when missing items come into view. PlaylistAdapter is filled from DataCache.items
 * when the view is built. A successful WordbookDataEvent reloads those items. A PlayIndexEvent
 * moves the highlight and recentres the list. Tapping a row posts a START PlayEvent carrying that
 * position. The fragment is on the EventBus from onCreate to onDestroy, so events can reach it
 * whenever it exists.
 */
package wordbook.player.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import java.util.Locale

import org.greenrobot.eventbus.ThreadMode

import app.ui.BaseFragment

import com.nhn.android.naverdic.wordbookplayer.R
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache
import com.nhn.android.naverdic.wordbookplayer.utils.DataUtil
import com.nhn.android.naverdic.wordbookplayer.utils.WordbookPlayerUtil
import com.nhn.android.naverdic.baselibrary.util.AceSender

import app.playlist.PlaylistAdapter

import com.nhn.android.naverdic.wordbookplayer.eventbus.events.PlayEvent as PlayerStateEvent
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.DataEvent as WordbookDataEvent
import com.nhn.android.naverdic.wordbookplayer.eventbus.events.PlayIndexEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.dictionary.model.WordbookItem

class PlayerListFragment : BaseFragment() {
  /**
   * Index of the playing item. It is read from arguments, becoming -1 if the key is absent, and
   * stays 0 when there are no arguments. PlayIndexEvent replaces it.
   */
  private var playIndex: Int = 0
  private var listView: ListView? = null
  /**
   * Last values reported by onScroll. updateLoadingState uses them to decide which items to check.
   */
  private var firstVisibleItem = 0
  private var visibleItemCount = 0

  /**
   * Cleared after the first onScroll that reports more than 20 visible rows, so that scroll-driven
   * load check runs at most once per fragment.
   */
  private var firstScrollPending = true

  private var adapter: PlaylistAdapter? = null

  override val layoutId: Int
    get() = R.layout.fragment_player_list

  private fun setupViews() {
    mRootView.findViewById<ImageView>(R.id.play_list_top_btn)!!.setOnClickListener { scrollToTop(it) }
    // The total comes from DataCache.totalCount, not from the adapter. It is comma-formatted
    // before being placed into the string resource.
    mRootView.findViewById<TextView>(R.id.play_list_count_num)!!.text =
      String.format(Locale.US, getString(R.string.player_list_item_count), WordbookPlayerUtil.getCommaString(DataCache.totalCount))
    mRootView.findViewById<View>(R.id.player_list_close_btn)!!.setOnClickListener { dismissList(it) }
    listView = mRootView.findViewById(R.id.play_list_content)

    val items: Array<WordbookItem?>? = DataCache.items
    // No adapter is set when the cache has no items. updateLoadingState returns early while
    // adapter is null.
    adapter = if (items != null) PlaylistAdapter(context!!, items, playIndex) else null
    listView?.adapter = adapter

    listView?.setOnScrollListener(object : AbsListView.OnScrollListener {
      override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        this@PlayerListFragment.firstVisibleItem = firstVisibleItem
        this@PlayerListFragment.visibleItemCount = visibleItemCount

        // Scroll callbacks that report 20 or fewer visible rows leave the flag set, so a later
        // callback can still trigger the check.
        if (firstScrollPending && visibleItemCount > 20) {
          updateLoadingState()
          firstScrollPending = false
        }
      }

      override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // After the first check, loading is checked only when scrolling stops, not on every scroll
        // callback.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          updateLoadingState()
        }
      }
    })

    // The tapped row is highlighted at once. playIndex itself stays unchanged until a
    // PlayIndexEvent arrives.
    listView?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
      val state = PlayerStateEvent(PlayerStateEvent.Status.START)
      state.setPlayingItemIndex(position)
      EventBus.getDefault().post(state)

      adapter?.setHighlightedIndex(position)
      adapter?.notifyDataSetChanged()

      AceSender.sendClick("plt.word")
    }

    // Runs during onCreateView, before the list is laid out, so centerCurrentItem usually takes
    // its fallback offset here.
    centerCurrentItem()
  }

  private fun scrollToTop(view: View) {
    listView?.setSelection(0)
  }

  private fun dismissList(view: View) {
    parentFragmentManager.popBackStack()
  }

  private fun centerCurrentItem() {
    listView?.let {
      val visibleItems = it.lastVisiblePosition - it.firstVisiblePosition
      // Example: rows 10 to 21 visible gives a span of 11 and an offset of 5, so playIndex 30
      // selects row 25. If the span is not positive, as before layout, 6 is used instead.
      val offset = if (visibleItems > 0) visibleItems / 2 else 6
      val newIndex = playIndex - offset
      // Targets of 0 or below, such as playIndex -1 or an item near the top, leave the scroll
      // position as it is.
      if (newIndex > 0) {
        it.setSelection(newIndex)
      }
    }
  }

  private fun updateLoadingState() {
    val adapter = adapter ?: return
    val firstItem = firstVisibleItem
    // This is the index just after the visible range. Example: first visible 10 with 12 visible
    // gives 22.
    val lastItem = firstVisibleItem + visibleItemCount
    // A range that runs past the adapter's count makes the check look at item 0 instead. Example:
    // with 100 items, 22 is checked. With 20 items, 0 is checked.
    val targetIndex = if (lastItem > adapter!!.count) 0 else lastItem

    val scrollingItem = adapter!!.getDataItem(firstItem)
    val targetItem = adapter!!.getDataItem(targetIndex)

    // Ask DataUtil to fetch when the first visible item or the item after the visible range is missing.
    if (targetItem == null) {
      DataUtil.fetchPlayListAsync(false)
    }

    // Both fetches can be requested in the same call when both items are missing.
    if (scrollingItem == null) {
      DataUtil.fetchPlayListAsync(true)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)
    if (arguments != null) {
      playIndex = arguments!!.getInt(PLAY_ITEM_INDEX_TAG, -1)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    super.onCreateView(inflater, container, savedInstanceState)
    setupViews()
    return mRootView
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    AceSender.sendClick("plt.back")
    super.onDestroy()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(dataEvent: WordbookDataEvent) {
    // Other statuses are ignored. A null cache keeps the adapter's current items but still
    // refreshes the list.
    if (dataEvent.getStatus() == WordbookDataEvent.Status.SUCCESS) {
      val items: Array<WordbookItem?>? = DataCache.items
      if (items != null) {
        adapter?.setItems(items)
      }
      adapter?.notifyDataSetChanged()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(playIndexEvent: PlayIndexEvent) {
    // Stored so that centerCurrentItem below, and any later call, centres on the new item.
    playIndex = playIndexEvent.getPlayIndex()
    adapter?.setHighlightedIndex(playIndex)
    adapter?.notifyDataSetChanged()

    centerCurrentItem()
  }

  companion object {
    const val PLAY_ITEM_INDEX_TAG = "PLAY_ITEM_INDEX_TAG"

    /**
     * Stores the index in arguments, where onCreate reads it back into playIndex.
     */
    fun newInstance(itemIndex: Int): PlayerListFragment {
      val fragment = PlayerListFragment()
      val argument = Bundle()
      argument.putInt(PLAY_ITEM_INDEX_TAG, itemIndex)
      fragment.arguments = argument
      return fragment
    }
  }
}
