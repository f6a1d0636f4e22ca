package com.naver.gfpsdk

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenActivity
import com.naver.gfpsdk.mediation.nda.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.AdServerRule
import testhost.playUntil
import testhost.wav

/**
 * Rewarded and interstitial ads, shown full screen. The app loads the ad through the SDK's
 * public managers; the ad call (gfp/v1) to the ad server stand-in answers a GV (NDA video) ad whose
 * markup is a VAST document, so mediation picks the NDA rewarded / interstitial adapter, which
 * resolves the VAST into a full-screen ad; its load reaches the app's listener as onAdLoaded (it
 * came as onAdCompleted before the listeners were mended). Shown on the app's activity, the ad
 * starts the SDK's full-screen activity, which plays the video; its close button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class FullScreenAdTest {

    @get:Rule
    val adServer = AdServerRule()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // The adapters read the showing activity's display (its rotation); Robolectric gives an
        // activity a display-bound context, as a device does, only when asked to.
        System.setProperty("robolectric.createActivityContexts", "true")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adServer.server.addVideoAd("fs-video", "Learn words faster", 2, 640, 360, 800)
        adServer.server.mediaFiles["fs-video.mp4"] = wav(2)
        adServer.server.addFullScreenVideoAd("dictionary_fullscreen", "NDA", "cr-fs", "fs-video", 1)
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.createActivityContexts")
    }

    /** Builds the full-screen activity the shown ad started, as the system would. */
    private fun fullScreen(): Activity {
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FullScreenActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(FullScreenActivity::class.java, started).setup().get()
    }

    @Test
    fun aRewardedAdShownFullScreenPlaysToItsRewardAndClosesOnItsCloseButton() {
        val heard = mutableListOf<String>()
        val ad = RewardedAdImpl(activity, AdParam.Builder().setAdUnitId("dictionary_fullscreen").build())
        ad.setRewardCallback(object : AdLifecycleListener {
            override fun onAdLoaded(ad: RewardedAd) { heard += "loaded" }
            override fun onAdStarted(ad: RewardedAd) { heard += "started" }
            override fun onAdCompleted(ad: RewardedAd) { heard += "completed" }
            override fun onAdClicked(ad: RewardedAd) { heard += "clicked" }
            override fun onAdClosed(ad: RewardedAd) { heard += "closed" }
            override fun onAdErrorOccurred(ad: RewardedAd, adError: GfpError) { heard += "error ${adError.errorSubCode} ${adError.errorMessage}" }
            override fun onAdPaused(ad: RewardedAd) { heard += "paused" }
            override fun onAdResumed(ad: RewardedAd) { heard += "resumed" }
            override fun onAdFailed(ad: RewardedAd, adError: GfpError) { heard += "failed" }
            override fun onAdSkipped(ad: RewardedAd) { heard += "skipped" }
            override fun onAdMuted(ad: RewardedAd) { heard += "muted" }
        })

        ad.load()
        playUntil { heard.isNotEmpty() }
        assertEquals(listOf("loaded"), heard)
        assertTrue(ad.isReady)

        assertTrue(heard.toString(), ad.show(activity))
        val screen = fullScreen()
        playUntil { "completed" in heard || heard.any { it.startsWith("error") } }
        // Videos play on their own (the SDK's auto play), so the full-screen ad starts muted.
        assertTrue(screen.findViewById<View>(R.id.gfp__ad__reward_video_mute_control_button)!!.isSelected)
        screen.findViewById<View>(R.id.gfp__ad__reward_video_close_icon)!!.performClick()
        playUntil { "closed" in heard && screen.isFinishing }

        assertEquals(listOf("loaded", "started", "completed", "closed"), heard)
        assertTrue(screen.isFinishing)
        ad.destroy()
    }

    @Test
    fun aTapOnAMutedRewardedAdsMuteButtonTurnsItsSoundOn() {
        val ad = RewardedAdImpl(activity, AdParam.Builder().setAdUnitId("dictionary_fullscreen").build())
        ad.load()
        playUntil { ad.state == AdInstance.LoadState.LOADED }
        assertTrue(ad.show(activity))
        val screen = fullScreen()
        val media = screen.findViewById<ViewGroup>(R.id.gfp__ad__fullscreen_ad_media_view)!!
        fun playback() = media.children.filterIsInstance<OutStreamVideoAdPlayback>().firstOrNull()
        // The video plays on its own, muted.
        playUntil { (playback()?.getAdProgress()?.currentTimeMillis ?: 0L) > 0L }
        val player = playback()!!.getAdDisplayContainer().adPlayer
        val mute = screen.findViewById<View>(R.id.gfp__ad__reward_video_mute_control_button)!!
        assertTrue(mute.isSelected)
        assertEquals(0, player.volume)
        mute.performClick()
        assertEquals(100, player.volume)
        ad.destroy()
    }

    @Test
    fun anInterstitialAdShownFullScreenClosesOnItsCloseButtonOnceItsSkipTimeIsOver() {
        val heard = mutableListOf<String>()
        val manager = InterstitialAdManagerBase(activity, AdParam.Builder().setAdUnitId("dictionary_fullscreen").build())
        manager.setListener(object : AdEventAdapter() {
            override fun onAdLoaded(adController: InterstitialAd) { heard += "loaded" }
            override fun onAdStarted(adController: InterstitialAd) { heard += "started" }
            override fun onAdClosed(adController: InterstitialAd) { heard += "closed" }
            override fun onAdFailed(adController: InterstitialAd, gfpError: GfpError) { heard += "failed ${gfpError.errorSubCode} ${gfpError.errorMessage}" }
        })

        manager.show()
        playUntil { heard.isNotEmpty() }
        assertEquals(listOf("loaded"), heard)

        assertTrue(heard.toString(), manager.canShow(activity))
        val screen = fullScreen()
        val close = screen.findViewById<View>(R.id.gfp__ad__interstitial_close_icon)!!
        playUntil { close.hasOnClickListeners() || heard.any { it.startsWith("failed") } }
        close.performClick()
        playUntil { "closed" in heard && screen.isFinishing }

        assertEquals(listOf("loaded", "started", "closed"), heard)
        assertTrue(screen.isFinishing)
        manager.destroy()
    }
}
