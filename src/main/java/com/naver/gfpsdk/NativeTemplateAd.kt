package com.naver.gfpsdk

import android.view.View
import com.naver.gfpsdk.mediation.NativeSimpleApi
import com.naver.gfpsdk.mediation.NativeTemplateApi

/**
 *  Defines a native simple ad.
 */
class NativeTemplateAd internal constructor(
    nativeSimpleAdOptions: GfpNativeSimpleAdOptions,
    val nativeAd: NativeAd2,
) : BaseNativeAd() {

    /**
     * Wraps the underlying ad's api with the template options. Asset getters below read from this
     * wrapper, while call, context, param, provider and response info come from nativeAd directly.
     */
    val nativeTemplateApi: NativeSimpleApi = NativeTemplateApi(nativeSimpleAdOptions, nativeAd.api)
    /**
     * Returns the same instance as nativeTemplateApi, so both paths share one state.
     */
    override val nativeApi: NativeSimpleApi
        get() = nativeTemplateApi

    override val adCallId: String? get() = nativeAd.adCallId
    override val adContextInfo: AdContextInfo? get() = nativeAd.adContextInfo
    override val adParam: AdParam get() = nativeAd.adParam
    override val adProviderName: String get() = nativeAd.adProviderName
    override val adStyleOption: AdStyleOption? get() = nativeTemplateApi.adStyleOption
    override fun getExtraImage(key: String): ImageAsset? = nativeTemplateApi.getExtraImage(key)
    override fun getExtraText(key: String): String? = nativeTemplateApi.getExtraText(key)
    override fun getExtraTextWithOption(key: String): TextAsset? = nativeTemplateApi.getExtraTextWithOption(key)
    override val image: ImageAsset? get() = nativeTemplateApi.image
    override val responseInfo: GfpResponseInfo get() = nativeAd.responseInfo
    override val mediaData: MediaContent get() = nativeTemplateApi.mediaData
    override val visualKey: String? get() = nativeTemplateApi.visualKey

    override fun registerFriendlyObstructionView(view: View?) =
        nativeTemplateApi.registerFriendlyObstructionView(view)

    override val isAdInvalidated: Boolean get() = nativeTemplateApi.isAdInvalidated

    /**
     * Goes to nativeAd, which owns the underlying api; the template wrapper has no separate
     * teardown here.
     */
    override fun destroy() = nativeAd.destroy()
}
