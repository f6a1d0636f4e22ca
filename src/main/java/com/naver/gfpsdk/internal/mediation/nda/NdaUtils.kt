/*
 * Helpers for the NDA adapter that set the out-stream video cache from provider options, build ad
 * mute feedback entries from resources, and pick a theme. Theme choice falls back in a fixed
 * order: first a value carried by the ad options, then the NdaProviderOptions theme, then the
 * SDK-wide theme from GfpSdk properties.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import com.naver.ads.video.player.VideoCacheConfig
import com.naver.ads.video.player.VideoPlayer
import com.naver.gfpsdk.AdMetaData
import com.naver.gfpsdk.AdMuteUrl
import com.naver.gfpsdk.BannerOptions
import com.naver.gfpsdk.GfpNativeSimpleAdOptions
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.GfpNativeVideoOptions
import com.naver.gfpsdk.internal.services.adcall.AdInfo
import com.naver.gfpsdk.mediation.NdaProviderOptions
import com.naver.gfpsdk.mediation.nda.R

internal object NdaUtils {

    /**
     * The same key is read from banner meta params in getTheme and written by safeGetHostParam.
     */
    private const val THEME_KEY = "theme"

    @JvmStatic
    fun configureOutStreamVideoCache() {
        // Missing provider options give -1, so any value of 0 or below turns caching off. The size
        // is still passed to the cache config whenever create returns one.
        val outStreamVideoCacheSizeMb =
            NdaProviderOptions.instance?.outStreamVideoCacheSizeMb ?: -1

        VideoPlayer.cacheEnabled = outStreamVideoCacheSizeMb > 0
        VideoCacheConfig.create()?.cacheSizeMb = outStreamVideoCacheSizeMb
    }

    @JvmStatic
    internal fun getAdMuteFeedbacks(context: Context, muteUrl: String): List<AdMuteUrl> {
        val resources = context.resources
        // Codes and descriptions pair by index. Six descriptions and four codes give four entries,
        // and codes past the sixth are dropped. Every entry carries the same muteUrl.
        val codes = resources.getStringArray(R.array.gfp__ad__ad_mute_feedback_codes)
        val descriptionResIds = listOf(
            R.string.gfp__ad__ad_mute_feedback_desc_one,
            R.string.gfp__ad__ad_mute_feedback_desc_two,
            R.string.gfp__ad__ad_mute_feedback_desc_three,
            R.string.gfp__ad__ad_mute_feedback_desc_four,
            R.string.gfp__ad__ad_mute_feedback_desc_five,
            R.string.gfp__ad__ad_mute_feedback_desc_six,
        )
        val size = codes.size
        val minSize = minOf(descriptionResIds.size, size)
        return buildList(minSize) {
            for ((index, stringRes) in descriptionResIds.withIndex()) {
                if (index >= size) break
                add(
                    AdMuteUrl(
                        muteUrl,
                        codes[index],
                        resources.getString(stringRes),
                        stringRes
                    )
                )
            }
        }
    }

    @JvmStatic
    internal fun getTheme(bannerAdOptions: BannerOptions): ThemeSource {
        // Null when there is no media policy, no meta params or no theme entry. When fromKey
        // returns null, the provider and SDK themes are used.
        val themeKey = bannerAdOptions.mediaPolicy?.metaParam?.takeIf { it.containsKey(THEME_KEY) }
            ?.get(THEME_KEY)
        return ThemeSource.DEFAULT.fromKey(themeKey) ?: getThemeFromProviderOptions()
    }

    private fun getThemeFromProviderOptions(): ThemeSource =
        NdaProviderOptions.instance?.theme ?: GfpSdk.getSdkProperties().theme

    @JvmStatic
    internal fun safeGetHostParam(bannerAdOptions: BannerOptions): AdMetaData =
        bannerAdOptions.mediaPolicy ?: AdMetaData.AdMetaDataBuilder()
            .putMetaParam(THEME_KEY, getThemeFromProviderOptions().resolvedTheme.key)
            .build()

    internal fun getGfpNativeVideoOptions(
        adInfo: AdInfo?,
        nativeAdOptions: NativeAdOptions
    ): GfpNativeVideoOptions = nativeAdOptions.videoOptions.apply {
        // Changes the options' own QoE tracking info in place. A null adInfo clears creativeId, and
        // nothing happens when there is no QoE tracking info.
        qoeTrackingInfo?.creativeId = adInfo?.creativeId
    }

    @JvmStatic
    internal fun getTheme(nativeSimpleAdOptions: GfpNativeSimpleAdOptions): ThemeSource =
        nativeSimpleAdOptions.theme ?: getThemeFromProviderOptions()

    @JvmStatic
    internal fun getTheme(nativeAdOptions: NativeAdOptions): ThemeSource =
        nativeAdOptions.theme ?: getThemeFromProviderOptions()
}
