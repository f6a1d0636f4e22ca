/*
 * Draws a countdown badge: a filled rounded rectangle with a stroked track, a clockwise progress
 * stroke that starts at the top center, and a bold number centered in a child text view. Callers
 * push state through setCountdown, setProgress, updateCountdown or the animated variants. Each of
 * these stores the value and then invalidates or resizes the view. onDraw rebuilds the outline
 * path on every frame from the current size and progress. The width switches between two dimension
 * resources depending on how many digits the number has, and animateFadeOut hides the view once
 * alpha reaches zero.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.mediation.nda.R
import kotlin.jvm.JvmOverloads
import app.ui.view.AdViewExtensions
import androidx.core.content.ContextCompat

/**
 * A circular countdown view that displays a number with a progress indicator.
 *
 * As the countdown number changes, this view automatically adjusts its size
 * to accommodate the number of digits.
 */
internal class CircularCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), AdViewExtensions {

    /**
     * baseSize is always the height, and it is also the width for values below 100; ovalWidth is
     * the width for 100 and above.
     */
    private val baseSize: Int = context.resources.getDimensionPixelSize(R.dimen.gfp__ad__fullscreen_video_close_icon_size)
    private val ovalWidth: Int = context.resources.getDimensionPixelSize(R.dimen.gfp__ad__circular_countdown_oval_width)
    private val cornerRadius: Float = context.resources.getDimension(R.dimen.gfp__ad__circular_countdown_oval_radius)
    private val strokeWidth: Float = context.resources.getDimension(R.dimen.gfp__ad__circular_countdown_stroke_width)

