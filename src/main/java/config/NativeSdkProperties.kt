package config

import app.ads.core.ClickHandler
import com.naver.ads.video.player.BufferDurationsMs
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.mediation.GfpProviderOptions
import com.naver.gfpsdk.mediation.ProviderType

/** The SDK-wide settings the app passes in (GfpSdk.getSdkProperties / setSdkProperties). */
interface NativeSdkProperties {
    val loadTimeout: Long
    val showTimeout: Long
    val closeTimeout: Long
    val requestTimeout: Long
    val clickTimeout: Long
    val enabled: Boolean
    val theme: ThemeSource
    val bufferDurationsMs: BufferDurationsMs
    val clickHandler: ClickHandler
    val providerOptions: Set<GfpProviderOptions>

    /** Whether out-stream videos start muted (written from its caller, the out-stream video renderer); no setting changes it. */
    val isMuted: Boolean
        get() = false

    /** Whether videos play on their own (written from its caller, the full-screen ad's request, which starts such an ad muted); no setting changes it. */
    val isAutoPlayEnabled: Boolean
        get() = true

    fun getSdkVersion(): String

    fun getPublisherName(): String

    fun getEnvironmentName(): String

    /** The phase reported with crash logs is the environment name. */
    val phase: String
        get() = getEnvironmentName()

    fun newBuilder(): SdkPropertiesBuilder

    fun findProviderOptions(type: ProviderType): GfpProviderOptions?

    fun getProviderOptions(type: ProviderType): GfpProviderOptions? = findProviderOptions(type)

    fun getBannerAdRequestTimeoutMillis(): Long = requestTimeout

    fun getUnifiedAdRequestTimeoutMillis(): Long = requestTimeout

    fun getRewardedAdRequestTimeoutMillis(): Long = requestTimeout

    fun getDefaultTimeOffsetMillis(): Long = requestTimeout

    /** The per-format ad request timeouts the init request reports; all follow requestTimeout. */
    val bannerAdRequestTimeout: Long
        get() = getBannerAdRequestTimeoutMillis()
    val videoAdRequestTimeout: Long
        get() = requestTimeout
    val unifiedAdRequestTimeout: Long
        get() = getUnifiedAdRequestTimeoutMillis()
    val rewardedAdRequestTimeout: Long
        get() = getRewardedAdRequestTimeoutMillis()
    val interstitialAdRequestTimeout: Long
        get() = requestTimeout
}
