/*
 * Defines the base contract for a mediation provider. Subclasses report the provider type, SDK
 * version and initialization status, supply one adapter class per ad format, and implement
 * initialize with an optional listener. initPlaceId is read from the server-supplied providerData.
 * When it is missing, subclasses can call onEmptyInitPlaceId, which fails the listener, stores the
 * message for lastErrorMessage and logs it.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.services.initialization.InitializationResponse

abstract class ProviderConfiguration {
    /**
     * Only onEmptyInitPlaceId writes this, and it is read through lastErrorMessage.
     */
    private var lastError: String? = null
    var providerData: InitializationResponse.Provider? = null
    /**
     * Null when providerData is unset or its initPlaceId is null, empty or whitespace-only, so
     * callers need only one null check.
     */
    val initPlaceId: String?
        get() = providerData?.initPlaceId?.takeIf { it.isNotBlank() }

    abstract val providerType: ProviderType
    abstract val currentInitializationStatus: InitializationStatus
    abstract val sdkVersion: String?

    /**
     * Initializes Mediation Provider SDK.
     * @param context {@link Context}
     * @param listener {@link InitializationListener} listener is optional.
     */
    abstract fun initialize(context: Context, listener: InitializationListener? = null)

    /**
     * RtbProviderConfiguration.checkAdapters compares requested adapter classes against these
     * nullable properties.
     */
    abstract val bannerAdAdapter: Class<out GfpBannerAdAdapter>?
    abstract val videoAdAdapter: Class<out GfpVideoAdAdapter>?
    abstract val nativeAdAdapter: Class<out GfpNativeAdAdapter>?
    abstract val nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter>?
    abstract val combinedAdAdapter: Class<out GfpCombinedAdAdapter>?
    abstract val rewardedAdAdapter: Class<out GfpRewardedAdAdapter>?
    abstract val interstitialAdAdapter: Class<out GfpInterstitialAdAdapter>?

    open val lastErrorMessage: String?
        get() = lastError

    interface InitializationListener {
        fun onInitializationSucceeded()
        fun onInitializationFailed(errorMessage: String)
    }

    enum class InitializationStatus {
        NOT_INITIALIZE_YET,
        INITIALIZING,
        INITIALIZED,
        NOT_SUPPORT_INITIALIZATION
    }

    fun onEmptyInitPlaceId(listener: InitializationListener?) {
        val failReason =
            "Failed to initialize ${this.providerType.name} SDK due to empty InitPlaceId."
        // The listener is called before lastError is assigned, so a listener that reads
        // lastErrorMessage during the callback still sees the previous value.
        listener?.onInitializationFailed(failReason)
        lastError = failReason
        NasLogger.info(this::class.java.simpleName, failReason)
    }
}
