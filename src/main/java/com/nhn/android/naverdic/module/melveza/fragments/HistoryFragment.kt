/*
 * Shows the stored OCR history images as a three-column grid, or an empty-state message when none
 * are stored, under a top bar with the current dictionary service title and a stored-image count.
 * A manage mode swaps in a second top bar where images can be selected and deleted. The adapter
 * reports selection changes as HistoryImageSelectedEvent over EventBus, and the fragment keeps the
 * select-all box and the slide-up delete bar in step with them. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy, so events can arrive before the view exists.
 */
package com.nhn.android.naverdic.module.melveza.fragments

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.annotation.Keep
import app.melveza.binding.HistoryBinding
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.module.melveza.ResourceIds
import com.nhn.android.naverdic.module.melveza.models.MelveZaMainModel
import event.DictServiceSelectedEvent
import event.HistoryImageSelectedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ocr.picker.HistoryAdapter
import app.scan.ImageStorage
import app.scan.OcrHelper
import java.util.Locale

@Keep
class HistoryFragment : HiltFragmentBase() {

    /**
     * Scoped to the activity, so the service code, title and initialized flag are shared with the
     * activity's other fragments.
     */
    private val viewModel: MelveZaMainModel by activityViewModels()
    private lateinit var mBinding: HistoryBinding
    /**
     * Stays null when no images are stored, which turns every adapter?. call below into a no-op.
     */
    private var adapter: HistoryAdapter? = null

