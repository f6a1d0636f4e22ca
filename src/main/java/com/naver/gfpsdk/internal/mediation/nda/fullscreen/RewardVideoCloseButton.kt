/*
 * Draws the close control of a full-screen reward video: a countdown text with its number tinted,
 * an icon that closes or skips, and three result texts for a pending, granted or rejected reward.
 * Progress calls rewrite the countdown. A reward result then hides the countdown and reveals one
 * result text, either at once or through an AnimatorSet that fades, resizes and repads the views.
 * The result methods and the animations share one fade factor for the countdown and one stored
 * running set, which each result method cancels before starting its own. Click handlers are stored
 * first and attached to the icon when a result shows.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.naver.gfpsdk.internal.mediation.RewardStatus
import com.naver.gfpsdk.mediation.nda.R
import java.text.MessageFormat
import kotlin.math.roundToInt

/**
 * Inflates its own layout during construction, so every child view exists once the constructor
 * returns. The generated overloads let it be built from code or from XML.
 */
internal class RewardVideoCloseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The single result transition in flight. Each show method cancels it before replacing it, so
     * two transitions never drive the same views at once.
     */
    private var rewardedButtonAnimatorSet: AnimatorSet? = null
    /**
     * Pattern passed to MessageFormat with the remaining seconds as its argument.
     */
    private val rewardCountTextFormat: String

    private var closeClickListener: OnClickListener? = null
    private var skipClickListener: OnClickListener? = null

    /**
     * Fade factor for the countdown text colours: 1 is fully visible and 0 is transparent. The
     * animations and hideRewardCountText write it, and updateCloseTextButton reads it. After a
     * result shows, later progress updates still rewrite the text, but in transparent colours.
     */
    private var closeButtonTextAlpha = 1.0f
    private val counterStrongColor = ResourcesCompat.getColor(resources, R.color.gfp__ad__fullscreen_video_close_counter, null)
    private val closeTextColor = ResourcesCompat.getColor(resources, R.color.gfp__ad__fullscreen_video_button_text, null)

    /**
     * One interpolator shared by both transition sets; it is applied to the whole set.
     */
    private val easeInInterpolator = AccelerateInterpolator(1.3f)
    private val rewardCountText: TextView
    private val closeRewardSuccessText: TextView
    private val closeRewardFailedText: TextView
    private val closeRewardWaitText: TextView
    internal val closeButton: ImageView

    init {
        rewardCountTextFormat = resources.getString(R.string.gfp__ad__reward_video_count_text)

        inflate(context, R.layout.gfp__ad__reward_video_close_button, this)

        rewardCountText = findViewById<TextView>(R.id.gfp__ad__reward_video_close_count_text_button)!!
        closeRewardSuccessText = findViewById<TextView>(R.id.gfp__ad__reward_video_close_reward_text_button)!!
        closeButton = findViewById<ImageView>(R.id.gfp__ad__reward_video_close_icon)!!
        closeRewardFailedText = findViewById<TextView>(R.id.gfp__ad__reward_video_close_reward_failed_text)!!
        closeRewardWaitText = findViewById<TextView>(R.id.gfp__ad__reward_video_close_reward_wait_text)!!

        // Passing null still marks this container clickable with no action, so touches on it are
        // consumed and don't reach the views below.
        setOnClickListener(null)
    }

    /**
     * Only a result text at exactly alpha 1 counts. In the middle of a fade this falls back to the
     * countdown text.
     */
    internal fun getCloseButtonText(): String {
        return when {
            closeRewardSuccessText.alpha == 1f -> closeRewardSuccessText.text
            closeRewardWaitText.alpha == 1f -> closeRewardWaitText.text
            closeRewardFailedText.alpha == 1f -> closeRewardFailedText.text
            else -> rewardCountText.text
        }.toString()
    }

    /**
     * Jumps straight to the end state that initDisappearRewardCountTextAnimation reaches. The
     * icon's current state picks the padding, so callers make the icon visible first when they
     * want image padding.
     */
    private fun hideRewardCountText(targetTextView: TextView) {
        val hasImage = closeButton.visibility == VISIBLE && closeButton.alpha == 1f
        val rightPadding = resources.getDimensionPixelSize(
            if (hasImage) R.dimen.gfp__ad__fullscreen_video_close_button_text_padding_for_image
            else R.dimen.gfp__ad__fullscreen_video_close_button_text_padding,
        )
        // Example: a 200px target with 40px right padding and a new padding of 24px makes the
        // countdown 184px wide.
        rewardCountText.width = targetTextView.width - targetTextView.paddingRight + rightPadding
        targetTextView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        targetTextView.alpha = 1f
        closeButtonTextAlpha = 0f
        setRewardContTextColorWithLastSec()
        targetTextView.visibility = VISIBLE
        targetTextView.setPadding(
            targetTextView.paddingLeft,
            targetTextView.paddingTop,
            rightPadding,
            targetTextView.paddingBottom,
        )
    }

    /**
     * Rewrites the countdown as "1" in colours scaled by closeButtonTextAlpha. At a factor of 0
     * the text keeps its layout but can't be seen.
     */
    private fun setRewardContTextColorWithLastSec() {
        rewardCountText.setTextColor(adjustAlpha(closeTextColor, closeButtonTextAlpha))
        updateCloseTextButton(1)
    }

    private fun updateCloseTextButton(remainTime: Long) {
        // The number goes in as a string, so MessageFormat adds no locale grouping and indexOf can
        // find the exact digits.
        val remainTimeStr = remainTime.toString()
        val currentTimeStr = MessageFormat.format(rewardCountTextFormat, remainTimeStr)

        val start = currentTimeStr.indexOf(remainTimeStr)
        // If the formatted text doesn't contain the number, the countdown keeps its previous text.
        if (start > -1) {
            val currentTimeSpannable = SpannableString(currentTimeStr)
            currentTimeSpannable.setSpan(
                ForegroundColorSpan(adjustAlpha(counterStrongColor, closeButtonTextAlpha)),
                start, start + remainTimeStr.length,
                0,
            )
            rewardCountText.setText(SpannableStringBuilder().append(currentTimeSpannable), TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * Scales only the alpha channel and rounds it. Example: alpha 255 with factor 0.5 gives 127.5,
     * which rounds to 128.
     */
    internal fun adjustAlpha(color: Int, factor: Float): Int {
        return Color.argb(
            (Color.alpha(color) * factor).roundToInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color),
        )
    }

    /**
     * Fades the countdown out over 0–100 ms. It then shrinks the countdown width and changes the
     * target's right padding over 100–200 ms, and fades the target in over 150–250 ms.
     */
    internal fun initDisappearRewardCountTextAnimation(
        targetTextView: TextView,
        hasImage: Boolean,
    ): AnimatorSet {
        // Read once when the set is built, not when it starts.
        val isCompanionAdLoaded = FullScreenAd.isCompanionAdLoaded.get()
        val rightPadding = resources.getDimensionPixelSize(
            if (hasImage) R.dimen.gfp__ad__fullscreen_video_close_button_text_padding_for_image
            else R.dimen.gfp__ad__fullscreen_video_close_button_text_padding,
        )
        // The end width is the target's width with its current right padding swapped for the new
        // padding.
        val targetWidth = targetTextView.width - targetTextView.paddingRight + rightPadding
        // True only when an icon is wanted and it isn't yet fully opaque; only then is the icon
        // faded in alongside the target.
        val hasImageAndVisible = hasImage && closeButton.alpha != 1f
        return AnimatorSet().apply {
            val textDimAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                addUpdateListener { animation ->
                    closeButtonTextAlpha = animation.animatedValue as Float
                    setRewardContTextColorWithLastSec()
                }
                duration = 100
            }

            val successTextFadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { animation ->
                    val value = (animation.animatedValue as Float)
                    targetTextView.alpha = value
                    if (hasImageAndVisible) {
                        closeButton.alpha = value
                    }
                }
                duration = 100
                startDelay = 150
            }

            val countTextWidthAnimator = ValueAnimator.ofInt(rewardCountText.width, targetWidth).apply {
                addUpdateListener { animation ->
                    rewardCountText.width = animation.animatedValue as Int
                }
                duration = 100
                startDelay = 100
            }

            val rewardCounTextPaddingAnimator = ValueAnimator.ofInt(targetTextView.paddingRight, rightPadding).apply {
                addUpdateListener { animation ->
                    targetTextView.setPadding(
                        targetTextView.paddingLeft,
                        targetTextView.paddingTop,
                        animation.animatedValue as Int,
                        targetTextView.paddingBottom,
                    )
                }
                duration = 100
                startDelay = 100
            }

            playTogether(
                textDimAnimator,
                successTextFadeInAnimator,
                countTextWidthAnimator,
                rewardCounTextPaddingAnimator,
            )

            interpolator = easeInInterpolator

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    targetTextView.isHorizontalFadingEdgeEnabled = true
                    targetTextView.setFadingEdgeLength(20)
                    // The skip handler wins only when one was set and the companion flag was true
                    // at build time; otherwise the stored close handler is attached.
                    closeButton.setOnClickListener(if (skipClickListener != null && isCompanionAdLoaded) skipClickListener else closeClickListener)
                    if (hasImageAndVisible) {
                        closeButton.visibility = VISIBLE
                    }
                }

                // Snaps width and padding to their end values so that a cancelled run leaves no
                // half-resized layout. Alphas are left where they stopped.
                override fun onAnimationCancel(animation: Animator) {
                    rewardCountText.width = targetWidth
                    targetTextView.setPadding(
                        targetTextView.paddingLeft,
                        targetTextView.paddingTop,
                        rightPadding,
                        targetTextView.paddingBottom,
                    )
                }

                // Also runs after a cancel, because the framework follows onAnimationCancel with
                // onAnimationEnd.
                override fun onAnimationEnd(animation: Animator) {
                    targetTextView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            })
        }
    }

    @Suppress("LongMethod")
    internal fun initRewardedTextAnimation(targetTextView: TextView): AnimatorSet {
        val isCompanionAdLoaded = FullScreenAd.isCompanionAdLoaded.get()
        // Starting alphas are captured when the set is built, so each fade runs from where the
        // views were at that moment.
        val onCurrentRewardCountTextAlpha = closeRewardWaitText.alpha
        val rightPadding = resources.getDimensionPixelSize(R.dimen.gfp__ad__fullscreen_video_close_button_text_padding_for_image)
        val isCloseButtonHidden = closeButton.visibility != VISIBLE || closeButton.alpha != 1f
        val onRewardCountTextCloseIconAlpha = closeButton.alpha

        return AnimatorSet().apply {
            val onRewardCountTextFadeOutAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Float
                    // Subtracts progress from the starting alpha and clamps at 0. Example: a start
                    // of 1 at progress 0.4 gives 0.6; a start of 0 stays at 0.
                    closeRewardWaitText.alpha = (onCurrentRewardCountTextAlpha - animatedValue).coerceAtLeast(0f)
                }
                duration = 80
            }
            val successTextFadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    targetTextView.alpha = value
                    if (isCloseButtonHidden) {
                        // The icon never dims below its starting alpha. Example: a start of 0.3 at
                        // progress 0.1 stays at 0.3.
                        closeButton.alpha = value.coerceAtLeast(onRewardCountTextCloseIconAlpha)
                    }
                }
                duration = 80
                startDelay = 80
            }
            // Moves from the wait text's width to the target's own width. Both the target and the
            // countdown are set, so they stay the same size.
            val countTextWidthAnimator = ValueAnimator.ofInt(closeRewardWaitText.width, targetTextView.width).apply {
                addUpdateListener { animation ->
                    targetTextView.width = animation.animatedValue as Int
                    rewardCountText.width = animation.animatedValue as Int
                }
                duration = 90
            }
            val rewardCounTextPaddingAnimator = ValueAnimator.ofInt(targetTextView.paddingRight, rightPadding).apply {
                addUpdateListener { animation ->
                    targetTextView.setPadding(
                        targetTextView.paddingLeft,
                        targetTextView.paddingTop,
                        animation.animatedValue as Int,
                        targetTextView.paddingBottom,
                    )
                }
                duration = 90
            }

            playTogether(
                onRewardCountTextFadeOutAnimator,
                successTextFadeInAnimator,
                countTextWidthAnimator,
                rewardCounTextPaddingAnimator,
            )

            interpolator = easeInInterpolator

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The countdown is hidden at once here instead of being faded.
                    closeButtonTextAlpha = 0f
                    setRewardContTextColorWithLastSec()
                    targetTextView.isHorizontalFadingEdgeEnabled = true
                    targetTextView.setFadingEdgeLength(20)
                    closeButton.setOnClickListener(if (skipClickListener != null && isCompanionAdLoaded) skipClickListener else closeClickListener)

                    if (isCloseButtonHidden) {
                        closeButton.visibility = VISIBLE
                    }
                }

                // Forces both views to full opacity; width and padding stay wherever the run
                // stopped.
                override fun onAnimationCancel(animation: Animator) {
                    targetTextView.alpha = 1f
                    closeButton.alpha = 1f
                    targetTextView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                }

                override fun onAnimationEnd(animation: Animator) {
                    targetTextView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            })
        }
    }

    fun showWaitText(needAnimate: Boolean, hasImage: Boolean) {
        rewardedButtonAnimatorSet?.cancel()
        rewardedButtonAnimatorSet = null

        if (needAnimate) {
            // The cancel above fires the old set's cancel listener first, so this set starts from
            // the snapped state.
            rewardedButtonAnimatorSet = initDisappearRewardCountTextAnimation(closeRewardWaitText, hasImage)
            rewardedButtonAnimatorSet?.start()
        } else {
            // The icon is shown before hideRewardCountText so that it picks the padding for an
            // image.
            if (hasImage) {
                closeButton.visibility = VISIBLE
                closeButton.alpha = 1f
            }
            hideRewardCountText(closeRewardWaitText)
        }
    }

    fun showSuccessText(needAnimate: Boolean, hasImage: Boolean) {
        rewardedButtonAnimatorSet?.cancel()
        rewardedButtonAnimatorSet = null

        @Suppress("LiftReturnOrAssignment")
        rewardedButtonAnimatorSet = if (needAnimate && hasImage) {
            initRewardedTextAnimation(closeRewardSuccessText)
        } else if (needAnimate) {
            initDisappearRewardCountTextAnimation(closeRewardSuccessText, true)
        } else {
            closeButton.visibility = VISIBLE
            closeButton.alpha = 1f
            hideRewardCountText(closeRewardSuccessText)
            null
        }
        rewardedButtonAnimatorSet?.start()
    }

    fun showRejectedText(needAnimate: Boolean) {
        rewardedButtonAnimatorSet?.cancel()
        rewardedButtonAnimatorSet = null

        if (needAnimate) {
            // Uses the same swap as a granted reward, so any visible wait text fades out.
            rewardedButtonAnimatorSet = initRewardedTextAnimation(closeRewardFailedText)
            rewardedButtonAnimatorSet?.start()
        } else {
            // The instant path clears both other result texts itself. It always attaches the close
            // handler and never the skip handler.
            closeRewardWaitText.alpha = 0f
            closeRewardSuccessText.alpha = 0f
            closeButton.alpha = 1f
            closeButton.visibility = VISIBLE
            closeButton.setOnClickListener(closeClickListener)
            hideRewardCountText(closeRewardFailedText)
        }
    }

    /**
     * Every status animates. Each flag only decides whether an icon comes with that result, and
     * any status other than these three throws.
     */
    fun onAdVerificationEvent(rewardStatus: RewardStatus, hasSuccessCloseButton: Boolean, hasWaitCloseButton: Boolean) {
        when (rewardStatus) {
            RewardStatus.WAIT -> showWaitText(true, hasWaitCloseButton)
            RewardStatus.SUCCESS -> showSuccessText(true, hasSuccessCloseButton)
            RewardStatus.FAIL -> showRejectedText(true)
            else -> throw RuntimeException("Not valid Reward verification status")
        }
    }

    internal fun updateCloseButtonWithVideoProgress(elapsedTime: Long, totalTime: Long, skipOffset: Long = 0L) {
        // A skip offset outside (0, totalTime) falls back to the full duration
        val skipOffsetMillis = if (skipOffset in 1..<totalTime) skipOffset else totalTime
        // Progress at 0 or at or past the end leaves the text unchanged.
        if (elapsedTime in 1..<totalTime) {
            // Rounds up to whole seconds and never drops below 1. Example: an offset of 5000 and
            // an elapsed time of 1200 leave 3800 ms, shown as 4. An elapsed time of 6000 gives
            // -1000, coerced to 1 ms, which is still shown as 1.
            val remainTime = (Math.ceil((skipOffsetMillis - elapsedTime).coerceAtLeast(1) / 1000.0)).toLong()
            updateCloseTextButton(remainTime)
        }
    }

    /**
     * Sets the starting countdown. A skippable ad shows the icon at full opacity with image
     * padding; otherwise the icon is removed from layout and the plain padding is used.
     */
    internal fun showCloseButtonOnInitialize(isSkippable: Boolean, remainCloseTime: Long) {
        updateCloseTextButton(remainCloseTime)

        closeButton.visibility = if (isSkippable) VISIBLE else GONE
        closeButton.alpha = if (isSkippable) 1f else 0f

        rewardCountText.setPadding(
            rewardCountText.paddingLeft,
            rewardCountText.paddingTop,
            resources.getDimensionPixelSize(
                if (isSkippable) R.dimen.gfp__ad__fullscreen_video_close_button_text_padding_for_image
                else R.dimen.gfp__ad__fullscreen_video_close_button_text_padding,
            ),
            rewardCountText.paddingBottom,
        )
    }

    /**
     * Attached to the icon at once and also kept, so the transitions can reattach it later.
     */
    internal fun setCloseClickListener(clickListener: OnClickListener) {
        closeButton.setOnClickListener(clickListener)
        closeClickListener = clickListener
    }

    /**
     * Only stored; it reaches the icon when a transition starts and the companion flag was true
     * when that transition was built.
     */
    internal fun setSkipClickListener(clickListener: OnClickListener) {
        skipClickListener = clickListener
    }

    companion object {
        const val PROGRESS_TIME_DELTA = 50L
    }
}
