/*
 * Out-stream video control overlay that fades the playback button out and lets a tap on the view
 * bring it back. Its animator drives the base class's HideWithAnimation state. onClick sets a Show
 * state whose timestamp decides whether the base class's timeout will hide the button again.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.View
import androidx.annotation.LayoutRes
import ads.render.AdView
import ads.video.PlaybackState
import animation.Interpolators
import com.naver.gfpsdk.mediation.nda.R

@SuppressLint("ViewConstructor")
class DefaultOutStreamVideoControlView private constructor(
    context: Context,
    layoutResId: Int
) : BaseOutStreamVideoControlView(context, layoutResId) {

    init {
        // Fades alpha from 1 to 0 over 500 ms. playbackButton is already set because the base init
        // inflated the layout first.
        playbackControlAnimator = ObjectAnimator.ofFloat(playbackButton, View.ALPHA, 1f, 0f).apply {
            duration = 500
            interpolator = Interpolators.FADE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {
                    // Leaves the faded button GONE rather than only transparent.
                    playbackButton.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
            })
        }
    }

    override fun onClick(v: View?) {
        // After the ad ends, the tap leaves the button hidden. While playing, the tap restarts the
        // 3-second timeout; in any other state the button stays up until the state changes.
        if (lastState != PlaybackState.STATE_ENDED) {
            playbackButtonVisibleState = BaseOutStreamVideoControlView.PlaybackButtonVisibleState.Show(
                when (lastState) {
                    PlaybackState.STATE_PLAYING -> SystemClock.uptimeMillis()
                    else -> Long.MAX_VALUE
                }
            )
        }
    }

    class Factory : AdView.AdViewFactory {

        @LayoutRes
        private val layoutResId: Int = R.layout.gfp__ad__out_stream_video_control_view

        override fun create(context: Context): AdView = DefaultOutStreamVideoControlView(context, layoutResId)
    }
}
