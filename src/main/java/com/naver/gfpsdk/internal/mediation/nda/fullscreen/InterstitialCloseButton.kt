/*
 * Provides the corner control of an interstitial ad, which starts as a countdown text or goes
 * straight to the close icon, and later turns into a skip or close icon through animations.
 * showCloseButtonOnInitialize picks the starting state, and updateCloseButtonWithVideoProgress
 * refreshes the number. After that, showCloseButtonBasedOnSkippAbleWithAnimation morphs the
 * countdown into an icon, and showCloseButtonWithAnimation cross-fades the skip icon into the
 * close icon. countTextAlpha is shared by each count-text redraw, so a fade in progress carries
 * into later updates. closeButtonAnimator blocks overlapping animations, and the stored listeners
 * let callers set handlers before or after an icon appears.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting
import androidx.core.content.res.ResourcesCompat
import com.naver.gfpsdk.mediation.nda.R
import java.text.MessageFormat
import kotlin.math.roundToInt

internal class InterstitialCloseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Color of the number inside the count text; its alpha is scaled by countTextAlpha on every
     * redraw.
     */
    private val counterStrongColor: Int =
        ResourcesCompat.getColor(resources, R.color.gfp__ad__fullscreen_video_close_counter, null)
    private val closeTextColor: Int =
        ResourcesCompat.getColor(resources, R.color.gfp__ad__fullscreen_video_button_text, null)
    private val easeInInterpolator = AccelerateInterpolator(1.3F)

    private val countTextFormat: String = resources.getString(R.string.gfp__ad__interstitial_count_text)
    /**
     * Multiplier for the count text colors; it is 1 until the morph animation fades it toward 0,
     * and nothing shown raises it again.
     */
    private var countTextAlpha: Float = 1.0F

    /**
     * Listeners are kept here so they can be attached when their icon becomes visible, not only
     * when they are set.
     */
    private var closeClickListener: OnClickListener? = null
    private var skipClickListener: OnClickListener? = null
    /**
     * Non-null while an animation owns the view; both animated methods return early while it is
     * set.
     */
    private var closeButtonAnimator: AnimatorSet? = null

    private val countText: TextView
    @VisibleForTesting
    internal val closeButton: ImageView
    @VisibleForTesting
    internal val skipButton: ImageView
    private val skipText: TextView

    init {
        // The lookups assert non-null, so a layout missing any of these ids throws during
        // construction.
        inflate(context, R.layout.gfp__ad__interstitial_close_button, this)
        countText = findViewById<TextView>(R.id.gfp__ad__interstitial_count_text_button)!!
        closeButton = findViewById<ImageView>(R.id.gfp__ad__interstitial_close_icon)!!
        skipButton = findViewById<ImageView>(R.id.gfp__ad__interstitial_skip_button)!!
        skipText = findViewById<TextView>(R.id.gfp__ad__interstitial_skip_text_button)!!
    }

    private fun showCloseButton() {
        closeButton.visibility = View.VISIBLE
        closeButton.alpha = 1.0F
        // If no close listener was stored yet, this clears the click handler;
        // setCloseClickListener attaches it later because the icon is then visible at full alpha.
        closeButton.setOnClickListener(closeClickListener)
        skipButton.visibility = View.GONE
    }

    private fun showCountdown(count: Int) {
        countText.visibility = View.VISIBLE

        updateCountText(count)

        countText.setTextColor(adjustAlpha(closeTextColor, countTextAlpha))

        // Right padding starts at the text padding; the morph animation later animates this
        // padding toward the image padding.
        countText.setPadding(
            countText.paddingLeft,
            countText.paddingTop,
            context.resources.getDimensionPixelSize(R.dimen.gfp__ad__fullscreen_video_close_button_text_padding),
            countText.paddingBottom
        )
    }

    /**
     * The number is passed as a string, so MessageFormat inserts it without number grouping. Only
     * the first occurrence of the digits gets the strong color. For example, count 5 colors one
     * character at its index. If the format has no placeholder and the digits never appear, the
     * text is left unchanged.
     */
    private fun updateCountText(count: Int) {
        val countText = count.toString()
        val formatted: String = MessageFormat.format(countTextFormat, countText)
        val startIndex: Int = formatted.indexOf(countText)
        // countText 값이 존재하는 경우
        if (startIndex > -1) {
            SpannableString(formatted).run {
                val coloredText = SpannableStringBuilder()
                setSpan(
                    ForegroundColorSpan(adjustAlpha(counterStrongColor, countTextAlpha)),
                    startIndex,
                    startIndex + countText.length,
                    0
                )
                // Appending the SpannableString copies its color span into the builder that is
                // handed to the TextView.
                coloredText.append(this)
                this@InterstitialCloseButton.countText.setText(coloredText, TextView.BufferType.SPANNABLE)
            }
        }
    }

    @ColorInt
    @VisibleForTesting
    internal fun adjustAlpha(@ColorInt color: Int, alpha: Float): Int {
        // Only the alpha channel is scaled. For example, alpha 255 with factor 0.5 gives 127.5,
        // which rounds to 128.
        return Color.argb(
            (alpha * Color.alpha(color)).roundToInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    internal fun getCloseButtonText(): String {
        // Checked in priority order: a visible skip icon yields empty text, a visible close icon
        // yields its content description, and otherwise the countdown text is returned.
        return when {
            skipButton.visibility == View.VISIBLE -> ""
            closeButton.visibility == View.VISIBLE -> closeButton.contentDescription
            else -> countText.text
        }.toString()
    }

    internal fun setCloseClickListener(clickListener: OnClickListener) {
        closeClickListener = clickListener
        // Attached at once only when the icon is fully shown; otherwise the stored listener is
        // attached by showCloseButton or by an animation start.
        if (closeButton.visibility == View.VISIBLE && closeButton.alpha == 1.0F) {
            closeButton.setOnClickListener(clickListener)
        }
    }

    internal fun setSkipClickListener(clickListener: OnClickListener) {
        skipClickListener = clickListener
        if (skipButton.visibility == View.VISIBLE && skipButton.alpha == 1.0F) {
            skipButton.setOnClickListener(clickListener)
        }
    }

    /**
     * Chooses the skip icon when the companion is ready and the close icon otherwise. Three
     * animators then run together: the count text fades over 200 ms, the width and padding change
     * over 500 ms, and the icon fades in from 200 ms to 500 ms.
     */
    internal fun showCloseButtonBasedOnSkippAbleWithAnimation(isCompanionAdReady: Boolean) {
        if (closeButtonAnimator != null) {
            return
        }

        val skipableView: View = if (isCompanionAdReady) skipButton else closeButton
        val skipableClickListener: OnClickListener? =
            if (isCompanionAdReady) skipClickListener else closeClickListener

        // Uses the target icon's right margin, or 0 when its layout params carry no margins.
        val skipableViewMargin =
            skipableView.layoutParams.let { (it as? ViewGroup.MarginLayoutParams)?.rightMargin } ?: 0
        val endPadding = context.resources.getDimensionPixelSize(
            R.dimen.gfp__ad__fullscreen_video_close_button_text_padding_for_image
        )

        val paddingAnim = Pair(skipableViewMargin, endPadding)
        // Widths are read once here, so they are 0 if layout has not happened yet.
        val fromWidth = countText.width
        val toWidth = skipText.width

        AnimatorSet().apply {
            val widthValueAnim = ValueAnimator.ofFloat(1.0F, 0.0F).apply {
                addUpdateListener {
                    countTextAlpha = it.animatedValue as Float
                    // Rebuilds the text with the number 0 so the number span picks up the new
                    // alpha along with the base color.
                    updateCountText(0)
                    countText.setTextColor(adjustAlpha(closeTextColor, countTextAlpha))
                }
                duration = 200
                interpolator = easeInInterpolator
            }

            val paddingValueAnim = ValueAnimator.ofFloat(0.0F, 1.0F).apply {
                val diffWidth = toWidth - fromWidth
                val diffPadding = paddingAnim.second - paddingAnim.first
                addUpdateListener {
                    val anim = it.animatedValue as Float
                    // For example, fromWidth 120, toWidth 80 and anim 0.5 give 120 + (-40 × 0.5) =
                    // 100; toInt truncates toward zero.
                    countText.width = fromWidth + (diffWidth * anim).toInt()
                    countText.setPadding(
                        countText.paddingLeft,
                        countText.paddingTop,
                        paddingAnim.first + (diffPadding * anim).toInt(),
                        countText.paddingBottom
                    )
                }
                duration = 500
                interpolator = easeInInterpolator
            }

            val alphaValueAnim = ValueAnimator.ofFloat(0.0F, 1.0F).apply {
                addUpdateListener {
                    val anim = it.animatedValue as Float
                    skipableView.alpha = anim
                    skipText.alpha = anim
                }
                duration = 300
                startDelay = 200
                interpolator = easeInInterpolator
            }

            playTogether(
                widthValueAnim,
                paddingValueAnim,
                alphaValueAnim
            )

            addListener(
                object : Animator.AnimatorListener {
                    // The target becomes visible and clickable at the start, while it is still
                    // fading in, and the other icon is hidden.
                    override fun onAnimationStart(animation: Animator) {
                        skipableView.visibility = View.VISIBLE
                        skipableView.setOnClickListener(skipableClickListener)
                        if (isCompanionAdReady) {
                            closeButton.visibility = View.GONE
                        } else {
                            skipButton.visibility = View.GONE
                        }
                    }

                    // Clearing the guard lets later animated calls run.
                    override fun onAnimationEnd(animation: Animator) {
                        closeButtonAnimator = null
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        // On cancel, the padding snaps to its final value so the text is not left
                        // mid-transition.
                        with(countText) {
                            setPadding(
                                paddingLeft,
                                paddingTop,
                                paddingAnim.second,
                                paddingBottom
                            )
                        }
                        closeButtonAnimator = null
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                }
            )
        }.also {
            // Stored before start so that the guard is already set while the start callbacks run.
            closeButtonAnimator = it
            it.start()
        }
    }

    internal fun showCloseButtonOnCompanionAd() {
        countText.visibility = View.GONE
        showCloseButton()
    }

    internal fun showCloseButtonOnInitialize(
        isCompanionAdReady: Boolean,
        count: Int
    ) {
        if (isCompanionAdReady) {
            showCloseButton()
        } else {
            showCountdown(count)
        }
    }

    /**
     * Fades the close icon in while the skip icon and skip text fade out. Once the companion is
     * ready, the close icon forwards to the skip listener. This set is kept in closeButtonAnimator
     * after it ends, so later calls to either animated method return early.
     */
    internal fun showCloseButtonWithAnimation(isCompanionAdReady: Boolean) {
        if (closeButtonAnimator != null) {
            return
        }

        closeButtonAnimator = AnimatorSet().apply {
            play(
                ValueAnimator.ofFloat(0.0F, 1.0F).apply {
                    addUpdateListener {
                        val fadeAnimator = it.animatedValue as Float
                        closeButton.alpha = fadeAnimator
                        skipButton.alpha = 1.0F - fadeAnimator
                        skipText.alpha = 1.0F - fadeAnimator
                    }
                    duration = 300
                    startDelay = 190
                    interpolator = easeInInterpolator
                }
            )

            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        closeButton.visibility = View.VISIBLE
                        if (isCompanionAdReady) {
                            closeButton.setOnClickListener(skipClickListener)
                        } else {
                            closeButton.setOnClickListener(closeClickListener)
                        }
                        countText.visibility = View.GONE
                        // If the skip icon was never faded in, it and its text are hidden at once
                        // instead of fading.
                        if (skipButton.alpha < 0.1F) { // 실제로 .1f alpha 값을 가지지 않을 수 있음.
                            skipButton.visibility = View.GONE
                            skipText.visibility = View.GONE
                        }
                    }
                    override fun onAnimationEnd(animation: Animator) {
                        // Both are hidden at the end whatever alpha they reached.
                        skipButton.visibility = GONE
                        skipText.visibility = GONE
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                }
            )
        }.also {
            it.start()
        }
    }

    internal fun updateCloseButtonWithVideoProgress(progress: Int) {
        // Values below 1 are shown as 1; for example, progress 0 or -3 displays 1.
        updateCountText(progress.coerceAtLeast(1))
        countText.setTextColor(adjustAlpha(closeTextColor, countTextAlpha))
    }
}