    private val circularBackgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getColorFromRes(R.color.gfp__ad__circular_countdown_background_default)
        style = Paint.Style.FILL
    }

    private val strokeBackgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getColorFromRes(R.color.gfp__ad__circular_countdown_stroke_background)
        style = Paint.Style.STROKE
        strokeWidth = this@CircularCountdownView.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }

    private val progressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getColorFromRes(R.color.gfp__ad__circular_countdown_progress)
        style = Paint.Style.STROKE
        strokeWidth = this@CircularCountdownView.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * These rects and paths are reset and refilled in each onDraw call instead of being allocated
     * per frame.
     */
    private val arcRect = RectF()
    private val topRightRect = RectF()
    private val bottomRightRect = RectF()
    private val bottomLeftRect = RectF()
    private val topLeftRect = RectF()

    private val path = Path()
    private val pathMeasure = PathMeasure()
    private val segmentPath = Path()

    private val countdownText: NasTextView
    /**
     * A ratio in 0..1, kept clamped by setProgress; at 0 only the background and track are drawn.
     */
    private var progress: Float = 0f

    init {
        // ViewGroups skip their own onDraw by default, so without this line the background and
        // rings would not be painted.
        setWillNotDraw(false)
        countdownText = NasTextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            textSize = 14f
            setTypeface(null, Typeface.BOLD)
            setTextColor(
                ContextCompat.getColor(context, R.color.gfp__ad__circular_countdown_text),
            )
            text = "0"
        }
        addView(countdownText)
        // Hides this view and its text child from accessibility services, so the changing number
        // is not announced.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    private fun adjustSizeBasedOnCount(countdownValue: Int) {
        // For example, 99 keeps the baseSize square, while 100 switches the width to ovalWidth.
        val targetWidth = if (countdownValue >= 100) ovalWidth else baseSize
        val targetHeight = baseSize

        val params = layoutParams
        // Returning early when nothing changed avoids a layout pass on every tick; if the view has
        // no params yet, new FrameLayout params are created.
        if (params != null && params.width == targetWidth && params.height == targetHeight) {
            return
        }

        val layoutParams = params ?: LayoutParams(targetWidth, targetHeight)
        layoutParams.width = targetWidth
        layoutParams.height = targetHeight
        this.layoutParams = layoutParams
        requestLayout()
    }

    /**
     * Sets the number at once, then animates the ring from the current progress to the clamped
     * target over duration milliseconds. Each animator frame goes through setProgress, so onDraw
     * repaints.
     */
    fun animateCountdown(countdownValue: Int, progressValue: Float, duration: Long = 90) {
        setCountdown(countdownValue)

        val clampedProgress = progressValue.coerceIn(0f, 1f)
        val animator = ValueAnimator.ofFloat(progress, clampedProgress).apply {
            this.duration = duration
            addUpdateListener { animation ->
                setProgress(animation.animatedValue as Float)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                // On cancel the ring jumps to the target, so it never stays at an intermediate
                // value.
                override fun onAnimationCancel(animation: Animator) {
                    setProgress(clampedProgress)
                }
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animator.start()
    }

    /**
     * Fades alpha from 1 to 0 and then sets GONE; cancel also ends at alpha 0 and GONE, so either
     * path leaves the view hidden.
     */
    fun animateFadeOut(duration: Long = 200) {
        val animator = ValueAnimator.ofFloat(1f, 0f).apply {
            this.duration = duration
            addUpdateListener { animation ->
                alpha = animation.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    visibility = GONE
                }
                override fun onAnimationCancel(animation: Animator) {
                    alpha = 0f
                    visibility = GONE
                }
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animator.start()
    }

    public override fun onDraw(canvas: Canvas) {
        // The stroke is centered on the outline, so insetting by half its width keeps the whole
        // stroke inside the padded bounds.
        val halfStroke = strokeWidth / 2f

        val left = paddingLeft.toFloat() + halfStroke
        val top = paddingTop.toFloat() + halfStroke
        val right = (width - paddingRight).toFloat() - halfStroke
        val bottom = (height - paddingBottom).toFloat() - halfStroke

        arcRect.set(left, top, right, bottom)

        canvas.drawRoundRect(arcRect, cornerRadius, cornerRadius, circularBackgroundPaint)
        canvas.drawRoundRect(arcRect, cornerRadius, cornerRadius, strokeBackgroundPaint)

        // With no progress only the background and track are painted, and dispatchDraw still draws
        // the number.
        if (progress <= 0f) {
            dispatchDraw(canvas)
            return
        }

        // Copies the track's stroke settings so the progress stroke lies exactly over the track.
        progressPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = strokeBackgroundPaint.strokeWidth
            strokeCap = strokeBackgroundPaint.strokeCap
            strokeJoin = strokeBackgroundPaint.strokeJoin
        }

        // Limits the radius to half the shorter side so the corner arcs never overlap; for
        // example, a 40 by 40 box with radius 30 uses 20, which makes the outline a circle.
        val cornerRadiusFinal = cornerRadius.coerceAtMost((right - left) / 2f).coerceAtMost((bottom - top) / 2f)
        val centerX = (left + right) / 2f

        // Trace the rounded outline clockwise from the top center, where the progress starts.
        path.reset()

        path.moveTo(centerX, top)
        path.lineTo(right - cornerRadiusFinal, top)

        topRightRect.set(right - 2 * cornerRadiusFinal, top, right, top + 2 * cornerRadiusFinal)
        // Arc angles run clockwise from the positive x axis, so -90 starts at the top and each 90
        // degree sweep turns one corner.
        path.arcTo(topRightRect, -90f, 90f)

        path.lineTo(right, bottom - cornerRadiusFinal)
        bottomRightRect.set(
            right - 2 * cornerRadiusFinal,
            bottom - 2 * cornerRadiusFinal,
            right,
            bottom,
        )
        path.arcTo(bottomRightRect, 0f, 90f)

        path.lineTo(left + cornerRadiusFinal, bottom)
        bottomLeftRect.set(left, bottom - 2 * cornerRadiusFinal, left + 2 * cornerRadiusFinal, bottom)
        path.arcTo(bottomLeftRect, 90f, 90f)

        path.lineTo(left, top + cornerRadiusFinal)
        topLeftRect.set(left, top, left + 2 * cornerRadiusFinal, top + 2 * cornerRadiusFinal)
        path.arcTo(topLeftRect, 180f, 90f)

        path.lineTo(centerX, top)
        path.close()

        pathMeasure.setPath(path, true)
        val pathLength = pathMeasure.length
        // For example, a 200 px outline at progress 0.25 gives a 50 px stroke running clockwise
        // from the top center.
        val progressLength = (pathLength * progress).coerceIn(0f, pathLength)

        // Within half a pixel of the full length, the closed path is drawn whole instead of as a
        // segment.
        if (progressLength >= pathLength - 0.5f) {
            canvas.drawPath(path, progressPaint)
        } else {
            segmentPath.reset()
            // Passing true starts the segment with a moveTo at the top center, where the path
            // begins.
            pathMeasure.getSegment(0f, progressLength, segmentPath, true)
            canvas.drawPath(segmentPath, progressPaint)
        }

        dispatchDraw(canvas)
    }

    fun setCountdown(value: Int) {
        countdownText.text = value.toString()
        // The text is set before the resize, so the digits and the new width change in the same
        // call.
        adjustSizeBasedOnCount(value)
    }

    fun setProgress(progressRatio: Float) {
        // Values outside 0..1 are clamped; for example, 1.3 becomes 1 and -0.2 becomes 0.
        this.progress = progressRatio.coerceIn(0f, 1f)
        invalidate()
    }

    /**
     * Sets the number and the ring at once, without animation.
     */
    fun updateCountdown(countdownValue: Int, progressRatio: Float) {
        setCountdown(countdownValue)
        setProgress(progressRatio)
    }
}
