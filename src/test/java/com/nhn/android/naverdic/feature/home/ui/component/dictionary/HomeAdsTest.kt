package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.view.children
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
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
 * The home's ad slot: HomeAds builds the ad request for its ad unit and loads it through
 * the SDK's loader from the ad server (stand-in on loopback) and shows the ad in the SDK's native
 * simple ad view; a new refresh key loads again. The English home (its first screen) has the slot.
 */
@RunWith(RobolectricTestRunner::class)
class HomeAdsTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    private fun adCalls(unit: String = "dictionary_home") = server.requests.filter { it.startsWith("GET /gfp/v1?") && it.contains("u=$unit") }

    /** The ad's image drawn in an ad view under [v], or null. */
    private fun adImage(v: View): ImageView? = when {
        v is GfpNativeSimpleAdView -> v.mediaView.children.filterIsInstance<ImageView>().firstOrNull { it.drawable != null }
        v is ViewGroup -> v.children.firstNotNullOfOrNull { adImage(it) }
        else -> null
    }

    @Test
    fun theSlotLoadsItsAdUnitAndReloadsOnANewRefreshKey() {
        var refreshKey by mutableIntStateOf(0)
        val screen = ComposeTestScreen(object : ViewModel() {}) {
            HomeAds("dictionary_home", refreshKey, onAdClick = {})
        }
        try {
            screen.frames { adCalls().size == 1 }
            // The slot shows the ad in the SDK's ad view: the image the NDA adapter resolved.
            screen.frames { adImage(screen.activity.window.decorView) != null }

            refreshKey = 1
            screen.frames { adCalls().size == 2 }
        } finally {
            screen.close()
        }
    }

    @Test
    fun theEnglishHomeShowsItsAdSlotFromTheStart() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        try {
            val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
            val until = System.currentTimeMillis() + 30_000
            while (adImage(home) == null && System.currentTimeMillis() < until) {
                // The ad arrives as state written outside composition: sent on, as the home's tests do.
                Snapshot.sendApplyNotifications()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            assertEquals(1, adCalls("aos_dict_enen_top").size)
            assertTrue(server.requests.toString(), adImage(home) != null)
        } finally {
            controller.pause().stop().destroy()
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
