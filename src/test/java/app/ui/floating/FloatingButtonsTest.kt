/*
 * Renders a FloatingButtonGroup with a single list navigation entry in a Compose test screen. The
 * test taps the one clickable node and checks that only the list handler ran, not the link or
 * action handlers.
 */
package app.ui.floating

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModel
import app.dict.DictNavigation
import com.nhn.android.naverdic.feature.ComposeTestScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home's floating buttons hand each tap to the caller's handler for that kind of button.
 */
@RunWith(RobolectricTestRunner::class)
class FloatingButtonsTest {

    @Test
    fun tappingTheListButtonReachesTheCallersListHandler() {
        val taps = mutableListOf<String>()
        val screen = ComposeTestScreen(object : ViewModel() {}) {
            FloatingButtonGroup(
                floatingButtons = listOf(DictNavigation.ListNavigation("platform.setting.List.nav.tit", "hbg.index")),
                onLinkItemClick = { taps += "link" },
                onActionItemClick = { taps += "action" },
                onListItemClick = { taps += "list" },
            )
        }
        try {
            // The lambda queries the nodes again on each call, because the tree may not hold the
            // button until some frames have run. The first node with an OnClick action is the only
            // button here.
            val button = { screen.nodes().firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }
            // Frames are advanced until the clickable node exists, so the tap below never meets an
            // empty tree.
            screen.frames { button() != null }
            screen.tap(button()!!)
            assertEquals(listOf("list"), taps)
        } finally {
            // Closing in finally releases the screen even when an assertion above fails.
            screen.close()
        }
    }
}
