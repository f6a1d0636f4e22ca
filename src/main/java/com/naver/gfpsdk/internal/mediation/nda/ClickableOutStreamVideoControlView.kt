/*
 * Out-stream video control overlay that turns a tap anywhere on the view into a
 * FullScreenEvent.ClickEvent, built on the clickable variant of the control layout.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import ads.render.AdView
import ads.render.FullScreenEvent
import com.naver.gfpsdk.mediation.nda.R

@SuppressLint("ViewConstructor")
class ClickableOutStreamVideoControlView private constructor(
    context: Context,
    layoutResId: Int
) : BaseOutStreamVideoControlView(context, layoutResId) {

    override fun onClick(v: View?) {
        dispatchEvent(FullScreenEvent.ClickEvent)
    }

    /**
     * The constructor is private, so this factory is the only way to create the view.
     */
    class Factory : AdView.AdViewFactory {

        @LayoutRes
        private val layoutResId: Int =
            R.layout.gfp__ad__out_stream_video_control_view_for_clickable

        override fun create(context: Context): AdView =
            ClickableOutStreamVideoControlView(context, layoutResId)
    }
}