    /**
     * Lazy, so the same listener instance can be detached and reattached when the box is checked
     * from code.
     */
    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener by lazy {
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                adapter?.selectAll()
                AceSender.sendClick("ocr3rec.delallimg")
            } else {
                adapter?.clearSelection()
                AceSender.sendClick("ocr3rec.clearall")
            }
            // The count is read back from the adapter after it changes, so the delete bar shows
            // the real selection size.
            adapter?.let { updateSelectedCount(it.getSelectedCount()) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = HistoryBinding.inflate(inflater)

        // binding root view touching event intercept.
        mBinding.root.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Raising a click on release lets accessibility services see a click for the
                // touch. Returning true consumes every touch that reaches the root, so it goes no
                // further.
                mBinding.root.performClick()
            }
            true
        }
        initViews()
        return mBinding.root
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every item so each cell is redrawn for the new configuration.
        adapter?.notifyItemRangeChanged(0, adapter!!.itemCount)
    }

    /**
     * Keeps the select-all box in step with manual selection. With 5 images, selecting the fifth
     * gives 5 == 5 and checks the box. Deselecting one gives 4 ≠ 5 and unchecks it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: HistoryImageSelectedEvent) {
        updateSelectedCount(event.getSelectedCount())

        val currentAdapter = adapter
        if (currentAdapter != null && event.getSelectedCount() == currentAdapter.getImageCount()) {
            if (!mBinding.historyManagerTopLayer.historyManagerSelectAllBtn.isChecked) {
                // The listener is detached while isChecked is set so the change does not trigger
                // selectAll/clearSelection or a click log. Without this, unchecking would wipe the
                // other 4 selections.
                mBinding.historyManagerTopLayer.historyManagerSelectAllBtn.setOnCheckedChangeListener(null)
                mBinding.historyManagerTopLayer.historyManagerSelectAllBtn.isChecked = true
                mBinding.historyManagerTopLayer.historyManagerSelectAllBtn.setOnCheckedChangeListener(checkedChangeListener)
            }
        } else {
            if (mBinding.historyManagerTopLayer.historyManagerSelectAllBtn.isChecked) {
                mBinding.historyManagerTopLayer.historyManagerSelectAllBtn.setOnCheckedChangeListener(null)
                mBinding.historyManagerTopLayer.historyManagerSelectAllBtn.isChecked = false
                mBinding.historyManagerTopLayer.historyManagerSelectAllBtn.setOnCheckedChangeListener(checkedChangeListener)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DictServiceSelectedEvent) {
        mBinding.historyTopLayer.historyTopServiceTv.setText(event.getTitle())
    }

    /**
     * Runs after onCreateView, so the bindings used by showManageMode exist here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 전달된 arguments 확인
        arguments?.let { args ->
            if (args.getBoolean(ARG_START_WITH_MANAGE_MODE, false)) {
                // With no images the adapter is null, and only the top bars switch.
                showManageMode()
            }
        }
    }

    companion object {
        const val ARG_START_WITH_MANAGE_MODE = "start_with_manage_mode"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, before the view exists, means handlers may run only after onCreateView
        // has set mBinding.
        EventBus.getDefault().register(this)
        // Runs only once the shared model is initialized, so currentServiceCode is not read before
        // it is set.
        if (viewModel.initialized) {
            OcrHelper.clearOcrHistory(viewModel.currentServiceCode)
        }
    }

    private fun initViews() {
        mBinding.historyTopLayer.historyTopServiceTv.setText(viewModel.getCurrentTitle())
        mBinding.historyTopLayer.root.visibility = View.VISIBLE
        mBinding.historyManagerTopLayer.root.visibility = View.GONE

        // 히스토리 이미지가 없을 때 안내 메시지 표시
        val images = ImageStorage.getSortedImageNames(mBinding.root.context)
        // A null or empty list both lead to the empty state and leave the adapter null.
        if (images == null || images.isEmpty()) {
            showEmptyState()
        } else {
            showImageGrid()
        }

        // listeners
        mBinding.historyTopLayer.historyTopBackBtn.setOnClickListener {
            parentFragmentManager.popBackStack()
            AceSender.sendClick("ocr3rec.close")
        }

        mBinding.historyTopLayer.historyTopManagerBtn.setOnClickListener {
            showManageMode()
            AceSender.sendClick("ocr3rec.edit")
        }

        mBinding.historyManagerTopLayer.historyManagerCancelBtn.setOnClickListener {
            // Unchecking fires the still-attached listener when the box was checked. That clears
            // the selection and hides the delete bar before the normal bar returns.
            mBinding.historyManagerTopLayer.historyManagerSelectAllBtn.isChecked = false
            mBinding.historyManagerTopLayer.root.visibility = View.GONE
            mBinding.historyTopLayer.root.visibility = View.VISIBLE

            adapter?.setViewMode(HistoryAdapter.ViewMode.MODEL_SHOWN)

            AceSender.sendClick("ocr3rec.closeedit")
        }

        mBinding.historyManagerTopLayer.historyManagerSelectAllBtn.setOnCheckedChangeListener(checkedChangeListener)

        // The bar is hidden and the count refreshed at once on the main thread, while the files
        // themselves are deleted in the background.
        mBinding.historySelectedImagesDelLayer.setOnClickListener {
            val selectedItems = adapter?.getSelectedItems()

            mBinding.historySelectedImagesDelLayer.visibility = View.GONE

            adapter?.let {
                // The count comes from the adapter as it stands when the click is handled. If it
                // is 0 or less, the empty state replaces the grid.
                updateImageCount(it.getImageCount())

                if (it.getImageCount() <= 0) {
                    showEmptyState()
                }
            }

            // image file deletion in background
            CoroutineScope(Dispatchers.IO).launch {
                selectedItems?.forEach {
                    // The OCR history for the current service is cleared after each file that is
                    // reported deleted, and is left as is when deletion fails.
                    if (ImageStorage.deleteImage(mBinding.root.context, it) == true) {
                        OcrHelper.clearOcrHistory(viewModel.currentServiceCode)
                    }
                }
            }

            AceSender.sendClick("ocr3rec.delimg")
        }
    }

    // 이미지가 없을 때 안내 메시지를 표시하는 메서드
    private fun showEmptyState() {
        // Every manage-mode control and the count display are hidden. The back button stays, so
        // the user can still leave the screen.
        mBinding.noHistoryLayer.visibility = View.VISIBLE
        mBinding.historyImagesRecyclerview.visibility = View.GONE
        mBinding.historySelectedImagesDelLayer.visibility = View.GONE
        mBinding.historyManagerTopLayer.root.visibility = View.GONE
        
        // 히스토리 맥락 정보 숨김 (일반 모드)
        mBinding.historyTopLayer.historyNumLayer.visibility = View.GONE
        
        // 이미지가 없어도 상단바는 보이도록 설정
        mBinding.historyTopLayer.historyTopManagerBtn.visibility = View.GONE // 편집 버튼은 숨김
        // This label is looked up by id and is null-safe, so a layout without it is skipped.
        mBinding.historyTopLayer.root.findViewById<View>(ResourceIds.ViewIds.history_top_manager_word)?.visibility = View.GONE // and its word
        mBinding.historyTopLayer.historyTopBackBtn.visibility = View.VISIBLE // 닫기 버튼은 보임
        mBinding.historyTopLayer.root.visibility = View.VISIBLE // 상단바 표시
    }

    // 이미지 그리드를 표시하는 메서드
    private fun showImageGrid() {
        // The names are read again rather than passed in from initViews. If the result is null,
        // the adapter stays null and the grid gets no items.
        val images = ImageStorage.getSortedImageNames(mBinding.root.context)
        if (images != null) {
            // The adapter gets its own ArrayList copy of the names.
            val imageNameList = images.toCollection(ArrayList())
            adapter = HistoryAdapter(imageNameList)
        }

        val layoutManager = GridLayoutManager(mBinding.root.context, 3)
        layoutManager.spanSizeLookup = HistorySpanSizeLookup()
        mBinding.historyImagesRecyclerview.layoutManager = layoutManager
        mBinding.historyImagesRecyclerview.adapter = adapter
        mBinding.historyImagesRecyclerview.layoutAnimation = AnimationUtils.loadLayoutAnimation(
            context,
            ResourceIds.anim.gridlayout_bottom_animation
        )

        // A bottom dim appears when a drag starts with more content below. It is removed once
        // scrolling stops at the very bottom. It stays visible when scrolling stops midway.
        mBinding.historyImagesRecyclerview.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // The isShown checks avoid setting visibility again when it already
                            // matches.
                            if (!mBinding.historyBottomDimView.isShown) {
                                if (mBinding.historyImagesRecyclerview.canScrollVertically(1)) {
                                    mBinding.historyBottomDimView.visibility = View.VISIBLE
                                }
                            }
                        }

                        RecyclerView.SCROLL_STATE_IDLE -> {
                            if (!mBinding.historyImagesRecyclerview.canScrollVertically(1)) {
                                if (mBinding.historyBottomDimView.isShown) {
                                    mBinding.historyBottomDimView.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            }
        )
        
        // 이미지가 있으면 그리드 표시하고 빈 상태 레이아웃 숨김 (일반 모드)
        mBinding.noHistoryLayer.visibility = View.GONE
        mBinding.historyImagesRecyclerview.visibility = View.VISIBLE
        images?.let { updateImageCount(it.size) }
        // The maximum is fixed at 100, the same threshold updateImageCount uses for its warning
        // color.
        mBinding.historyTopLayer.historyNumMaxStored.text =
            String.format(Locale.US, "%d", 100)
        
        // History context 정보 다시 표시
        mBinding.historyTopLayer.historyNumLayer.visibility = View.VISIBLE
    }

    /**
     * Only the bars and the adapter's view mode change. The selection and the delete bar are left
     * as they are.
     */
    private fun showManageMode() {
        mBinding.historyTopLayer.root.visibility = View.GONE
        mBinding.historyManagerTopLayer.root.visibility = View.VISIBLE
        adapter?.setViewMode(HistoryAdapter.ViewMode.MODEL_MANAGE)
    }

    private fun updateImageCount(count: Int) {
        // Counts up to 99 are shown in white. A count of 100 or more is shown in red, marking that
        // the stored maximum has been reached.
        if (count < 100) {
            mBinding.historyTopLayer.historyNumExistStored.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            mBinding.historyTopLayer.historyNumExistStored.setTextColor(Color.parseColor("#FF7373"))
        }

        // Locale.US keeps the digits ASCII whatever the device locale.
        mBinding.historyTopLayer.historyNumExistStored.text = String.format(Locale.US, "%d", count)
    }

    private fun updateSelectedCount(count: Int) {
        // If the count is 3, the button text is the selected-count format string filled with 3.
        // The bar slides up only if it is not already on screen.
        if (count > 0) {
            mBinding.historySelectedImagesDelBtn.text =
                String.format(getString(ResourceIds.string.melveza_stored_image_selected_count), count)
            if (!mBinding.historySelectedImagesDelLayer.isShown) {
                mBinding.historySelectedImagesDelLayer.startAnimation(
                    AnimationUtils.loadAnimation(context, ResourceIds.anim.del_layer_up)
                )
                mBinding.historySelectedImagesDelLayer.visibility = View.VISIBLE
            }
        } else {
            // A count of 0 slides the bar down and hides it. If the bar is already hidden, nothing
            // happens, so the animation does not replay.
            if (mBinding.historySelectedImagesDelLayer.isShown) {
                mBinding.historySelectedImagesDelLayer.startAnimation(
                    AnimationUtils.loadAnimation(context, ResourceIds.anim.del_layer_down)
                )
                mBinding.historySelectedImagesDelLayer.visibility = View.GONE
            }
        }
    }
}
