/*
 * Contract for template ad views that bind assets to a GfpNativeAdView and react when the user's
 * interest in showing the ad changes, with a Factory building them from a Context.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.MediaContent

interface NativeTemplateAdView {
    fun bind(
        adView: GfpNativeAdView,
        assetProvider: NativeAssetProvider,
        renderingOptions: RenderingOptions
    )

    fun onUserShowInterestChanged(
        showAd: Boolean,
        assetProvider: NativeAssetProvider,
        renderingOptions: RenderingOptions
    )

    interface Factory {
        fun create(context: Context): NativeTemplateAdView
    }

    /**
     * Data class, so two option sets with equal key, media and dark-mode values compare equal.
     */
    data class RenderingOptions(
        val visualKey: String?,
        val mediaData: MediaContent,
        val isDarkMode: Boolean
    )
}
