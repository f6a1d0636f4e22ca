package com.naver.gfpsdk

import android.app.Activity
import android.widget.FrameLayout
import com.naver.gfpsdk.mediation.AdVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testhost.AdServerRule
import testhost.idleUntil

/**
 * The in-stream video ad view as an app uses it. It sits in the app's layout over the
 * app's content player; no provider in the tree offers a video adapter (the NDA provider has
 * none), so its load fails without an ad call and the app's listener hears why.
 */
@RunWith(RobolectricTestRunner::class)
class VideoAdViewTest {

    @get:Rule
    val adServer = AdServerRule()

    private val contentPlayer = object : AdVideoPlayer {
        override fun getCurrentPosition() = 0L
        override fun addPlayerCallback(callback: AdVideoPlayer.PlayerCallback) {}
        override fun removePlayerCallback(callback: AdVideoPlayer.PlayerCallback) {}
    }

    @Test
    fun aVideoAdViewWithoutAVideoAdapterTellsTheAppItsLoadFailed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = FrameLayout(activity)
        val view = VideoAdView(activity, AdParam.Builder().setAdUnitId("dictionary_video").build(), contentPlayer, layout)
        var heard: GfpError? = null
        view.setListener(object : VideoAdEventListener() {
            override fun onVideoAdError(ad: VideoAd, error: GfpError) {
                heard = error
            }
        })

        view.loadAd()
        idleUntil { heard != null }

        assertNotNull(heard)
        assertEquals("GFP_NOT_REGISTERED_PROVIDER", heard!!.errorSubCode)
        assertTrue(adServer.server.requests.none { it.startsWith("GET /gfp/v1") })
        assertSame(view.getAdViewContainer(), layout.getChildAt(0))
        view.destroy()
    }
}
