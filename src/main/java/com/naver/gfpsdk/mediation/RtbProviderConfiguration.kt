/*
 * Extends the provider base for bidding providers, which must collect signals off the main thread.
 * getErrorMessage builds a failure text naming the provider type. checkAdapters tells whether this
 * provider supplies any of the given adapter classes.
 */
package com.naver.gfpsdk.mediation

import androidx.annotation.WorkerThread

abstract class RtbProviderConfiguration : ProviderConfiguration() {

    @WorkerThread
    abstract fun collectSignals(signalData: SignalData, signalListener: SignalListener)

    /**
     * With error "timeout" and no bidToken, the result is "Failed to get BiddingToken from X
     * (error: timeout)". With both null, there is no parenthesis.
     */
    fun getErrorMessage(error: String?, bidToken: String? = null): String {
        val reason = mutableListOf<String>()
        error?.let {
            reason.add("error: $it")
        }
        bidToken?.let {
            reason.add("bidToken: $it")
        }
        val reasonMessage = reason.toList()
        return if (reasonMessage.isEmpty()) {
            "Failed to get BiddingToken from $providerType"
        } else {
            "Failed to get BiddingToken from $providerType (${reasonMessage.joinToString(", ")})"
        }
    }

    internal fun checkAdapters(adapterClasses: Set<Class<out GfpAdAdapter>>): Boolean {
        return adapterClasses.any {
            when (it) {
                // Each branch value is matched by equality, and a null property never equals a
                // class. An empty set yields false.
                bannerAdAdapter, videoAdAdapter, interstitialAdAdapter, nativeSimpleAdAdapter, rewardedAdAdapter, nativeAdAdapter, combinedAdAdapter -> true
                else -> false
            }
        }
    }
}
