/*
 * Gives AdLifecycleListener a no-op handler for each rewarded-ad start, pause, resume, completion,
 * click, failure, error, skip and dismissal, so callers can invoke any of them with no effect.
 */
package com.naver.gfpsdk

fun AdLifecycleListener.onAdStarted(ad: RewardedAd) = Unit

fun AdLifecycleListener.onAdPaused(ad: RewardedAd) = Unit

fun AdLifecycleListener.onAdResumed(ad: RewardedAd) = Unit

fun AdLifecycleListener.onAdCompleted(ad: RewardedAd) = Unit

fun AdLifecycleListener.onAdClicked(ad: RewardedAd) = Unit

fun AdLifecycleListener.onAdFailed(ad: RewardedAd, error: GfpError) = Unit

fun AdLifecycleListener.onAdError(ad: RewardedAd, error: GfpError) = Unit

fun AdLifecycleListener.onAdSkipped(ad: RewardedAd) = Unit

fun AdLifecycleListener.onAdDismissed(ad: RewardedAd) = Unit
