package testhost

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.ReflectionHelpers

/**
 * Compose's main-thread dispatcher (AndroidUiDispatcher.Main, which every window's recomposer and
 * its effects run on) as a new process has it. It is made once per process and lives on across the
 * tests of a run, but between tests Robolectric empties the main looper and the Choreographer, and
 * so drops the dispatch the dispatcher had posted there; the dispatcher still counts it as posted,
 * so it never posts again and every coroutine dispatched to it later waits for good (a later
 * test's screen is not recomposed, its collectAsState values stay at their first value). Before
 * every test's application starts, this empties its queues and clears those marks, as in a fresh
 * process; what was queued belongs to the previous test's screens. Registered in META-INF/services.
 */
class ComposeUiDispatcherRestart : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val main: Lazy<CoroutineContext> = ReflectionHelpers.getStaticField(AndroidUiDispatcher::class.java, "Main\$delegate")
        if (!main.isInitialized()) return
        val dispatcher = main.value[CoroutineDispatcher] as AndroidUiDispatcher
        synchronized(ReflectionHelpers.getField<Any>(dispatcher, "lock")) {
            ReflectionHelpers.getField<MutableCollection<*>>(dispatcher, "toRunTrampolined").clear()
            ReflectionHelpers.getField<MutableCollection<*>>(dispatcher, "toRunOnFrame").clear()
            ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false)
            ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false)
        }
    }
}
