package com.nhn.android.naverdic.feature.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen opens with the Compose home (HomeFragment hosting HomeScreen). */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun mainScreenShowsTheHome() {
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)
        assertTrue(fragment is HomeFragment)
        val texts = waitForTexts(fragment!!.requireView()) { it.contains(app.getString(R.string.app_name)) }
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.app_name)))
        controller.pause().stop().destroy()
    }

    @Test
    fun aPageToOpenIsShownWithoutTheHome() {
        val intent = Intent(app, DicWebviewActivity::class.java).putExtra(DicWebviewActivity.DIC_URL_EXTRA, "https://en.dict.portal.example/#/entry/enko/abc")
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, intent).setup()
        assertNull(controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container))
        controller.pause().stop().destroy()
    }

    companion object {
        /** Texts of the Compose content under [view], once [done] holds or after about 5 s. */
        fun waitForTexts(view: View, done: (List<String>) -> Boolean): List<String> {
            var texts = emptyList<String>()
            repeat(50) {
                // Advances the main looper's clock too, so debounces and delays on the main thread run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                texts = composeTexts(view)
                if (done(texts)) return texts
                Thread.sleep(100)
            }
            return texts
        }

        fun composeTexts(view: View): List<String> = when {
            view is ViewRootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode)
            view is ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        private fun collect(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.children.flatMap { collect(it) }
    }
}
