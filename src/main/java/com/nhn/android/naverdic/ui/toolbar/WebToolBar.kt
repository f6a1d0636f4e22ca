/*
 * Toolbar for a web screen that inflates its layout binding into itself. It reports presses by
 * posting a ButtonHolder, which wraps the pressed view, to the default EventBus, so receivers tell
 * buttons apart by that view. Back, forward, bookmark, share and setting go through
 * onToolbarClick, which debounces only the setting button. The home button uses a touch listener
 * that switches its displayedChild to show a pressed state and posts on release. Back and forward
 * start disabled, and the host toggles them through the setter methods.
 */
package com.nhn.android.naverdic.ui.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.binding.WebToolbarBinding
import app.ui.widget.ButtonHolder
import com.nhn.android.naverdic.AppResources
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import org.greenrobot.eventbus.EventBus

/**
 * @see WebToolbarBinding
 */
class WebToolBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Passing true attaches the inflated layout as this FrameLayout's child.
         */
        private fun WebToolBar.inflateBinding() = WebToolbarBinding.inflate(LayoutInflater.from(context), this, true)

        private fun WebToolBar.onToolbarClick(view: View) {
            // A setting click is dropped when isDuplicateCall reports a repeat for this view id
            // within 1000 ms, while every other button posts each click.
            if (view == layoutBinding.settingButton && BaseUtil.isDuplicateCall(view.id, 1000L)) {
                return
            }
            EventBus.getDefault().post(ButtonHolder(view))
        }

        private fun WebToolBar.onHomeTouch(view: View, event: MotionEvent): Boolean {

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    layoutBinding.homeButton.displayedChild = 1 //press
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL-> {
                    // The check means a release that was not preceded by a DOWN on this listener
                    // posts nothing. Both UP and CANCEL restore the normal child and post the home
                    // event.
                    if (layoutBinding.homeButton.displayedChild != 0) {
                        layoutBinding.homeButton.displayedChild = 0 //normal
                        EventBus.getDefault().post(ButtonHolder(layoutBinding.homeButton))
                    }
                }

            }
            // Returning true consumes the whole gesture, so the MOVE, UP and CANCEL events keep
            // arriving here. No click listener is bound to the home button.
            return true
        }

    }


    /**
     * Declared above the init block so it is already initialised when setupViews runs, and the
     * layout is inflated on that first access only.
     */
    private val layoutBindingLazy = lazy { inflateBinding() }
    private val layoutBinding: WebToolbarBinding
        get() = layoutBindingLazy.value

    val homeImageView: ImageView
        get() = layoutBinding.homeImage

    val bookMarkImageView: ImageView
        get() = layoutBinding.bookmarkImage

    val homeHighlightImageView: ImageView
        get() = layoutBinding.homeHighlightImage

    init {
        setupViews()
    }

    private fun bindClickListener(view: View) {
        view.setOnClickListener { this.onToolbarClick(view) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener() {
        layoutBinding.homeButton.setOnTouchListener { view: View, motionEvent: MotionEvent -> this.onHomeTouch(view, motionEvent) }
    }

    private fun setupViews() {
        layoutBinding.backImage.isEnabled = false
        layoutBinding.backButton.isEnabled = false
        layoutBinding.forwardImage.isEnabled = false
        layoutBinding.forwardButton.isEnabled = false

        // disable back ,forward 버튼은 처음에 비활성화 되어있어야 함.
        // Disable back and forward buttons in the beginning
        bindTouchListener()
        // Home is not bound here because the touch listener above handles it.
        bindClickListener(layoutBinding.backButton)
        bindClickListener(layoutBinding.forwardButton)
        bindClickListener(layoutBinding.bookmarkButton)
        bindClickListener(layoutBinding.shareButton)
        bindClickListener(layoutBinding.settingButton)
    }

    /**
     * my 탭 선택 될경우 본인의 ContentDescription 변경 (talkback)
     */
    fun setMyMenuSelected(isSelected: Boolean) {
        // Only the TalkBack description changes, and no selected visual state is set here.
        layoutBinding.bookmarkButton.setContentDescription(
                if (isSelected) context.getString(AppResources.StringRes.accessibility_webtoolbar_btn_my_menu_selected)
                else context.getString(AppResources.StringRes.accessibility_webtoolbar_btn_my_menu))
    }

    fun setBackButtonEnable(enable: Boolean) {
        // The image and the button always receive the same flag, so their enabled states never
        // disagree.
        layoutBinding.backImage.isEnabled = enable
        layoutBinding.backButton.isEnabled = enable
    }

    fun setForwardButtonEnable(enable: Boolean) {
        layoutBinding.forwardImage.isEnabled = enable
        layoutBinding.forwardButton.isEnabled = enable
    }

    fun setHomeButtonContentDescription(contentDescription: String) {
        layoutBinding.homeButton.contentDescription = contentDescription
    }

}
