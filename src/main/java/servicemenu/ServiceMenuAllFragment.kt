/*
 * Shows a service menu panel with three grids: favorite dictionaries, recent dictionaries and
 * recommended languages. Taps and drags on it become MenuEvent posts on the default EventBus, and
 * whoever listens does the actual closing or opening. Everything reads the binding inflated in
 * onCreateView, so the lazy adapter and layout managers must not be touched before it runs. Column
 * counts come from the content layer's width, and a configuration change recomputes them. Clearing
 * recents updates RecentDictInfoHolder, the adapter and the section visibility together.
 */
package servicemenu

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ServiceMenuAllBinding
import app.ixrino.FavoriteAllDictAdapter
import app.ixrino.RecentDictAdapter
import app.ixrino.RelatedDictAdapter
import app.ui.widget.MenuEvent
import com.nhn.android.naverdic.AppResources
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.util.RecentDictInfoHolder
import com.nhn.android.naverdic.model.ServiceMenuHelper
import di.GlobalSetting
import org.greenrobot.eventbus.EventBus

class ServiceMenuAllFragment : Fragment() {

    private lateinit var binding: ServiceMenuAllBinding
    /**
     * Built on first access, which happens in onCreateView, from the holder's recent list in
     * reversed order.
     */
    private val adapter by lazy { createAdapter() }
    private val menuLayoutManager by lazy { createMenuLayoutManager() }
    private val editLayoutManager by lazy { createEditLayoutManager() }
    private val recentLayoutManager by lazy { createRecentLayoutManager() }
    // The word beside the recent list's delete shape, shown and hidden with it.
    private val recentDeleteWord: View get() = binding.root.findViewById<View>(R.id.service_menu_all_recent_del_tv)!!

    /**
     * Columns depend on the content layer's current width, so the first read is deferred to the
     * posted attachLayoutManagers call rather than made during inflation.
     */
    private fun createMenuLayoutManager(): GridLayoutManager {
        val columns = ServiceMenuHelper.calculateGridColumns(binding.contentLayer.context, binding.contentLayer.width)
        return GridLayoutManager(binding.contentLayer.context, columns)
    }

    private fun createEditLayoutManager(): GridLayoutManager {
        val columns = ServiceMenuHelper.calculateGridColumns(binding.contentLayer.context, binding.contentLayer.width)
        return GridLayoutManager(binding.contentLayer.context, columns)
    }

    private fun createRecentLayoutManager(): GridLayoutManager {
        val columns = ServiceMenuHelper.calculateGridColumns(binding.contentLayer.context, binding.contentLayer.width)
        return GridLayoutManager(binding.contentLayer.context, columns)
    }

    /**
     * All three grids get the same column count; reading the lazy properties here creates any
     * manager not yet created.
     */
    private fun updateSpanCount() {
        val columns = ServiceMenuHelper.calculateGridColumns(binding.contentLayer.context, binding.contentLayer.width)
        menuLayoutManager.spanCount = columns
        editLayoutManager.spanCount = columns
        recentLayoutManager.spanCount = columns
    }

