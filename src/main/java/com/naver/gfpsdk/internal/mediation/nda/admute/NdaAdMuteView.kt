/*
 * Overlay drawn over a native ad that lets the user mute it, showing one of four states: the ad
 * choices icon (IDLE), a confirm panel, a list of feedback reasons, or a blocked message.
 * initialize builds the icon, its container and every button handler from an Options value, and
 * each click moves the view forward by assigning status. The status setter swaps the visible
 * panel, notifies the StatusChangeCallback listeners and repaints the background. Assigning
 * resolvedTheme reloads every themed drawable and color. onMeasure derives title, button and
 * spacing sizes from the available height and writes them into both panels before measuring them.
 */
package com.naver.gfpsdk.internal.mediation.nda.admute

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import com.naver.ads.ui.DrawableSpan
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.AdChoicesLayout
import com.naver.gfpsdk.AdChoicesLayout.AdChoicesListener
import com.naver.gfpsdk.AdFeedbackOption
import com.naver.gfpsdk.AdMuteFeedbackProvider
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.isDarkTheme
import com.naver.gfpsdk.mediation.nda.R
import app.ads.core.ViewMeasure
import app.ui.view.AdViewExtensions

/**
 * adChoicesContainer, placeInAdViewCorner and the helpers such as getDimensionPixels are not
 * declared here and come from a supertype. The other panels come from the layout inflated in init.
 */
@SuppressLint("ClickableViewAccessibility")
class NdaAdMuteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AdChoicesLayout(context, attrs, defStyleAttr), AdViewExtensions {

    /**
     * Each dimension below is a getter, so every read resolves the resource again instead of
     * caching it; onMeasure reads them on every pass.
     */
    private val baseHeight get() = getDimensionPixels(R.dimen.gfp__ad__ad_mute_base_height)

    private val smallBaseHeight get() = getDimensionPixels(R.dimen.gfp__ad__ad_mute_small_base_height)

    private val baseTitleHeight get() = getDimensionPixels(R.dimen.gfp__ad__ad_mute_base_title_height)

    private val baseButtonHeight get() = getDimensionPixels(R.dimen.gfp__ad__ad_mute_base_button_height)

    private val baseTitleTextSize get() = getDimensionPixels(R.dimen.gfp__ad__ad_mute_base_title_text_size)

    private val baseButtonTextSize get() = getDimensionPixels(R.dimen.gfp__ad__ad_mute_base_button_text_size)

    private val verticalSpace get() = getDimensionPixels(R.dimen.gfp__ad__ad_mute_vertical_space)

    private val buttonHorizontalSpace get() = getDimensionPixels(R.dimen.gfp__ad__ad_mute_button_horizontal_space)

    private val feedbackListMinVerticalMargin get() = getDimensionPixels(R.dimen.gfp__ad__ad_mute_feedback_list_min_vertical_margin)

    /**
     * Resolved on each read from the current resolvedTheme. updateAdChoicesIconView falls back to
     * it when the ad choices view gives no drawable and the data is not AdMute.
     */
    @get:DrawableRes
    private val privacyDrawableResId
        get() = if (resolvedTheme.isDarkTheme(context)) {
            R.drawable.gfp__ad__icon_privacy_dark
        } else {
            R.drawable.gfp__ad__icon_privacy_light
        }

    /**
     * Bound once in init with !!, so a layout missing any of these ids throws while the view is
     * being constructed.
     */
    private val confirmContainer: RelativeLayout
    private val confirmBackButton: ImageView
    private val confirmTitleView: TextView
    private val confirmSpaceView: View
    private val confirmButtonsView: AdMuteButtonsLayout
    private val confirmPositiveButton: TextView
    private val confirmNegativeButton: TextView
    private val feedbackContainer: LinearLayout
    private val feedbackTitleView: TextView
    private val feedbackSpaceView: View
    private val feedbackButtonsView: AdMuteButtonsLayout
    private val naverLogoImage: ImageView
    private val blockTitleView: TextView
    /**
     * Buttons generated per feedback reason in initialize. They are kept apart from the layout so
     * that updateResources and onMeasure can restyle and resize them; initialize clears the list
     * on each run.
     */
    private val feedbackButtons = ArrayList<TextView>()

