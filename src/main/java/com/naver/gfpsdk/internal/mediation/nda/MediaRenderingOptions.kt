/*
 * Bundles what is needed to render an NDA ad's media: the click handler and friendly obstruction
 * views that AdRenderingOptions requires, plus the media container, its extension, background, dim
 * and theme settings, and optional mute, lazy loading and badge views.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ads.core.ClickHandler
import com.naver.gfpsdk.ActionCallback
import com.naver.gfpsdk.MediaViewLazyLoadingOptions
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.internal.mediation.nda.admute.NdaAdMuteView

/**
 * Only the click handler, media view, extension options, background type, dim flag and resolved
 * theme must be given; the rest default to null, false or an empty map.
 */
internal data class MediaRenderingOptions(
    override val clickHandler: ClickHandler,
    val mediaView: ViewGroup,
    val mediaExtensionRenderingOptions: MediaExtensionRenderingOptions,
    val mediaBackgroundType: MediaBackgroundType,
    val enableMediaOverlayDim: Boolean,
    /** Whether the native ad's view is attached to a window when the media renders (its options' state). */
    val isAttachedToWindow: Boolean = false,
    val resolvedTheme: ThemeMode,
    val adMuteView: NdaAdMuteView? = null,
    val lazyLoadingOptions: MediaViewLazyLoadingOptions? = null,
    val lazyLoadingListener: ActionCallback? = null,
    val imageBadgeViews: Map<String, ImageView> = emptyMap(),
    override val friendlyObstructionViews: Set<View>? = null
) : AdRenderingOptions {
    enum class MediaBackgroundType {
        NONE,
        BLACK,
        BLUR,
    }
}
