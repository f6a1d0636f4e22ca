/*
 * Builds the leave-confirmation card from a layout that has a title and two side-by-side buttons,
 * and sizes it in code. onMeasure caps the width, fits the height to the title without going below
 * a minimum, splits the inner width between the buttons and then measures the container exactly.
 * Close clicks go to the negative button, and the view's own click listener goes to the positive
 * one.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import animation.Interpolators
import com.naver.gfpsdk.mediation.nda.R
import app.ads.core.ViewMeasure
import app.ui.view.AdViewExtensions

internal class PreventLeaveDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdViewExtensions {
    private val maxWidth = dpToPx(374f)
    private val minHeight = dpToPx(136f)
    private val verticalMargin = dpToPx(30f)
    private val horizontalMargin = dpToPx(20f)
    private val titleBottomMargin = dpToPx(20f)
    private val buttonBetweenMargin = dpToPx(5f)
    private val buttonHeight = dpToPx(34f)

    private val container: LinearLayout
    private val positiveButton: TextView
    private val negativeButton: TextView
    private val titleText: TextView

    init {
        View.inflate(context, R.layout.gfp__ad__reward_video_prevent_leave, this)
        container = findViewById<LinearLayout>(R.id.gfp__ad__reward_video_prevent_leave_container)!!
        positiveButton = findViewById<TextView>(R.id.gfp__ad__reward_video_prevent_leave_positive_btn)!!
        negativeButton = findViewById<TextView>(R.id.gfp__ad__reward_video_prevent_leave_negative_btn)!!
        titleText = findViewById<TextView>(R.id.gfp__ad__reward_video_prevent_leave_title)!!

        // A weight-500 typeface needs the Typeface.create overload that takes a weight, which
        // exists from API 28; older versions keep the typeface from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            titleText.typeface = Typeface.create(null, 500, false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This is the available width minus both side margins. For example, a 400dp parent gives
        // 360dp, which stays under the 374dp cap, while a 440dp parent gives 400dp and is capped
        // to 374dp.
        val widthSize = resolveSize(suggestedMinimumWidth, widthMeasureSpec) - horizontalMargin * 2
        var heightSize = resolveSize(suggestedMinimumHeight, heightMeasureSpec)

        val width = if (widthSize > maxWidth) {
            maxWidth
        } else {
            widthSize
        }

        // Once the title is measured, fit the height to its content but never below the minimum
        if (titleText.measuredHeight > 0) {
            // For example, a 40dp title gives 40 + 60 + 20 + 34 = 154dp, which is above the 136dp
            // minimum; a title that is not yet measured keeps the height from the measure spec.
            heightSize = maxOf(
                titleText.measuredHeight + verticalMargin * 2
                        + titleBottomMargin
                        + buttonHeight,
                minHeight
            )
        }

        // The two buttons share the inner width side by side
        val buttonWidth = (width - horizontalMargin * 2) / 2f
        positiveButton.layoutParams.apply {
            this.width = (buttonWidth - buttonBetweenMargin).toInt()
            height = buttonHeight
        }

        negativeButton.layoutParams.apply {
            this.width = (buttonWidth - buttonBetweenMargin).toInt()
            height = buttonHeight
        }

        ViewMeasure.measureExactly(container, width, heightSize)
    }

    internal fun setCloseClickListener(listener: OnClickListener?) {
        negativeButton.setOnClickListener(listener)
    }

    /**
     * Redirects the view's own click listener to the positive button, which is how
     * PreventLeaveDialog sets its positive action.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        positiveButton.setOnClickListener(listener)
    }

    internal fun startAnimation() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { alpha = it.animatedFraction }
            duration = 300L
            interpolator = Interpolators.FADE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                }

                // A cancelled fade would leave the view partly transparent, so it is forced fully
                // opaque.
                override fun onAnimationCancel(animation: Animator) {
                    alpha = 1f
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }
}
