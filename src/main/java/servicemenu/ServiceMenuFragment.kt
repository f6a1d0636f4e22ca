/*
 * Shows a bottom layer with two tabs, favourite dictionaries and recently viewed ones, each in a
 * grid list, and lets the user resize, expand or close it by dragging or tapping a handle bar. Tab
 * changes go through showFavoriteDicts and showRecentDicts, which swap visibility and store the
 * chosen tab in GlobalSetting, so onCreateView reopens the same tab. Close and full-list requests
 * leave as MenuEvent posts on EventBus. Favourite-list changes and the full list's closing come
 * back in through the two subscribers. The column count comes from the content layer's width, so
 * the layout managers are attached only after a post and are updated after a configuration change.
 */
package servicemenu

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.util.RecentDictInfoHolder
import com.nhn.android.naverdic.core.common.util.ext.requestAccessibilityFocus
import com.nhn.android.naverdic.model.ServiceMenuHelper
import app.binding.ServiceMenuBinding
import di.GlobalSetting
import app.ixrino.FavoritePopupAdapter
import app.ixrino.RecentPopupAdapter
import app.ui.widget.MenuEvent
import app.ui.widget.FavoriteDictEvent
import kotlin.math.abs
import logging.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ServiceMenuFragment : Fragment() {
    private lateinit var binding: ServiceMenuBinding
    /**
     * Built on first use from the favourites list held at that moment; later changes reach it only
     * through setFavoriteDicts in the FavoriteDictEvent handler.
     */
    private val favoriteAdapter: FavoritePopupAdapter by lazy {
        FavoritePopupAdapter(GlobalSetting.getFavoriteDictList())
    }
    /**
     * Starts with the recent list read at first use; showRecentDicts replaces that list each time
     * the recent tab is drawn with entries.
     */
    private val recentAdapter: RecentPopupAdapter by lazy {
        RecentPopupAdapter(RecentDictInfoHolder.getRecentReversed())
    }
    /**
     * The column count comes from the content layer's width at first access, which is zero before
     * layout; applyLayoutManagers, run through post, is that first access.
     */
    private val favoriteLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(
            binding.contentLayer.context,
            ServiceMenuHelper.calculateGridColumns(binding.contentLayer.context, binding.contentLayer.width)
        )
    }
    private val recentLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(
            binding.contentLayer.context,
            ServiceMenuHelper.calculateGridColumns(binding.contentLayer.context, binding.contentLayer.width)
        )
    }
    /**
     * Returns the height of binding.layer, which is zero before layout; reading it before
     * onCreateView has set the lateinit binding throws.
     */
    val handlerBarHeight: Int get() = binding.layer.height
    // The words beside the settings and delete-history shapes, shown and hidden with them.
    private val settingWord: View get() = binding.root.findViewById<View>(R.id.service_menu_setting_tv)!!
    private val historyDeleteWord: View get() = binding.root.findViewById<View>(R.id.service_menu_history_del_tv)!!
    /**
     * Both grids get the same count, computed from the content layer's width at call time.
     */
    private fun updateSpanCount() {
        val spanCount = ServiceMenuHelper.calculateGridColumns(binding.contentLayer.context, binding.contentLayer.width)
        favoriteLayoutManager.spanCount = spanCount
        recentLayoutManager.spanCount = spanCount
    }
    /**
     * Reached only for touches that no child claimed, since the layer consumes everything on it,
     * so a finger lifted outside the layer posts CLOSE_MENU. Returning true claims the whole
     * gesture, so the later moves and the up event arrive here.
     */
    fun onRootTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_MENU))
            binding.root.performClick()
        }
        return true
    }

    /**
     * Set on the layer so that touches inside it are claimed there and never fall through to the
     * root listener that closes the menu.
     */
    private fun consumeTouch(v: View, event: MotionEvent): Boolean {
        return true
    }
    /**
     * The two lazy managers are first accessed here.
     */
    private fun applyLayoutManagers() {
        binding.favoriteRecycler.layoutManager = favoriteLayoutManager
        binding.recentRecycler.layoutManager = recentLayoutManager
    }
    private fun onFavoriteTabClick(view: View) {
        showFavoriteDicts()
    }
    private fun onRecentTabClick(view: View) {
        showRecentDicts()
    }
    /**
     * This fragment only posts OPEN_ALL_EDIT_MENU and logs it; opening the edit list is left to
     * the event's subscribers.
     */
    private fun onFavoriteEditClick(view: View) {
        EventBus.getDefault().post(MenuEvent(MenuEvent.Type.OPEN_ALL_EDIT_MENU))
        AceSender.sendEvent("srvpop", "popfavedit")
    }
    /**
     * After clearing, showRecentDicts finds length() zero, hides the delete button, its word and
     * the list, and shows the no-recent hint.
     */
    private fun onRecentDeleteClick(view: View) {
        RecentDictInfoHolder.clearRecent()
        showRecentDicts()
        AceSender.sendEvent("srvpop", "poprecdel")
    }
    /**
     * The params object is taken now and set 200 ms after OPEN_ALL_MENU is posted; WRAP_CONTENT
     * undoes any fixed height a drag left behind.
     */
    private fun onExpandClick(view: View) {
        EventBus.getDefault().post(MenuEvent(MenuEvent.Type.OPEN_ALL_MENU))
        val contentLayerParams = binding.contentLayer.layoutParams
        binding.contentLayer.postDelayed({
            contentLayerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            binding.contentLayer.layoutParams = contentLayerParams
        }, 200L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; the favourites handler touches only the adapter, not the binding. The menu
        // handler draws the recent tab through the binding, which onCreateView has set by then.
        EventBus.getDefault().register(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the root gets no layout params from container here.
        binding = ServiceMenuBinding.inflate(inflater)
        // 루트 영역의 터치이벤트를 별도 처리하여 외부영역에서 발생한 경우에는 레이어 닫기 처리
        binding.root.setOnTouchListener { v, event -> onRootTouch(v, event) }
        binding.layer.setOnTouchListener { v, event -> consumeTouch(v, event) }
        // 즐겨찾기사전 어댑터 등록
        try {
            // A failure while building or setting the favourites adapter is logged, and the view
            // is still returned with that list lacking an adapter.
            binding.favoriteRecycler.adapter = favoriteAdapter
        } catch (e: Exception) {
            AppLog.error(e.stackTraceToString())
        }
        binding.recentRecycler.adapter = recentAdapter
        // Deferred so that the lazy managers read the content layer's width after this call, not
        // now, while the view is unmeasured and its width is zero.
        binding.contentLayer.post { applyLayoutManagers() }
        // Favourites start out selected; the tab choice below then sets the real selection.
        binding.favoriteIcon.isSelected = true
        binding.favoriteText.isSelected = true
        binding.favoriteButton.setOnClickListener { onFavoriteTabClick(it) }
        binding.recentButton.setOnClickListener { onRecentTabClick(it) }
        binding.settingButton.setOnClickListener { onFavoriteEditClick(it) }
        binding.historyDeleteButton.setOnClickListener { onRecentDeleteClick(it) }
        binding.handlerBar.setOnClickListener { onExpandClick(it) }
        // 핸들러바 터치이벤트를 처리하여 시작점과의 상대적인 거리를 계산해서 최대/최소 기능을 담당한다.
        binding.handlerBar.setOnTouchListener(object: View.OnTouchListener {
            // On release, a distance below moveThreshold counts as a tap, one above tapThreshold
            // as a close or open command, and anything between snaps back. Both values come from
            // BaseUtil.dpToPx for 60f and 2f.
            private val tapThreshold = BaseUtil.dpToPx(binding.handlerBar.context, 60f)
            private val moveThreshold = BaseUtil.dpToPx(binding.handlerBar.context, 2f)
            // startY is in the bar's own coordinates and drives live resizing; startRawY is in
            // screen coordinates and decides the outcome on release.
            private var startY = 0f
            private var startRawY = 0f
            private fun resetLayoutHeight(params: ViewGroup.LayoutParams) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.contentLayer.layoutParams = params
            }
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        startRawY = event.rawY
                        startY = event.y
                        // The pressed image stays until ACTION_UP or ACTION_CANCEL swaps it back;
                        // the logged label tells which tab was visible.
                        binding.handlerBar.setImageResource(R.drawable.service_menu_layer_handler_btn_up_press)
                        if (binding.favoriteRecycler.isShown) {
                            AceSender.sendEvent("srvpop", "favup")
                        } else {
                            AceSender.sendEvent("srvpop", "recup")
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Example: with the content layer 600 px high and the finger 40 px above
                        // the start point, dY is -40 and the new height is 640, so dragging up
                        // grows the layer.
                        val dY = event.y - startY
                        if (abs(dY) > moveThreshold) {
                            // 핸들러바 이동 거리만큼 콘텐츠 레이어의 높이를 조정한다.
                            val contentLayerParams = binding.contentLayer.layoutParams
                            contentLayerParams.height = binding.contentLayer.height - dY.toInt()
                            binding.contentLayer.layoutParams = contentLayerParams
                        }
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        // 조작 시작시점에서 현재와의 상대적인 거리 변화를 기준으로 레이어 높이를 조정한다.
                        val dRawY = event.rawY - startRawY
                        // Because onTouch always returns true, the bar's click listener runs only
                        // through this performClick, which reaches onExpandClick.
                        if (abs(dRawY) < moveThreshold) {
                            // 특정 거리 이하의 미세한 거리는 사용자 클릭이벤트로 처리
                            v.performClick()
                        } else if (abs(dRawY) > tapThreshold) {
                            // 특정 거리 이상 움직임이 발생한 경우에만 레이어 크기를 변경 제어한다. 아래방향으로 조작한 경우는 레이어 닫기로 처리
                            if (dRawY > 0f) {
                                EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_MENU))
                            } else {
                                // An upward release past tapThreshold does what onExpandClick
                                // does: it posts OPEN_ALL_MENU now and sets the height to
                                // WRAP_CONTENT 200 ms later.
                                EventBus.getDefault().post(MenuEvent(MenuEvent.Type.OPEN_ALL_MENU))
                                val contentLayerParams = binding.contentLayer.layoutParams
                                binding.contentLayer.postDelayed({
                                    resetLayoutHeight(contentLayerParams)
                                }, 200L)
                            }
                        } else {
                            // 의도되지 않은 움직임의 경우. 적용전 레이어의 크기로 되돌리기한다.
                            val contentLayerParams = binding.contentLayer.layoutParams
                            contentLayerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            binding.contentLayer.layoutParams = contentLayerParams
                        }
                        // Runs for every release or cancel, whichever branch was taken above.
                        binding.handlerBar.setImageResource(R.drawable.service_menu_layer_handler_btn_up)
                    }
                }
                // Consuming every event keeps the whole gesture on the bar.
                return true
            }
        })
        // Reopens whichever tab was shown last, since both show methods store that choice.
        if (GlobalSetting.isDefaultLayerShowFavorite()) {
            showFavoriteDicts()
        } else {
            showRecentDicts()
        }
        setupHandlerBarLifecycle()
        return binding.root
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate; after this, no further events are delivered to
        // the fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onEventMainThread(event: FavoriteDictEvent) {
        when (event.type) {
            FavoriteDictEvent.Type.FAVORITE_DICT_CHANGED -> {
                // The list is read again from GlobalSetting rather than taken from the event, and
                // the whole grid is redrawn.
                favoriteAdapter.setFavoriteDicts(GlobalSetting.getFavoriteDictList())
                favoriteAdapter.notifyDataSetChanged()
            }
        }
    }

    // The full list opened over this menu closes with CLOSE_ALL_MENU; the recent tab, when it is
    // the one shown, is drawn again, as the full list's "Clear all" may have emptied it.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MenuEvent) {
        // A false isDefaultLayerShowFavorite means the recent tab was shown last. Other MenuEvent
        // types are ignored here, including the CLOSE_MENU this fragment posts itself.
        if (event.type == MenuEvent.Type.CLOSE_ALL_MENU && !GlobalSetting.isDefaultLayerShowFavorite()) {
            showRecentDicts()
        }
    }

    /**
     * Runs at the end of onCreateView and passes the view lifecycle owner with the handler bar to
     * the requestAccessibilityFocus extension.
     */
    private fun setupHandlerBarLifecycle() {
        val handlerBar = binding.handlerBar
        handlerBar.requestAccessibilityFocus(viewLifecycleOwner)
    }

    /**
     * 즐겨찾기사전 목록 출력으로 전환한다.
     */
    private fun showFavoriteDicts() {
        // Only visibility and selection change here; the favourites adapter is not refreshed,
        // since its data arrives through FavoriteDictEvent.
        binding.settingButton.visibility = View.VISIBLE
        settingWord.visibility = View.VISIBLE
        binding.historyDeleteButton.visibility = View.GONE
        historyDeleteWord.visibility = View.GONE
        binding.favoriteIcon.isSelected = true
        binding.favoriteText.isSelected = true
        binding.recentIcon.isSelected = false
        binding.recentText.isSelected = false
        binding.noRecentHintText.visibility = View.GONE
        binding.favoriteRecycler.visibility = View.VISIBLE
        binding.recentRecycler.visibility = View.GONE
        // Stored so that onCreateView and the MenuEvent handler know which tab is up.
        GlobalSetting.setDefaultLayerShowFavorite(true)
    }

    /**
     * 최근본사전 목록 출력으로 전환한다.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showRecentDicts() {
        binding.settingButton.visibility = View.GONE
        settingWord.visibility = View.GONE
        binding.recentIcon.isSelected = true
        binding.recentText.isSelected = true
        binding.favoriteIcon.isSelected = false
        binding.favoriteText.isSelected = false
        // With an empty history only the hint shows; otherwise the adapter gets a fresh reversed
        // list and is fully redrawn.
        if (RecentDictInfoHolder.getRecentReversed().length() > 0) {
            binding.historyDeleteButton.visibility = View.VISIBLE
            historyDeleteWord.visibility = View.VISIBLE
            binding.recentRecycler.visibility = View.VISIBLE
            binding.noRecentHintText.visibility = View.GONE
            recentAdapter.recentDicts = RecentDictInfoHolder.getRecentReversed()
            recentAdapter.notifyDataSetChanged()
        } else {
            binding.historyDeleteButton.visibility = View.GONE
            historyDeleteWord.visibility = View.GONE
            binding.recentRecycler.visibility = View.GONE
            binding.noRecentHintText.visibility = View.VISIBLE
        }
        binding.favoriteRecycler.visibility = View.GONE
        // The MenuEvent handler relies on this false value to redraw this tab after
        // CLOSE_ALL_MENU.
        GlobalSetting.setDefaultLayerShowFavorite(false)
    }

    /**
     * 구성이 변경된 경우 화면 너비에 따라 열개수를 재설정한다.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Delayed by 200 ms so that the width is read after the change rather than during this
        // callback; if the managers were never accessed, this call creates them.
        binding.contentLayer.postDelayed({ updateSpanCount() }, 200L)
    }


}
