/*
 * Draws a horizontal progress bar with unplayed, buffered and played segments layered in that
 * order. update stores duration, position and buffered position. updateBounds turns them into
 * right edges of rectangles inside barBounds, which onLayout derives from the view size, padding
 * and barHeight. Colours, bar height and corner radius come from styled attributes, with resource
 * and dp defaults. The setters change a paint colour or the radius and request a redraw.
 */
package com.naver.ads.video.player

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.ads.core.DeviceUtils
import androidx.annotation.VisibleForTesting
import kotlin.math.min
import ads.render.ProgressListener
import ads.video.PlaybackState
import video.R
import ads.video.VideoProgressUpdate

/**
 * [View] that draws the video time bar
 */
class VideoTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ProgressListener {

    /**
     * barBounds is the full track. The buffered and played rectangles are copies of it with their
     * right edges trimmed.
     */
    private val barBounds: RectF = RectF()
    private val playedBounds: RectF = RectF()
    private val bufferedBounds: RectF = RectF()

    @VisibleForTesting
    internal val playedPaint: Paint = Paint()
    @VisibleForTesting
    internal val bufferedPaint: Paint = Paint()
    @VisibleForTesting
    internal val unplayedPaint: Paint = Paint()

    /**
     * barHeight is read once from attributes and has no setter, unlike cornerRadius.
     */
    private val barHeight: Int
    private var cornerRadius: Int

    private var duration: Long = 0L
    private var position: Long = 0L
    private var bufferedPosition: Long = 0L

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoTimeBar)
        playedPaint.color = typedArray.getColor(
            R.styleable.VideoTimeBar_naver__ads__played_color,
            ContextCompat.getColor(context, R.color.naver__ads__time_bar_played)
        )

        bufferedPaint.color = typedArray.getColor(
            R.styleable.VideoTimeBar_naver__ads__buffered_color,
            ContextCompat.getColor(context, R.color.naver__ads__time_bar_buffered)
        )

        unplayedPaint.color = typedArray.getColor(
            R.styleable.VideoTimeBar_naver__ads__unplayed_color,
            ContextCompat.getColor(context, R.color.naver__ads__time_bar_unplayed)
        )

        barHeight = typedArray.getDimensionPixelSize(
            R.styleable.VideoTimeBar_naver__ads__bar_height,
            DeviceUtils.dpToPxRounded(context, DEFAULT_BAR_HEIGHT)
        )
        cornerRadius = typedArray.getDimensionPixelSize(
            R.styleable.VideoTimeBar_naver__ads__corner_radius,
            DeviceUtils.dpToPxRounded(context, DEFAULT_CORNER_RADIUS)
        )

        duration = 0L
        position = 0L
        bufferedPosition = 0L

        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle()
    }

    override fun update(state: PlaybackState, progressUpdate: VideoProgressUpdate, forced: Boolean) {
        // UNSET clears all three values, so the next draw shows only the unplayed track.
        if (progressUpdate == VideoProgressUpdate.UNSET) {
            duration = 0
            position = 0
            bufferedPosition = 0
        } else {
            duration = progressUpdate.durationTimeMillis
            position = progressUpdate.currentTimeMillis
            bufferedPosition = progressUpdate.bufferedTimeMillis
        }
        updateBounds()
    }

    private fun updateBounds() {
        bufferedBounds.set(barBounds)
        playedBounds.set(barBounds)

        if (duration > 0L) {
            // Example: a 300 px track, 30000 ms buffered and a 60000 ms duration give 150 px. The
            // buffered edge is truncated to whole pixels while the played edge keeps its fraction.
            // min keeps both inside the track when a value exceeds the duration.
            val bufferedRight = (barBounds.width() * bufferedPosition / duration).toInt()
            bufferedBounds.right = min(barBounds.left + bufferedRight, barBounds.right)
            val playedRight = barBounds.width() * position / duration
            playedBounds.right = min(barBounds.left + playedRight, barBounds.right)
        } else {
            // With no known duration, both segments collapse to zero width at the left edge.
            bufferedBounds.right = barBounds.left
            playedBounds.right = bufferedBounds.right
        }

        invalidate()
    }

    private fun drawBar(canvas: Canvas) {
        val baseBarHeight = barBounds.height()
        val cornerRadius: Float = if (this.cornerRadius > 0) this.cornerRadius.toFloat() else 0f

        val barTop = barBounds.centerY() - baseBarHeight / 2
        val barBottom = barTop + baseBarHeight

        // Without a duration, only the plain rectangular track is drawn.
        if (duration <= 0L) {
            canvas.drawRect(barBounds.left, barBounds.top, barBounds.right, barBounds.bottom, unplayedPaint)
            return
        }

        val start = barBounds.left
        val end = barBounds.right

        val progressEnd = bufferedBounds.right

        if (start < end) {
            canvas.drawRect(start, barTop, end, barBottom, unplayedPaint)
        }

        if (start < progressEnd) {
            // A segment that reaches the track end gets square corners, so it covers the end
            // exactly. Otherwise its right side is rounded.
            val radii = if (end == progressEnd) {
                createCornerRadii(0f)
            } else {
                createCornerRadii(cornerRadius)
            }

            val path = Path().apply {
                addRoundRect(RectF(start, barTop, progressEnd, barBottom), radii, Path.Direction.CW)
            }
            canvas.drawPath(path, bufferedPaint)
        }

        // The played segment is drawn last, so it covers the buffered one where they overlap.
        val position = playedBounds.right
        if (start < position) {
            val radii = if (end == position) createCornerRadii(0f) else createCornerRadii(cornerRadius)
            val path = Path().apply {
                addRoundRect(RectF(start, barTop, position, barBottom), radii, Path.Direction.CW)
            }
            canvas.drawPath(path, playedPaint)
        }
    }

    /**
     * Radii run in the order top-left, top-right, bottom-right, bottom-left, each as an x,y pair.
     * So only the right-hand corners are rounded.
     */
    private fun createCornerRadii(cornerRadius: Float) =
        floatArrayOf(0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f)

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        drawBar(canvas)

        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // This centres the bar vertically in local coordinates. Example: a 48 px tall view with a
        // 10 px bar puts the top at 19. Horizontal padding insets both ends.
        val centerY = (bottom - top - barHeight).toFloat() / 2
        val startX = paddingLeft.toFloat()
        val endX = (right - left - paddingRight).toFloat()

        barBounds.set(startX, centerY, endX, centerY + barHeight)
        updateBounds()
    }

    /**
     * Height is barHeight when unspecified, the spec size when exact, and the smaller of the two
     * under AT_MOST. Example: an AT_MOST of 100 with a 12 px bar gives 12. Width is always the
     * spec size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> {
                heightSize = barHeight
            }
            MeasureSpec.EXACTLY -> Unit
            else/* MeasureSpec.AT_MOST */ -> {
                heightSize = min(barHeight, heightSize)
            }
        }

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSize)
    }

    fun setBufferedColor(@ColorInt color: Int) {
        bufferedPaint.color = color
        invalidate()
    }

    fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = cornerRadius
        invalidate()
    }

    fun setPlayedColor(@ColorInt color: Int) {
        playedPaint.color = color
        invalidate()
    }

    fun setUnplayedColor(@ColorInt color: Int) {
        unplayedPaint.color = color
        invalidate()
    }

    companion object {
        /**
         * These dp values are converted with dpToPxRounded only when the layout gives no bar
         * height or corner radius attribute.
         */
        const val DEFAULT_BAR_HEIGHT = 4.0F
        const val DEFAULT_CORNER_RADIUS = 2.0F
    }
}
