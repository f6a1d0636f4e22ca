package com.naver.gfpsdk

/**
 * These extensions do nothing and cannot be overridden; a member of AdLifecycleListener with the
 * same signature takes precedence.
 */
fun AdLifecycleListener.onAdStarted(ad: BaseAd2) = Unit

fun AdLifecycleListener.onAdPaused(ad: BaseAd2) = Unit

fun AdLifecycleListener.onAdResumed(ad: BaseAd2) = Unit

fun AdLifecycleListener.onAdCompleted(ad: BaseAd2) = Unit

fun AdLifecycleListener.onAdClicked(ad: BaseAd2) = Unit

fun AdLifecycleListener.onAdFailed(ad: BaseAd2, error: GfpError) = Unit

fun AdLifecycleListener.onAdError(ad: BaseAd2, error: GfpError) = Unit

fun AdLifecycleListener.onAdSkipped(ad: BaseAd2) = Unit

fun AdLifecycleListener.onAdDismissed(ad: BaseAd2) = Unit
