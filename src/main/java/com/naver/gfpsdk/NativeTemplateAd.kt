/*
 * Presents a native simple ad that is built on top of an existing native ad. Identity and
 * lifecycle calls, such as call id, ad param, provider name, response info and destroy, go
 * straight to the wrapped ad. Content, such as images, texts, media, style, visual key and
 * invalidation, is read through a template API made from the simple ad options and the wrapped
 * ad's native API.
 */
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
     * Created once at construction and returned by getNativeApi, so every content getter uses this
     * same instance.
     */
    val nativeTemplateApi: NativeSimpleApi = NativeTemplateApi(nativeSimpleAdOptions, nativeAd.nativeApi)
    override fun getNativeApi(): NativeSimpleApi = nativeTemplateApi

    override fun getAdCallId(): String? = nativeAd.adCallId
    override fun getAdContextInfo(): AdContextInfo? = nativeAd.adContextInfo
    override fun getAdParam(): AdParam = nativeAd.adParam
    override fun getAdProviderName(): String = nativeAd.adProviderName
    override fun getAdStyleOption(): AdStyleOption? = nativeTemplateApi.adStyleOption
    override fun getExtraImage(key: String): ImageAsset? = nativeTemplateApi.getExtraImage(key)
    override fun getExtraText(key: String): String? = nativeTemplateApi.getExtraText(key)
    override fun getExtraTextWithOption(key: String): TextAsset? = nativeTemplateApi.getExtraTextWithOption(key)
    override fun getImage(): ImageAsset? = nativeTemplateApi.image
    override fun getResponseInfo(): GfpResponseInfo = nativeAd.responseInfo
    override fun getMediaData(): MediaContent = nativeTemplateApi.mediaData
    override fun getVisualKey(): String? = nativeTemplateApi.visualKey

    override fun registerFriendlyObstructionView(view: View?) =
        nativeTemplateApi.registerFriendlyObstructionView(view)

    override fun isAdInvalidated(): Boolean = nativeTemplateApi.isAdInvalidated

    override fun destroy() = nativeAd.destroy()
}
