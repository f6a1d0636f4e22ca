package com.naver.gfpsdk

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testhost.AdServerRule
import testhost.playUntil
import testhost.wav

/**
 * Job 7: rewarded and interstitial ads, shown full screen. The app loads the ad through the SDK's
 * public managers; the ad call (gfp/v1) to the ad server stand-in answers a GV (NDA video) ad whose
 * markup is a VAST document, so mediation picks the NDA rewarded / interstitial adapter, which
 * resolves the VAST into a full-screen ad; its load reaches the app's listener as onAdLoaded (it
 * came as onAdCompleted before the listeners were mended).
 */
@RunWith(RobolectricTestRunner::class)
class FullScreenAdTest {

    @get:Rule
    val adServer = AdServerRule()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adServer.server.addVideoAd("fs-video", "Learn words faster", 2, 640, 360, 800)
        adServer.server.mediaFiles["fs-video.mp4"] = wav(2)
        adServer.server.addFullScreenVideoAd("dictionary_fullscreen", "NDA", "cr-fs", "fs-video", 1)
    }

    @Test
    fun aRewardedAdLoadsThroughTheNdaAdapterAndTheAppHearsOnAdLoaded() {
        val heard = mutableListOf<String>()
        val ad = RewardedAdImpl(activity, AdParam.Builder().setAdUnitId("dictionary_fullscreen").build())
        ad.setRewardCallback(object : AdLifecycleListener {
            override fun onAdLoaded(ad: BaseAd2) { heard += "loaded" }
            override fun onAdStarted(ad: BaseAd2) { heard += "started" }
            override fun onAdCompleted(ad: BaseAd2) { heard += "completed" }
            override fun onAdClicked(ad: BaseAd2) { heard += "clicked" }
            override fun onAdClosed(ad: BaseAd2) { heard += "closed" }
            override fun onAdErrorOccurred(ad: BaseAd2, adError: GfpError) { heard += "error ${adError.errorSubCode}" }
            override fun onAdPaused(ad: BaseAd2) { heard += "paused" }
            override fun onAdResumed(ad: BaseAd2) { heard += "resumed" }
            override fun onAdFailed(ad: BaseAd2, adError: GfpError) { heard += "failed" }
            override fun onAdSkipped(ad: BaseAd2) { heard += "skipped" }
            override fun onAdMuted(ad: BaseAd2) { heard += "muted" }
        })

        ad.load()
        playUntil { heard.isNotEmpty() }
        assertEquals(listOf("loaded"), heard)

        ad.destroy()
    }

    @Test
    fun anInterstitialAdLoadsThroughTheNdaAdapterAndTheAppHearsOnAdLoaded() {
        val heard = mutableListOf<String>()
        val manager = InterstitialAdManagerBase(activity, AdParam.Builder().setAdUnitId("dictionary_fullscreen").build())
        manager.setListener(object : AdEventAdapter() {
            override fun onAdLoaded(adController: AdController3) { heard += "loaded" }
            override fun onAdStarted(adController: AdController3) { heard += "started" }
            override fun onAdClosed(adController: AdController3) { heard += "closed" }
            override fun onAdFailed(adController: AdController3, gfpError: GfpError) { heard += "failed ${gfpError.errorSubCode}" }
        })

        manager.show()
        playUntil { heard.isNotEmpty() }
        assertEquals(listOf("loaded"), heard)

        manager.destroy()
    }
}