    /**
     * Listeners are kept in insertion order and may hold duplicates. Each one is told of every
     * status assignment, including one that repeats the current status.
     */
    private val statusChangeCallbacks = ArrayList<StatusChangeCallback>()

    /**
     * Pixels at the bottom that the panels must leave free; onMeasure subtracts this from the
     * measured height. Only a NativeSimpleAd option writes it, so a later NativeAd initialize
     * keeps the earlier value.
     */
    private var extendedBottomBackgroundHeight = 0

    @VisibleForTesting
    internal var adChoicesIconView: ImageView? = null

    /**
     * While null, privacy and mute clicks still change status but notify no one.
     */
    internal var callback: AdChoicesListener? = null

    @VisibleForTesting
    internal var resolvedTheme: ThemeMode = ThemeMode.LIGHT
        set(value) {
            field = value
            updateResources()
        }

    internal var status: AdMuteStatus = AdMuteStatus.IDLE
        set(value) {
            adChoicesContainer.visibility = GONE
            naverLogoImage.visibility = GONE
            confirmContainer.visibility = GONE
            feedbackContainer.visibility = GONE
            blockTitleView.visibility = GONE

            when (value) {
                AdMuteStatus.IDLE -> adChoicesContainer.visibility = VISIBLE
                AdMuteStatus.CONFIRM -> {
                    naverLogoImage.visibility = VISIBLE
                    confirmContainer.visibility = VISIBLE
                    confirmTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
                AdMuteStatus.FEEDBACK -> {
                    naverLogoImage.visibility = VISIBLE
                    feedbackContainer.visibility = VISIBLE
                    feedbackTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
                AdMuteStatus.BLOCKED -> {
                    naverLogoImage.visibility = VISIBLE
                    blockTitleView.visibility = VISIBLE
                    blockTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
            // Listeners run before the field is written, so a listener that reads status still
            // sees the previous value and gets the new one only as its argument.
            statusChangeCallbacks.forEach { it.onStatusChanged(value) }
            field = value
            // Must follow the field write because updateBackgroundColor reads status to choose
            // between transparent and the themed fill.
            updateBackgroundColor()
        }

    init {
        inflate(context, R.layout.gfp__ad__ad_mute, this)
        confirmContainer = findViewById<RelativeLayout>(R.id.gfp__ad__ad_mute_confirm_container)!!
        confirmBackButton = findViewById<ImageView>(R.id.gfp__ad__ad_mute_confirm_back_btn)!!
        confirmTitleView = findViewById<TextView>(R.id.gfp__ad__ad_mute_confirm_title_view)!!
        confirmSpaceView = findViewById<View>(R.id.gfp__ad__ad_mute_confirm_space_view)!!
        confirmButtonsView = findViewById<AdMuteButtonsLayout>(R.id.gfp__ad__ad_mute_confirm_buttons_view)!!
        confirmPositiveButton = findViewById<TextView>(R.id.gfp__ad__ad_mute_confirm_positive_btn)!!
        confirmNegativeButton = findViewById<TextView>(R.id.gfp__ad__ad_mute_confirm_negative_btn)!!
        feedbackContainer = findViewById<LinearLayout>(R.id.gfp__ad__ad_mute_feedback_container)!!
        feedbackTitleView = findViewById<TextView>(R.id.gfp__ad__ad_mute_feedback_title_view)!!
        feedbackSpaceView = findViewById<View>(R.id.gfp__ad__ad_mute_feedback_space_view)!!
        feedbackButtonsView = findViewById<AdMuteButtonsLayout>(R.id.gfp__ad__ad_mute_feedback_buttons_view)!!
        naverLogoImage = findViewById<ImageView>(R.id.gfp__ad__ad_mute_naver_logo)!!
        blockTitleView = findViewById<TextView>(R.id.gfp__ad__ad_mute_block_title_view)!!

        // While IDLE the listener returns false, so touches pass on to the ad beneath.
        setOnTouchListener { _, _ ->
            // 광고가 클릭되지 않도록 inactive view 에서 true 을 리턴하여 클릭을 붙잡는다.
            status != AdMuteStatus.IDLE
        }
        // The theme assignment runs updateResources, which needs every view bound above. The
        // status assignment then runs the setter, leaving only the ad choices container visible
        // over a transparent background.
        resolvedTheme = ThemeMode.LIGHT
        status = AdMuteStatus.IDLE

        // The autofill importance API exists from API 26 on; this flag keeps the view and all its
        // children out of autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
    }

    internal fun addStatusChangeCallback(statusChangeCallback: StatusChangeCallback) {
        statusChangeCallbacks.add(statusChangeCallback)
    }

    /**
     * May be called more than once, because it rebuilds the feedback buttons and the icon on each
     * call. RtlHardcoded is suppressed because corner placement uses absolute LEFT and RIGHT
     * gravity.
     */
    @SuppressLint("RtlHardcoded")
    internal fun initialize(options: Options) {
        val adChoicesData = options.adChoicesData
        // OptOut turns the confirm panel's negative button into a privacy link and shows a back
        // button that returns to IDLE. With any other data the negative button just returns to
        // IDLE.
        if (adChoicesData is AdFeedbackOption.OptOut) {
            confirmBackButton.visibility = VISIBLE
            confirmBackButton.setOnClickListener {
                status = AdMuteStatus.IDLE
            }
            confirmPositiveButton.text = getStringFromRes(R.string.gfp__ad__ad_mute_positive_text_with_privacy)
            // The DrawableSpan covers only the last character, from length - 1 to length, so that
            // character is drawn as the privacy icon. contentDescription gives screen readers a
            // text version.
            confirmNegativeButton.text = SpannableString(getStringFromRes(R.string.gfp__ad__ad_mute_negative_text_with_privacy)).also {
                it.setSpan(DrawableSpan(context, R.drawable.gfp__ad__icon_privacy_beside_text), it.length - 1, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            confirmNegativeButton.contentDescription = getStringFromRes(R.string.gfp__ad__ad_mute_negative_text_with_privacy_desc)
            confirmNegativeButton.setOnClickListener {
                callback?.onPrivacyClicked(adChoicesData.privacyUrl)
            }
        } else {
            confirmNegativeButton.setOnClickListener {
                status = AdMuteStatus.IDLE
            }
        }
        // The positive button always leads to FEEDBACK, whatever the data type.
        confirmPositiveButton.setOnClickListener {
            status = AdMuteStatus.FEEDBACK
        }
        // Both the list and the layout are emptied first, so repeated initialize calls don't stack
        // old buttons.
        feedbackButtons.clear()
        feedbackButtonsView.removeAllViews()
        // One button per entry in ads. Data that isn't an AdMuteFeedbackProvider leaves the
        // feedback panel with no buttons.
        if (adChoicesData is AdMuteFeedbackProvider) {
            for (adMuteUrl in adChoicesData.ads) {
                feedbackButtonsView.addView(
                    NasTextView(context).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        setTextColor(getColorFromRes(R.color.gfp__ad__ad_mute_font_color_light))
                        text = adMuteUrl.description
                        gravity = Gravity.CENTER
                        // Light styling is only a starting point. updateResources, run by the
                        // resolvedTheme assignment below, restyles these buttons for the actual
                        // theme.
                        background = getDrawableFromRes(R.drawable.gfp__ad__ad_mute_negative_button_light)
                        // Status becomes BLOCKED before the callback runs, so status listeners
                        // hear of the block before onAdMuted is delivered.
                        setOnClickListener {
                            status = AdMuteStatus.BLOCKED
                            callback?.onAdMuted(adMuteUrl)
                        }
                        setPadding(buttonHorizontalSpace, 0, buttonHorizontalSpace, 0)
                    }.also {
                        feedbackButtons.add(it)
                    }
                )
            }
        }

        // Placed after the feedback buttons exist so updateResources styles them too, and before
        // the icon is chosen, since updateAdChoicesIconView reads resolvedTheme.
        resolvedTheme = options.resolvedTheme

        // The old icon is detached from its parent so a repeated initialize does not leave two
        // icons; a new ImageView then takes its place.
        adChoicesIconView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        adChoicesIconView = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            contentDescription = resources.getString(R.string.gfp__ad__ad_mute_icon_desc)
        }

        var renderAdChoicesSingleIcon = false
        // NativeAd uses the caller's ad choices view as is. NativeSimpleAd builds a new one,
        // places it in a corner and puts it in adChoicesContainer, replacing whatever was there.
        val adChoicesView: GfpAdChoicesView = when (options) {
            is Options.NativeAd -> {
                renderAdChoicesSingleIcon = options.renderAdChoicesSingleIcon
                options.adChoicesContainerView
            }
            is Options.NativeSimpleAd -> {
                val adChoicePlacement = options.adChoicePlacement
                extendedBottomBackgroundHeight = options.extendedBottomBackgroundHeight
                GfpAdChoicesView(context).apply {
                    val layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        (getDimensionPixels(R.dimen.gfp__ad__ad_choice_right_margin) to getDimensionPixels(R.dimen.gfp__ad__ad_choice_top_margin)).apply {
                            setMargins(first, second, first, second)
                        }
                    }
                    this@NdaAdMuteView.placeInAdViewCorner = options.placeInAdViewCorner
                    // Placement 0 is top left, 2 bottom left and 3 bottom right; 1 and any other
                    // value fall back to top right.
                    layoutParams.gravity = when (adChoicePlacement) {
                        0 -> Gravity.LEFT or Gravity.TOP
                        2 -> Gravity.LEFT or Gravity.BOTTOM
                        3 -> Gravity.RIGHT or Gravity.BOTTOM
                        else -> Gravity.RIGHT or Gravity.TOP
                    }
                    this.layoutParams = layoutParams
                    adChoicesContainer.removeAllViews()
                    adChoicesContainer.addView(this)
                }
            }
        }
        // The drawable is set before the icon is added to the ad choices view, using the theme
        // assigned above.
        updateAdChoicesIconView(adChoicesView, renderAdChoicesSingleIcon, adChoicesData)
        adChoicesView.addView(adChoicesIconView)
        // Privacy data opens the privacy link straight from the icon, skipping the panels; any
        // other data opens the confirm panel.
        adChoicesView.setOnClickListener {
            if (adChoicesData is AdFeedbackOption.Privacy) {
                callback?.onPrivacyClicked(adChoicesData.privacyUrl)
            } else {
                status = AdMuteStatus.CONFIRM
            }
        }
    }

    private fun updateBackgroundColor() {
        // Only IDLE stays transparent so the ad shows through; every other state paints the themed
        // background color over it.
        val backgroundColor = if (status != AdMuteStatus.IDLE) {
            if (resolvedTheme.isDarkTheme(context)) {
                getColorFromRes(R.color.gfp__ad__ad_mute_background_color_dark)
            } else {
                getColorFromRes(R.color.gfp__ad__ad_mute_background_color_light)
            }
        } else Color.TRANSPARENT
        setBackgroundColor(backgroundColor)
    }

    private fun updateResources() {
        // Each themed view has a dark and a light variant. Feedback buttons are restyled only if
        // they exist at the time this runs.
        resolvedTheme.isDarkTheme(context).let {
            if (it) {
                naverLogoImage.setImageDrawable(getDrawableFromRes(R.drawable.gfp__ad__naver_text_logo_dark))
                confirmBackButton.setImageDrawable(getDrawableFromRes(R.drawable.gfp__ad__ad_mute_back_dark))
                confirmTitleView.setTextColor(getColorFromRes(R.color.gfp__ad__ad_mute_font_color_dark))
                confirmPositiveButton.background = getDrawableFromRes(R.drawable.gfp__ad__ad_mute_positive_button_dark)
                confirmNegativeButton.background = getDrawableFromRes(R.drawable.gfp__ad__ad_mute_negative_button_dark)
                confirmNegativeButton.setTextColor(getColorFromRes(R.color.gfp__ad__ad_mute_font_color_dark))
                feedbackTitleView.setTextColor(getColorFromRes(R.color.gfp__ad__ad_mute_font_color_dark))
                feedbackButtons.forEach { textView ->
                    textView.background = getDrawableFromRes(R.drawable.gfp__ad__ad_mute_negative_button_dark)
                    textView.setTextColor(getColorFromRes(R.color.gfp__ad__ad_mute_font_color_dark))
                }
                blockTitleView.setTextColor(getColorFromRes(R.color.gfp__ad__ad_mute_block_title_color_dark))
            } else {
                naverLogoImage.setImageDrawable(getDrawableFromRes(R.drawable.gfp__ad__naver_text_logo_light))
                confirmBackButton.setImageDrawable(getDrawableFromRes(R.drawable.gfp__ad__ad_mute_back_light))
                confirmTitleView.setTextColor(getColorFromRes(R.color.gfp__ad__ad_mute_font_color_light))
                confirmPositiveButton.background = getDrawableFromRes(R.drawable.gfp__ad__ad_mute_positive_button_light)
                confirmNegativeButton.background = getDrawableFromRes(R.drawable.gfp__ad__ad_mute_negative_button_light)
                confirmNegativeButton.setTextColor(getColorFromRes(R.color.gfp__ad__ad_mute_font_color_light))
                feedbackTitleView.setTextColor(getColorFromRes(R.color.gfp__ad__ad_mute_font_color_light))
                feedbackButtons.forEach { textView ->
                    textView.background = getDrawableFromRes(R.drawable.gfp__ad__ad_mute_negative_button_light)
                    textView.setTextColor(getColorFromRes(R.color.gfp__ad__ad_mute_font_color_light))
                }
                blockTitleView.setTextColor(getColorFromRes(R.color.gfp__ad__ad_mute_block_title_color_light))
            }
        }
        // The background is refreshed as well, since its fill color depends on the theme.
        updateBackgroundColor()
    }

    // A single ad choices icon uses the privacy drawable instead of the ad mute drawable.
    @DrawableRes
    private fun getAdMuteDrawableResId(renderAdChoicesSingleIcon: Boolean): Int {
        return if (renderAdChoicesSingleIcon) {
            if (resolvedTheme.isDarkTheme(context)) {
                R.drawable.gfp__ad__icon_privacy_dark
            } else {
                R.drawable.gfp__ad__icon_privacy_light
            }
        } else {
            if (resolvedTheme.isDarkTheme(context)) {
                R.drawable.gfp__ad__ad_mute_ad_dark
            } else {
                R.drawable.gfp__ad__ad_mute_ad_light
            }
        }
    }

    private fun updateAdChoicesIconView(
        view: GfpAdChoicesView,
        renderAdChoicesSingleIcon: Boolean,
        adChoicesData: AdFeedbackOption
    ) {
        // The ad choices view's own drawable for the theme wins. Only when getDrawableId returns
        // null does the data type decide: AdMute uses getAdMuteDrawableResId and everything else
        // uses the privacy icon.
        adChoicesIconView?.setImageResource(
            view.getDrawableId(resolvedTheme.isDarkTheme(view.context))
                ?: if (adChoicesData is AdFeedbackOption.AdMute) {
                    getAdMuteDrawableResId(renderAdChoicesSingleIcon)
                } else {
                    privacyDrawableResId
                }
        )
    }

    /**
     * ArrayList.remove drops only the first match, so a callback added twice stays registered
     * once.
     */
    internal fun removeStatusChangeCallback(statusChangeCallback: StatusChangeCallback) {
        statusChangeCallbacks.remove(statusChangeCallback)
    }

    /**
     * Sizes for both panels are derived from the height and written into child layout params
     * before those children are measured, so the new values apply in this same pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = resolveSize(suggestedMinimumWidth, widthMeasureSpec)
        val parentHeight = resolveSize(suggestedMinimumHeight, heightMeasureSpec)
        // Panels are sized to fit above the extended bottom strip.
        val newHeight = parentHeight - extendedBottomBackgroundHeight
        val smallHeight = smallBaseHeight - verticalSpace * 2
        val maxHeight = baseHeight - verticalSpace * 2
        val availableHeight = newHeight - verticalSpace * 2
        var titleHeight = baseTitleHeight.toFloat()
        var buttonHeight = baseButtonHeight.toFloat()
        var titleTextSize = baseTitleTextSize.toFloat()
        var buttonTextSize = baseButtonTextSize.toFloat()
        // Example with verticalSpace 10, smallBaseHeight 100 and baseHeight 150: smallHeight is 80
        // and maxHeight 130. An availableHeight of 50 is below 80, so the small layout scales:
        // title 14, buttons about 28.3, total 50, and the text shrinks with the title. An
        // availableHeight of 100 keeps the base sizes with total 80; 140 caps the total at 130.
        val totalHeight = when {
            availableHeight < smallHeight -> { // small layout
                titleHeight = availableHeight * 0.28f
                buttonHeight = availableHeight * 0.566667f
                titleTextSize = titleHeight - dpToPx(2f)
                buttonTextSize = titleTextSize - dpToPx(1f)
                availableHeight
            }
            availableHeight >= maxHeight -> // max layout
                maxHeight
            else -> smallHeight
        }
        // The space takes whatever totalHeight leaves after title and buttons; in the small
        // example that is 50 - 14 - 28.3, about 7.7.
        val spaceHeight = totalHeight - (titleHeight + buttonHeight)
        // The icon container is measured at its own layout param size, whatever the parent spec.
        ViewMeasure.measureExactly(
            adChoicesContainer, adChoicesContainer.layoutParams.width, adChoicesContainer.layoutParams.height
        )

        measureChild(naverLogoImage, widthMeasureSpec, heightMeasureSpec)
        measureChild(blockTitleView, widthMeasureSpec, heightMeasureSpec)

        feedbackTitleView.layoutParams.height = titleHeight.toInt()
        feedbackTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        feedbackSpaceView.layoutParams.height = spaceHeight.toInt()
        feedbackButtons.forEach { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize) }
        // childHeight is assigned first so it is already in place when calculateEstimatedHeight
        // runs below.
        feedbackButtonsView.childHeight = buttonHeight
        // One column is used when parentHeight, minus the one-column estimate, title and space,
        // still leaves more than twice feedbackListMinVerticalMargin; otherwise two columns are
        // tried, and if neither fits, columnSize is -1. Example: parentHeight 200, title plus
        // space 40, margin 10, one-column estimate 150 leaves 10, which is not above 20.
        feedbackButtonsView.columnSize = (if ((parentHeight - (feedbackButtonsView.calculateEstimatedHeight(1) + (titleHeight + spaceHeight))) > feedbackListMinVerticalMargin * 2) {
            1
        } else if ((parentHeight - (titleHeight + spaceHeight + feedbackButtonsView.calculateEstimatedHeight(2))) > feedbackListMinVerticalMargin * 2) {
            2
        } else {
            -1
        })
        // The feedback panel gets newHeight, which excludes the extended strip, although the
        // column choice above compared against the full parentHeight.
        ViewMeasure.measureUnspecified(
            feedbackContainer, parentWidth, newHeight
        )

        confirmSpaceView.layoutParams.height = spaceHeight.toInt()
        confirmTitleView.layoutParams.height = titleHeight.toInt()
        confirmTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        confirmPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
        confirmNegativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
        confirmButtonsView.childHeight = buttonHeight
        // The confirm panel copies the column count, so both panels arrange their buttons alike.
        confirmButtonsView.columnSize = feedbackButtonsView.columnSize
        ViewMeasure.measureExactly(
            confirmContainer, parentWidth, newHeight
        )
        // The full size, including extendedBottomBackgroundHeight, is reported even though the
        // panels were measured against newHeight.
        setMeasuredDimension(parentWidth, parentHeight)
    }

    /**
     * NativeAd passes theme up as resolvedTheme without overriding it, so options.resolvedTheme
     * returns the theme for both subclasses.
     */
    sealed class Options(open val adChoicesData: AdFeedbackOption, open val resolvedTheme: ThemeMode) {

        data class NativeAd(override val adChoicesData: AdFeedbackOption, val theme: ThemeMode,
                            val adChoicesContainerView: GfpAdChoicesView, val renderAdChoicesSingleIcon: Boolean) : Options(adChoicesData, theme)

        /**
         * extendedBottomBackgroundHeight defaults to 0, leaving the whole height to the panels.
         */
        data class NativeSimpleAd(override val adChoicesData: AdFeedbackOption, override val resolvedTheme: ThemeMode,
                                  val adChoicePlacement: Int, val placeInAdViewCorner: Boolean,
                                  val extendedBottomBackgroundHeight: Int = 0) : Options(adChoicesData, resolvedTheme)
    }

    /**
     * Registered through addStatusChangeCallback and called from the status setter with the new
     * value on every assignment.
     */
    interface StatusChangeCallback {
        fun onStatusChanged(status: AdMuteStatus)
    }
}
