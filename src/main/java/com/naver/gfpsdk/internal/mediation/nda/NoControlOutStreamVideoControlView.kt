/*
 * An ad view that draws no playback controls. Playback, progress and mute updates are ignored, and
 * after initialize the whole view reports any tap as a full-screen click event. Its constructor is
 * private, so outside this class it is built through the nested factory.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ads.render.AdView
import ads.render.FullScreenEvent
import ads.video.PlaybackState
import ads.video.VideoAdsRenderingOptions
import ads.video.VideoProgressUpdate
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd

/**
 * 기본 Controlbar 비활성화용 AdView
 */
@SuppressLint("ViewConstructor")
internal class NoControlOutStreamVideoControlView private constructor(context: Context) :
    AdView(context), View.OnClickListener {

    /**
     * Left empty so that state, progress and mute changes never redraw anything.
     */
    override fun internalUpdate(
        state: PlaybackState,
        adProgress: VideoProgressUpdate,
        muted: Boolean
    ) = Unit

    override fun onClick(v: View?) {
        dispatchEvent(FullScreenEvent.ClickEvent)
    }

    override fun initialize(
        trackingProvider: ResolvedAd,
        adsRequest: VideoAdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        setOnClickListener(this)
    }

    class Factory : AdView.AdViewFactory {
        override fun create(context: Context): AdView {
            return NoControlOutStreamVideoControlView(context)
        }
    }
}
