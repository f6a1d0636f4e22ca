/*
 * Builds the set of provider configurations once, when the object is first used, by instantiating
 * class names through reflection, and derives from it one adapter class set per ad format.
 * enabledProviderConfigurations starts as every configuration. setDisabled narrows it,
 * setProviderData attaches initialization response entries to enabled configurations, and
 * initialize runs each enabled configuration's own initialize. Signal collection picks enabled RTB
 * configurations that accept the given adapter classes. It runs them as background tasks, puts
 * their results in a Bundle keyed by provider type name, and waits for them up to a fixed timeout.
 */
package com.naver.gfpsdk.internal.mediation

import android.content.Context
import android.os.Bundle
import app.ads.core.BundleStore
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.services.initialization.InitializationResponse
import com.naver.gfpsdk.mediation.GfpAdAdapter
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter
import com.naver.gfpsdk.mediation.GfpCombinedAdAdapter
import com.naver.gfpsdk.mediation.GfpInterstitialAdAdapter
import com.naver.gfpsdk.mediation.GfpNativeAdAdapter
import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter
import com.naver.gfpsdk.mediation.GfpRewardedAdAdapter
import com.naver.gfpsdk.mediation.GfpVideoAdAdapter
import com.naver.gfpsdk.mediation.Provider
import com.naver.gfpsdk.mediation.ProviderConfiguration
import com.naver.gfpsdk.mediation.ProviderType
import com.naver.gfpsdk.mediation.RtbProviderConfiguration
import com.naver.gfpsdk.mediation.SignalData
import com.naver.gfpsdk.mediation.SignalListener
import deferred.tasks.DeferredTasks
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * This is the entry class of Mediation and includes all Providers and their information.
 */
object Providers {

    private val LOG_TAG = Providers::class.java.simpleName
    /**
     * Upper bound, in milliseconds, on how long collectSignals blocks its caller waiting for every
     * RTB configuration to answer.
     */
    private const val COLLECT_SIGNALS_TIMEOUT_MILLIS = 5000L
    private val initializeLock = Any()

    /**
     * The set of Provider Configurations of all Providers.
     */
    @JvmField
    val providerConfigurations: Set<ProviderConfiguration> = AvailableProviderConfigurations.getClassNameSet().mapNotNull { className: String ->
        var providerConfiguration: ProviderConfiguration? = null
        try {
            // Uses the no-argument constructor. Any exception from the class lookup or
            // construction is logged and leaves the entry null, which mapNotNull then drops.
            providerConfiguration = (Class.forName(className) as Class<out ProviderConfiguration>).getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            NasLogger.warn(LOG_TAG, "Failed to instantiate a ProviderConfiguration. detail:${e.message}")
        }
        providerConfiguration
    }.toSet()

    /**
     * The set of enabled Provider Configurations.
     */
    internal var enabledProviderConfigurations: Set<ProviderConfiguration> = providerConfigurations

    /**
     * Reads from providerConfigurations, not the enabled set, and runs during object
     * initialization, so later setDisabled calls do not change these sets. Null selector results,
     * for formats a provider lacks, are removed. Adapter classes without a readable Provider
     * annotation are excluded too.
     */
    private fun <T : GfpAdAdapter> selectAdapter(selector: (ProviderConfiguration) -> Class<out T>?): Set<Class<out T>> {
        return providerConfigurations.mapNotNull { selector(it) }.filter { name ->
            getAdapterProvider(name) != null
        }.toSet()
    }

    /**
     * The set of banner Adapters of all Providers.
     */
    @JvmField
    val bannerAdapterClasses: Set<Class<out GfpBannerAdAdapter>> = selectAdapter { it.bannerAdAdapter }

    /**
     * The set of video Adapters of all Providers.
     */
    @JvmField
    val videoAdapterClasses: Set<Class<out GfpVideoAdAdapter>> = selectAdapter { it.videoAdAdapter }

    /**
     * The set of native Adapters of all Providers.
     */
    @JvmField
    val nativeAdapterClasses: Set<Class<out GfpNativeAdAdapter>> = selectAdapter { it.nativeAdAdapter }

    /**
     * The set of combined Adapters of all Providers.
     */
    @JvmField
    val combinedAdapterClasses: Set<Class<out GfpCombinedAdAdapter>> = selectAdapter { it.combinedAdAdapter }

    /**
     * The set of native simple Adapters of all Providers.
     */
    @JvmField
    val nativeSimpleAdapterClasses: Set<Class<out GfpNativeSimpleAdAdapter>> = selectAdapter { it.nativeSimpleAdAdapter }