    /**
     * Handles touches on the area around the panel and consumes every event. Only on ACTION_UP
     * does it post CLOSE_MENU, then CLOSE_ALL_MENU, and then call performClick so accessibility
     * click handling still fires.
     */
    private fun onRootTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_MENU))
            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_MENU))
            binding.root.performClick()
        }
        return true
    }

    /**
     * Consuming touches on the menu layer keeps them from reaching the root's listener, so a tap
     * inside the panel does not close it.
     */
    private fun onBackgroundTouch(v: View, event: MotionEvent): Boolean {
        return true
    }

    private fun attachLayoutManagers() {
        // Each list needs its own manager instance, because a RecyclerView LayoutManager can be
        // attached to only one RecyclerView at a time.
        binding.favoriteList.layoutManager = menuLayoutManager
        binding.recentList.layoutManager = editLayoutManager
        binding.relatedList.layoutManager = recentLayoutManager
    }

    private fun onCloseClick(v: View) {
        EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_MENU))
    }

    private fun onExitClick(v: View) {
        EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_MENU))
        EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_MENU))
        AceSender.sendEvent("srvfull", "exit")
    }

    private fun onEditClick(v: View) {
        EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_MENU))
        EventBus.getDefault().post(MenuEvent(MenuEvent.Type.OPEN_ALL_EDIT_MENU))
        AceSender.sendEvent("srvfull", "favedit")
    }

    /**
     * The holder is cleared first so the adapter receives the now-empty list. The related card is
     * then hidden whether or not recommended languages exist.
     */
    private fun onDeleteRecentClick(v: View) {
        RecentDictInfoHolder.clearRecent()
        adapter.setRecentDicts(RecentDictInfoHolder.getRecentReversed())
        adapter.notifyDataSetChanged()
        showEmptyState()
        binding.relatedCardView.visibility = View.GONE

        AceSender.sendEvent("srvfull", "recdel")
    }

    private fun createAdapter(): RecentDictAdapter {
        return RecentDictAdapter(RecentDictInfoHolder.getRecentReversed())
    }

    /**
     * Reads the laid-out height, so it is 0 until the menu layer has been measured.
     */
    fun getPanelHeight(): Int {
        return binding.menuLayer.height
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The 200 ms delay gives the view time to lay out at its new width before columns are
        // recalculated.
        binding.contentLayer.postDelayed({
            updateSpanCount()
        }, 200)
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ServiceMenuAllBinding.inflate(inflater)

        binding.root.setOnTouchListener { v, event ->
            onRootTouch(v, event)
        }

        binding.menuLayer.setOnTouchListener { v, event ->
            onBackgroundTouch(v, event)
        }

        binding.favoriteList.adapter = FavoriteAllDictAdapter(GlobalSetting.getFavoriteDictList())
        binding.recentList.adapter = adapter

        // This visibility of the related card is provisional: the related.size check below sets
        // its final state.
        if (RecentDictInfoHolder.getRecentReversed().length() > 0) {
            showRecentSection()
            binding.relatedCardView.visibility = View.VISIBLE
        } else {
            showEmptyState()
            binding.relatedCardView.visibility = View.GONE
        }

        val related = ServiceMenuHelper.getRecommendedLangs()
        binding.relatedList.adapter = RelatedDictAdapter(related)

        if (related.size > 0) {
            binding.relatedCardView.visibility = View.VISIBLE
        } else {
            binding.relatedCardView.visibility = View.GONE
        }

        // Posted so the managers, and the width they read, are created after inflation.
        binding.contentLayer.post {
            attachLayoutManagers()
        }

        binding.handlerBar.setOnClickListener { v ->
            onCloseClick(v)
        }

        // Dragging the handle resizes the content layer; a long enough drag closes the menu.
        binding.handlerBar.setOnTouchListener(object: View.OnTouchListener {
            // Pixel thresholds from dp: 240 dp of movement closes the menu mid-drag, 60 dp closes
            // it on release, and 2 dp is the slop below which movement counts as a tap.
            val maxDragDistance: Float
            val closeDistance: Float
            val touchSlop: Float
            var downRawY: Float = 0f
            var downY: Float = 0f

            init {
                maxDragDistance = BaseUtil.dpToPx(binding.handlerBar.context, 240f).toFloat()
                closeDistance = BaseUtil.dpToPx(binding.handlerBar.context, 60f).toFloat()
                touchSlop = BaseUtil.dpToPx(binding.handlerBar.context, 2f).toFloat()
            }

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downRawY = event.rawY
                        downY = event.y
                        binding.handlerBar.setImageResource(AppResources.ImageRes.service_menu_layer_handler_btn_down_press)
                        AceSender.sendEvent("srvfull", "down")
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // event.y is relative to the handle, which moves as the layer resizes,
                        // whereas the close checks use screen-based rawY. Dragging down shrinks
                        // the layer: with a height of 800 px and a distance of 30 px, the new
                        // height is 770 px.
                        val distance: Float = event.y - downY
                        if (Math.abs(distance) > touchSlop) {
                            val layoutParams = binding.contentLayer.layoutParams
                            layoutParams.height = binding.contentLayer.height - distance.toInt()
                            binding.contentLayer.layoutParams = layoutParams
                        }

                        if (Math.abs(event.rawY - downRawY) > maxDragDistance) {
                            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_MENU))
                        }
                    }
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_UP -> {
                        binding.handlerBar.setImageResource(AppResources.ImageRes.service_menu_layer_handler_btn_down)

                        // On release, a drag of more than 60 dp closes the menu. A movement under
                        // 2 dp on UP counts as a click, which triggers onCloseClick. Anything in
                        // between, for example a 40 dp drag, or a CANCEL with little movement,
                        // restores WRAP_CONTENT so the layer springs back.
                        val y: Float = event.rawY - downRawY
                        if (Math.abs(y) > closeDistance) {
                            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_MENU))
                        } else if (Math.abs(y) < touchSlop && event.actionMasked == MotionEvent.ACTION_UP) {
                            v.performClick()
                        } else {
                            val params = binding.contentLayer.layoutParams
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            binding.contentLayer.layoutParams = params
                        }
                    }
                }
                // Returning true on DOWN is what makes the MOVE and UP events for this gesture
                // arrive here.
                return true
            }

        })

        binding.closeButton.setOnClickListener { v ->
            onExitClick(v)
        }

        binding.editButton.setOnClickListener { v ->
            onEditClick(v)
        }

        binding.recentDeleteButton.setOnClickListener { v ->
            onDeleteRecentClick(v)
        }

        return binding.root
    }

    /**
     * The exact inverse of showRecentSection, for when no recent dictionaries remain.
     */
    private fun showEmptyState() {
        binding.recentList.visibility = View.GONE
        binding.recentDeleteButton.visibility = View.GONE
        recentDeleteWord.visibility = View.GONE
        binding.noRecentHintText.visibility = View.VISIBLE
    }

    private fun showRecentSection() {
        binding.recentList.visibility = View.VISIBLE
        binding.recentDeleteButton.visibility = View.VISIBLE
        recentDeleteWord.visibility = View.VISIBLE
        binding.noRecentHintText.visibility = View.GONE
    }
}
