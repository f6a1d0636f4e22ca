/*
 * Two Robolectric tests drive InterstitialAdManagerBase through show(), which starts the ad call.
 * The first polls the main looper until the manager reaches ERROR, then attaches a listener and
 * checks the stored failure. The second checks that show() throws after destroy().
 */
package com.naver.gfpsdk

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import testhost.AdServerRule

/**
 * The SDK's interstitial manager. An ad unit whose answer holds no ad an interstitial
 * adapter renders (a banner) fails the load with no fill, and the manager reports that failure to
 * its listener, also to one set later.
 */
@RunWith(RobolectricTestRunner::class)
class InterstitialAdManagerTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun aLoadWithoutAnInterstitialAdFailsAndALaterListenerHearsIt() {
        // The banner ad unit is used on purpose, so the answer has nothing an interstitial adapter
        // can render.
        val manager = InterstitialAdManagerBase(activity, AdParam.Builder().setAdUnitId("dictionary_banner").build())

        manager.show()
        // Idling the main looper runs posted callbacks, and the sleep lets background work finish;
        // the loop stops at ERROR or after 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && manager.state != AdInstance.LoadState.ERROR) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        var heard: GfpError? = null
        // No idling follows, so the failure must reach this listener during setListener itself for
        // the assertion below to pass.
        manager.setListener(object : AdEventAdapter() {
            override fun onAdFailed(adController: InterstitialAd, gfpError: GfpError) {
                heard = gfpError
            }
        })
        assertNotNull(heard)
        assertEquals("GFP_NO_FILL", heard!!.errorSubCode)
        assertTrue(server.requests.any { it.startsWith("GET /gfp/v1") })
        assertFalse(manager.isLoaded)
        assertFalse(manager.canShow(activity))
    }

    @Test
    fun aDestroyedManagerLoadsNoMore() {
        val manager = InterstitialAdManagerBase(activity, AdParam.Builder().setAdUnitId("dictionary_banner").build())
        // Destroy comes before any load, and the exception's message must match exactly.
        manager.destroy()

        try {
            manager.show()
            fail("a destroyed interstitial must not load")
        } catch (e: IllegalStateException) {
            assertEquals("Cannot load ad after destroy. (it is no longer available)", e.message)
        }
    }
}
