/*
 * Registers the NDA provider with the mediation layer by naming its adapter classes. Banner,
 * native, native simple, rewarded and interstitial ads have NDA adapters, while video and combined
 * ads have none and no SDK version is reported.
 */
package com.naver.gfpsdk.mediation

import android.content.Context

class NdaProviderConfiguration : ProviderConfiguration() {
    companion object {
        private val LOG_TAG = NdaProviderConfiguration::class.java.simpleName
    }

    override val sdkVersion: String?
        get() = null
    override val providerType: ProviderType = ProviderType.NDA
    override val bannerAdAdapter: Class<out GfpBannerAdAdapter>? = NdaBannerAdapter::class.java
    override val videoAdAdapter: Class<out GfpVideoAdAdapter>?
        get() = null
    override val combinedAdAdapter: Class<out GfpCombinedAdAdapter>?
        get() = null
    override val nativeAdAdapter: Class<out GfpNativeAdAdapter>? = NdaNativeNormalAdapter::class.java
    override val nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter?> = NdaNativeSimpleAdapter::class.java
    override val rewardedAdAdapter: Class<out GfpRewardedAdAdapter>? = NdaRewardedAdapter::class.java
    override val interstitialAdAdapter: Class<out GfpInterstitialAdAdapter>? = NdaInterstitialAdapter::class.java
    override val currentInitializationStatus: InitializationStatus
        get() = InitializationStatus.NOT_SUPPORT_INITIALIZATION

    /**
     * Although the status says initialization is not supported, this reports success to a non-null
     * listener at once and does no other work.
     */
    override fun initialize(context: Context, listener: InitializationListener?) {
        listener?.onInitializationSucceeded()
    }
}
