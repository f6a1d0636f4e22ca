package com.naver.gfpsdk

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.AdServerRule

/**
 * The SDK's rewarded ad. An ad unit whose answer holds no ad a rewarded adapter
 * renders (a banner) fails the load with no fill, and the ad reports that failure to its callback,
 * also to one set later; it cannot be shown.
 */
@RunWith(RobolectricTestRunner::class)
class RewardedAdTest {

    @get:Rule
    val adServer = AdServerRule()

    @Test
    fun aLoadWithoutARewardedAdFailsAndALaterCallbackHearsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = RewardedAdImpl(activity, AdParam.Builder().setAdUnitId("dictionary_banner").build())

        ad.load()
        // Runs the main looper every 20 ms for up to 10 seconds and stops early once the load has
        // failed; on timeout the assertions below fail instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && ad.state != AdInstance.LoadState.ERROR) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        var heard: GfpError? = null
        // The callback is set only after the failure, and heard is checked with no further idling,
        // so the stored error must be handed over while the callback is being set.
        ad.setRewardCallback(object : AdLifecycleListener {
            override fun onAdStarted(ad: RewardedAd) = Unit
            override fun onAdCompleted(ad: RewardedAd) = Unit
            override fun onAdClicked(ad: RewardedAd) = Unit
            override fun onAdErrorOccurred(ad: RewardedAd, adError: GfpError) {
                heard = adError
            }
            override fun onAdPaused(ad: RewardedAd) = Unit
            override fun onAdResumed(ad: RewardedAd) = Unit
            override fun onAdFailed(ad: RewardedAd, adError: GfpError) = Unit
            override fun onAdSkipped(ad: RewardedAd) = Unit
            override fun onAdMuted(ad: RewardedAd) = Unit
        })
        assertNotNull(heard)
        assertEquals("GFP_NO_FILL", heard!!.errorSubCode)
        // Proves the failure followed a real ad call, not a local check.
        assertTrue(adServer.server.requests.any { it.startsWith("GET /gfp/v1") })
        assertFalse(ad.isVerified)
        assertFalse(ad.show(activity))
        ad.destroy()
        assertNull(ad.rewardLoader)
    }

    @Test
    fun aDestroyedRewardedAdLoadsNoMore() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = RewardedAdImpl(activity, AdParam.Builder().setAdUnitId("dictionary_banner").build())
        // Destroying before any load is enough to block every later load.
        ad.destroy()

        try {
            ad.load()
            fail("a destroyed rewarded ad must not load")
        } catch (e: IllegalStateException) {
            assertEquals("Cannot load ad after destroy. (it is no longer available)", e.message)
        }
        assertFalse(ad.show(activity))
    }
}