    /**
     * The set of rewarded Adapters of all Providers.
     */
    @JvmField
    val rewardedAdapterClasses: Set<Class<out GfpRewardedAdAdapter>> = selectAdapter { it.rewardedAdAdapter }

    /**
     * The set of interstitial Adapters of all Providers.
     */
    @JvmField
    val interstitialAdapterClasses: Set<Class<out GfpInterstitialAdAdapter>> = selectAdapter { it.interstitialAdAdapter }

    /**
     * It's for GFP internal use.
     */
    @JvmStatic
    internal fun setDisabled(disabledProviders: Collection<ProviderType>) {
        // Always rebuilds from the full set, so calls do not accumulate. For example, disabling
        // [A] and then [B] leaves A enabled again, and an empty collection re-enables everything.
        // The kept elements are the same instances, so providerData already set on them stays.
        enabledProviderConfigurations = providerConfigurations.filter { it.providerType !in disabledProviders }.toSet()
        for (providerType in disabledProviders) {
            NasLogger.info(LOG_TAG, "AP is disabled: $providerType")
        }
    }

    /**
     * It's for GFP internal use.
     */
    @JvmStatic
    internal fun setProviderData(providers: List<InitializationResponse.Provider>) {
        for (provider in providers) {
            // Compares provider types by identity and updates only the first enabled match.
            // Entries for disabled or unknown types are ignored, and a later entry of the same
            // type replaces an earlier one.
            enabledProviderConfigurations.find { provider.getProviderType() === it.providerType }?.providerData = provider
        }
    }

    /**
     * It's for GFP internal use.
     */
    @JvmStatic
    internal fun collectSignals(
        signalData: SignalData,
        rtbProviderConfigurations: List<RtbProviderConfiguration>,
    ): Bundle {
        val bundleStore = BundleStore()
        // With no RTB configurations, no tasks or latch are created and an empty store is returned
        // immediately.
        if (rtbProviderConfigurations.isNotEmpty()) {
            // One count per configuration. Each listener is expected to call exactly one of its
            // two callbacks, which counts down once.
            val countDownLatch = CountDownLatch(rtbProviderConfigurations.size)
            for (rtbProviderConfiguration in rtbProviderConfigurations) {
                DeferredTasks.asyncOnBackground {
                    rtbProviderConfiguration.collectSignals(
                        signalData,
                        object : SignalListener {
                            override fun onSuccess(signals: String) {
                                // Keyed by the enum constant name of the provider type, so each
                                // provider contributes at most one entry.
                                bundleStore.putString(rtbProviderConfiguration.providerType.name, signals)
                                countDownLatch.countDown()
                            }

                            override fun onFailure(error: String) {
                                NasLogger.warn(LOG_TAG, "Failed to get signals: $error")
                                countDownLatch.countDown()
                            }
                        },
                    )
                }
            }
            // Returns when every callback has fired or after 5000 ms, whichever comes first. Its
            // boolean result is not checked, so a timeout is not reported to the caller.
            countDownLatch.await(COLLECT_SIGNALS_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        }
        return bundleStore.copy()
    }

    /**
     * It's for GFP internal use.
     */
    @JvmStatic
    internal fun collectSignalsWithTargetAdapters(signalData: SignalData, adapterClasses: Set<Class<out GfpAdAdapter>>): Bundle {
        // Keeps only enabled configurations that implement RtbProviderConfiguration and whose
        // checkAdapters accepts the given adapter classes.
        val rtbProviderConfigurations = enabledProviderConfigurations
            .filterIsInstance<RtbProviderConfiguration>()
            .filter { it.checkAdapters(adapterClasses) }
        return collectSignals(signalData, rtbProviderConfigurations)
    }

    /**
     * Initializes all enabled Provider Configurations.
     */
    @JvmStatic
    fun initialize(context: Context) {
        // Serializes concurrent calls. It does not stop repeats, so each call initializes every
        // enabled configuration again.
        synchronized(initializeLock) {
            enabledProviderConfigurations.forEach { it.initialize(context) }
        }
    }

    /**
     * It's for GFP internal use.
     */
    internal fun getAdapterProvider(clx: Class<out GfpAdAdapter>): Provider? = runCatching {
        // Yields null when the class has no Provider annotation. runCatching also turns any thrown
        // exception into a logged warning and a null result.
        clx.getAnnotation(Provider::class.java)
    }.onFailure {
        NasLogger.warn(LOG_TAG, "Failed to get an Adapter's Provider. detail: ${it.message}")
    }.getOrNull()
}
