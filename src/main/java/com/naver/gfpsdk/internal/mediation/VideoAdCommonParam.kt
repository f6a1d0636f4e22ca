package com.naver.gfpsdk.internal.mediation

import android.os.Bundle
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * General parameters commonly used to load video ads.
 */
@Parcelize
internal data class VideoAdCommonParam(
    /**
     * Whether to support VAST skippable.
     */
    val vastSkippable: Boolean,

    /**
     * Maximum depth for VAST redirects.
     */
    val vastMaxRedirect: Int,

    /**
     * The timeout duration for loading a video ad.
     */
    val videoLoadTimeout: Long
) : Parcelable {
    companion object {
        /**
         * Default video ad timeout duration.
         */
        const val DEFAULT_LOAD_VIDEO_TIMEOUT: Long = 8000L

        /**
         * Default video ad parameter values.
         */
        val DEFAULT = VideoAdCommonParam(
            false,
            5,
            DEFAULT_LOAD_VIDEO_TIMEOUT
        )
        const val KEY_VIDEO_AD_COMMON_PARAM = "video_ad_common_param"
        const val KEY_VIDEO_LOAD_TIMEOUT = "video_load_timeout"

        /**
         * A null bundle, or one without this key, yields DEFAULT: not skippable, 5 redirects, 8000
         * ms timeout.
         */
        fun fromBundle(bundle: Bundle?): VideoAdCommonParam {
            // From API 33 the class-typed getParcelable is used. Older versions need the
            // deprecated untyped overload.
            return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                bundle?.getParcelable(
                    KEY_VIDEO_AD_COMMON_PARAM,
                    VideoAdCommonParam::class.java
                ) ?: DEFAULT
            } else {
                @Suppress("DEPRECATION") bundle?.getParcelable(KEY_VIDEO_AD_COMMON_PARAM)
                    ?: DEFAULT
            }
        }
    }
}
