package com.nhn.android.naverdic.feature

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A screen's Compose content in an activity under Robolectric, found and tapped through its
 * semantics tree as a reader would. The content gets its own recomposer and frame clock (the
 * process-wide Android UI dispatcher keeps the Choreographer of the first test that used it, so a
 * later test in the same run would get no frames), and takes [viewModel] from the screen's owner,
 * as the app's Hilt factory hands it to `viewModel()`.
 */
class ComposeTestScreen(viewModel: ViewModel, content: @Composable () -> Unit) {
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    val activity: ComponentActivity = controller.get()
    private val clock = BroadcastFrameClock()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + clock)
    private val recomposer = Recomposer(scope.coroutineContext)
    private var frameTime = 0L

    init {
        scope.launch { recomposer.runRecomposeAndApplyChanges() }
        val owner = object : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
            override val viewModelStore = ViewModelStore()
            override val defaultViewModelProviderFactory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
            }
        }
        activity.setContentView(ComposeView(activity).apply {
            setParentCompositionContext(recomposer)
            setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { content() } }
        })
    }

    /** Runs frames (16 ms each) until [check] holds, for at most 30 s (a loaded full run is slow). */
    fun frames(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) {
            Snapshot.sendApplyNotifications()
            frameTime += 16_000_000L
            clock.sendFrame(frameTime)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // Lays out what the frame changed (a pager composes its pages then) even when no traversal comes.
            root().measureAndLayoutForTest()
            Thread.sleep(10)
        }
        assertTrue("the screen did not get there", check())
    }

    /** Every node of the screen's Compose tree (unmerged). */
    fun nodes(): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { all += n; n.children.forEach(::walk) }
        walk(root().semanticsOwner.unmergedRootSemanticsNode)
        return all
    }

    private fun root(): ViewRootForTest {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }

    fun shows(text: String) = nodes().any { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
    }

    /** The tappable node that shows [text] (the text itself or the row around it). */
    fun row(text: String): SemanticsNode {
        var node: SemanticsNode? = nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node!!
    }

    fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    fun close() {
        recomposer.cancel()
        scope.cancel()
        controller.pause().stop().destroy()
    }
}
