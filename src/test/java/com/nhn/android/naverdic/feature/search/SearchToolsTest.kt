package com.nhn.android.naverdic.feature.search

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.feature.home.HomeScreenTest
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecFragment
import com.nhn.android.naverdic.module.melveza.MelveZaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home search bar's tool buttons (voice, camera) open the voice search popup and the camera search screen. */
@RunWith(RobolectricTestRunner::class)
class SearchToolsTest {
    @Test
    fun voiceAndCameraToolsOpenTheirSearches() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val activity = controller.get()
        val home = activity.findViewById<View>(R.id.home_fragment_container)!!
        HomeScreenTest.waitForTexts(home) { toolButtons(home).size >= 2 }
        // The English dictionary's tools under the search field, left to right: voice, camera, advanced.
        val (voice, camera) = toolButtons(home)

        voice.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = activity.supportFragmentManager.findFragmentByTag(DicWebviewActivity.VOICE_REC_TAG)
        assertTrue(popup is VoiceRecFragment)
        assertEquals("enendict", popup!!.requireArguments().getString(VoiceRecFragment.DICT_TYPE_KEY))
        assertEquals(View.VISIBLE, popup.requireView().findViewById<View>(com.nhn.android.naverdic.feature.voicerecognition.R.id.voice_rec_view)!!.visibility)

        camera.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MelveZaActivity::class.java.name, started.component!!.className)
        assertEquals("enendict", started.getStringExtra(MelveZaActivity.EXTRA_SERVICE_CODE))
        assertEquals("v2", started.getStringExtra(MelveZaActivity.EXTRA_OCR_VERSION))
        controller.pause().stop().destroy()
    }

    /** The clickable nodes in the row just under the home's search field, left to right. */
    private fun toolButtons(view: View): List<SemanticsNode> {
        val all = nodes(view)
        val field = all.firstOrNull { SemanticsActions.SetText in it.config && it.boundsInRoot.left >= 0f } ?: return emptyList()
        val row = 60f * view.resources.displayMetrics.density
        return all.filter {
            SemanticsActions.OnClick in it.config && SemanticsActions.SetText !in it.config &&
                it.boundsInRoot.top >= field.boundsInRoot.bottom && it.boundsInRoot.top < field.boundsInRoot.bottom + row
        }.sortedBy { it.boundsInRoot.left }
    }

    private fun nodes(view: View): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun roots(v: View): List<SemanticsNode> = when (v) {
            is ViewRootForTest -> listOf(v.semanticsOwner.unmergedRootSemanticsNode)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        return roots(view).flatMap { all(it) }
    }
}
