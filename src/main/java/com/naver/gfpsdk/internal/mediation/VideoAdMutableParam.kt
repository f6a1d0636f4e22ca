/*
 * Groups the video ad options, the player and the UI container for a video ad, plus an optional
 * click handler that defaults to null.
 */
package com.naver.gfpsdk.internal.mediation

import android.view.ViewGroup

import com.naver.gfpsdk.GfpVideoAdOptions
import com.naver.gfpsdk.mediation.AdVideoPlayer

import app.ads.core.ClickHandler

import kotlin.jvm.JvmOverloads

internal data class VideoAdMutableParam @JvmOverloads constructor(
    val videoAdOptions: GfpVideoAdOptions,
    val adVideoPlayer: AdVideoPlayer,
    val uiContainer: ViewGroup,
    val clickHandler: ClickHandler? = null
)
