package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ads.render.ProgressListener
import ads.video.PlaybackState
import ads.video.VideoProgressUpdate

/**
 * Written from its callers (the full-screen video overlays): the time bar under a full-screen
 * video. As a [ProgressListener] in the overlay it gets the playback progress and draws the played
 * part; [setRewardGrant] marks the point at which the reward is granted.
 */
internal class FullScreenVideoTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs), ProgressListener {

    private val playedPaint = Paint().apply { color = Color.WHITE }
    private val rewardGrantPaint = Paint().apply { color = Color.YELLOW }
    private var positionMillis = 0L
    private var durationMillis = 0L
    private var rewardGrantMillis = 0L

    fun setRewardGrant(rewardGrantMillis: Long) {
        this.rewardGrantMillis = rewardGrantMillis
        invalidate()
    }

    override fun update(state: PlaybackState, adProgress: VideoProgressUpdate, forced: Boolean) {
        positionMillis = adProgress.currentTimeMillis
        durationMillis = adProgress.durationTimeMillis
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (durationMillis <= 0L) return
        val played = width * positionMillis.coerceIn(0L, durationMillis) / durationMillis.toFloat()
        canvas.drawRect(0f, 0f, played, height.toFloat(), playedPaint)
        if (rewardGrantMillis in 1 until durationMillis) {
            val x = width * rewardGrantMillis / durationMillis.toFloat()
            canvas.drawRect(x - 1f, 0f, x + 1f, height.toFloat(), rewardGrantPaint)
        }
    }
}
