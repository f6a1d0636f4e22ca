package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.nhn.android.naverdic.feature.ComposeTestScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.Rule
import testhost.AdServerRule

/**
 * The home's ad slot (job 4): HomeAds builds the ad request for its ad unit and loads it through
 * the SDK's loader from the ad server (stand-in on loopback); a new refresh key loads again.
 */
@RunWith(RobolectricTestRunner::class)
class HomeAdsTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    private fun adCalls() = server.requests.filter { it.startsWith("GET /gfp/v1?") && it.contains("u=dictionary_home") }

    private fun hasAdView(v: View): Boolean = v is GfpNativeSimpleAdView ||
        (v is ViewGroup && (0 until v.childCount).any { hasAdView(v.getChildAt(it)) })

    @Test
    fun theSlotLoadsItsAdUnitAndReloadsOnANewRefreshKey() {
        var refreshKey by mutableIntStateOf(0)
        val screen = ComposeTestScreen(object : ViewModel() {}) {
            HomeAds("dictionary_home", refreshKey, onAdClick = {})
        }
        try {
            screen.frames { adCalls().size == 1 }
            // The NDA adapter's resolve is not in the build yet, so no ad arrives and the slot
            // composes nothing (it takes no space).
            screen.frames { true }
            assertFalse(hasAdView(screen.activity.window.decorView))

            refreshKey = 1
            screen.frames { adCalls().size == 2 }
        } finally {
            screen.close()
        }
    }

    @Test
    fun aClickOpensTheFirstNonBlankClickThrough() {
        val opened = mutableListOf<String>()

        assertTrue(handleClickThroughs({ opened += it }, org.robolectric.RuntimeEnvironment.getApplication(), arrayOf(" ", server.baseUrl() + "click/1")))
        assertFalse(handleClickThroughs({ opened += it }, org.robolectric.RuntimeEnvironment.getApplication(), arrayOf("", " ")))
        assertEquals(listOf(server.baseUrl() + "click/1"), opened)
    }
}
