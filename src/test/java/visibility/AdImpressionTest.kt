package visibility

import ads.runtime.ActivityTracker
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModel
import com.naver.ads.internal.InspectorManager
import com.naver.gfpsdk.AdEventListener
import com.naver.gfpsdk.AdInstance
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.BaseNativeAd
import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.naver.gfpsdk.UnifiedAdLoader
import com.nhn.android.naverdic.feature.ComposeTestScreen
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomeAds
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testhost.AdServerRule

/**
 * The impression side of the native simple ad: the SDK's view observer watches the
 * shown ad view; once the ad is on screen its adapter pings the rendered impression (1 px) and,
 * after half of it was visible for a second, the viewable impression on the ad server (stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class AdImpressionTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    private lateinit var tracker: ActivityTracker

    @Before
    fun setUp() {
        // The process start (InspectorManager.initialize) registers the activity tracker on the
        // first test's application only; register one on this test's, as that start would.
        tracker = ActivityTracker(RuntimeEnvironment.getApplication())
        tracker.register(InspectorManager.listener)
    }

    @After
    fun tearDown() {
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker)
    }

    private fun pings(event: String) = server.requests.filter { it.startsWith("GET /ev/$event?crid=dict-home-creative-1") }

    private fun adView(v: View): GfpNativeSimpleAdView? = v as? GfpNativeSimpleAdView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { adView(g.getChildAt(it)) } }

    @Test
    fun theHomeSlotsAdOnScreenPingsItsImpressionAndViewableImpressionOnce() {
        val screen = ComposeTestScreen(object : ViewModel() {}) {
            HomeAds("dictionary_home", 0, onAdClick = {})
        }
        try {
            screen.frames { pings("viewableImpressions").isNotEmpty() }
            var frames = 0
            screen.frames { ++frames > 60 }
            assertEquals(1, pings("renderedImpressions").size)
            assertEquals(1, pings("viewableImpressions").size)
            assertTrue(server.requests.indexOf(pings("renderedImpressions")[0]) < server.requests.indexOf(pings("viewableImpressions")[0]))
        } finally {
            screen.close()
        }
    }

    @Test
    fun anAdBelowTheScreensEndPingsNoImpressionUntilItIsScrolledIntoView() {
        var loaded: BaseNativeAd? = null
        var rendered = 0
        val loader = UnifiedAdLoader.Builder(RuntimeEnvironment.getApplication(), AdParam.Builder().setAdUnitId("dictionary_home").build())
            .withAdListener(object : AdEventListener() {
                override fun onAdRendered(ad: AdInstance) { rendered++ }
            })
            .withNativeSimpleAd { loaded = it }
            .build()
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        try {
            loader.loadAd()
            idle(10_000) { loaded != null }
            val activity = controller.get()
            val scrollView = ScrollView(activity)
            val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            column.addView(View(activity), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000))
            val adView = GfpNativeSimpleAdView(activity)
            column.addView(adView)
            scrollView.addView(column)
            activity.setContentView(scrollView)
            adView.setNativeSimpleAd(loaded!!)
            idle(2_000) { false }
            assertEquals(listOf<String>(), pings("renderedImpressions") + pings("viewableImpressions"))
            assertEquals(0, rendered)

            scrollView.scrollTo(0, 3000)
            idle(10_000) { pings("renderedImpressions").isNotEmpty() }
            assertEquals(1, pings("renderedImpressions").size)
            // The app hears the rendered impression (UnifiedAdMediator.onAdDestroyed, notifyAdExpired).
            assertEquals(1, rendered)
        } finally {
            loader.destroy()
            controller.pause().stop().destroy()
        }
    }

    /** Runs the main looper 16 ms of its time at a turn until [done], for at most [millis] of the wall clock. */
    private fun idle(millis: Long, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }
}
