package com.nhn.android.naverdic

import android.Manifest
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import android.view.Choreographer
import androidx.compose.runtime.MonotonicFrameClock
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.suspendCancellableCoroutine
import com.naver.ads.internal.InspectorManager
import com.naver.ads.internal.SdkInitializer
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.StandIn
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.preference.NidPreferenceManager
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.core.common.login.LoginManager
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.MutableStateFlow
import nid.login.feature.LoginSessionManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import standin.AdServer
import testhost.idleUntil
import timber.log.Timber

/**
 * The manifest's DictApplication as a device process starts it. Robolectric uses this class in its
 * place in every test (it looks for "Test" + the manifest's application name) and leaves out two
 * steps of a device's process start that DictApplication.onCreate relies on:
 * - the package has an install record (here: installed without a store, as by adb);
 * - the content providers the manifest declares are created before Application.onCreate, as
 *   ActivityThread does (Robolectric does that only in its simulator, not in tests).
 * The servers the start reaches are there before it, as on a device: the start's silent sign-in
 * and the sign-in log client read their server settings once, so the sign-in stand-in (loopback)
 * is started and named first.
 * Compose windows get a recomposer of their own test, as Compose's own test rule gives them: its
 * dispatcher and frames come from this test's main looper and Choreographer (Compose's shared
 * main-thread dispatcher keeps the first test's Choreographer and a dispatch that Robolectric's
 * looper reset dropped, so later tests would not recompose), and infinite animations (the home's
 * looping promotion banner) are held: on the host each frame request advances Robolectric's paused
 * clock, so a looping animation never lets the main looper go idle.
 *
 * All tests of a run share one process, and each test gets a fresh install (new files). What the
 * app and its sign-in library hold process-wide is therefore set as a new process has it: the
 * dictionary info holder takes this application's repository (which reads this install's files),
 * the library's preference store is read again from this install's files (not the earlier
 * test's), the ad SDK keeps its files (caches, saved reports) in this install and its crash reports
 * name no activity of an earlier test (its activity tracker is registered once, with the first
 * test's application), no sign-in executor is set, and LoginManager holds what it reads at its
 * first use.
 * The start's sign-in work is over when onCreate returns, so no test races it: the library's
 * one-time preference migration (which the start runs on a thread of its own and which writes the
 * stored sign-in) is done first, and the start's silent sign-in (nonBlockingSsoLogin) runs to its
 * end inside onCreate. So does the start's ad SDK init, from an ad server stand-in (loopback) named
 * (gfp.server) before the start and closed after it (a test's AdServerRule starts its own); an init
 * a former test left running is dropped as a new process has none (its result was to come on that
 * test's main looper).
 */
class TestDictApplication : DictApplication() {
    @OptIn(InternalComposeUiApi::class)
    override fun onCreate() {
        WindowRecomposerPolicy.setFactory { view -> view.createLifecycleAwareWindowRecomposer(Dispatchers.Main + ChoreographerFrames + NoInfiniteAnimations) }
        StandIn.server
        val adServer = AdServer(0).also { System.setProperty("gfp.server", it.baseUrl()) }
        InternalGfpSdk.initializing = false
        ReflectionHelpers.setStaticField(AllDictInfoHolder::class.java, "allDictInfo", null)
        ReflectionHelpers.setStaticField(SdkInitializer::class.java, "applicationContext", this)
        InspectorManager.activityTracker?.let { ReflectionHelpers.setField(it, "weakActivity", null) }
        ReflectionHelpers.setStaticField(NidPreferenceManager::class.java, "instance", null)
        NidAppContext.init(this)
        NidLoginPreferenceManager.checkNeedMigration(null)
        loginManagerAsAtStart()
        shadowOf(packageManager).setInstallSourceInfo(packageName, null, null)
        // The reader has allowed the notifications the main screen asks for at its start.
        shadowOf(this).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (info in providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        LoginSessionManager.executor = Executor { it.run() }
        // The app's Timber lines also go to the host's log (ShadowLog), where tests read them.
        if (Timber.forest().none { it is Timber.DebugTree }) Timber.plant(Timber.DebugTree())
        try {
            super.onCreate()
            if (InternalGfpSdk.initializing) idleUntil { !InternalGfpSdk.initializing }
        } finally {
            LoginSessionManager.executor = null
            adServer.close()
            System.clearProperty("gfp.server")
        }
    }

    companion object {
        /**
         * LoginManager as a new process has it: what it reads from the sign-in library at its first
         * use. A test that stores a signed-in reader directly calls it after storing.
         */
        fun loginManagerAsAtStart() {
            ReflectionHelpers.getStaticField<MutableStateFlow<Boolean>>(LoginManager::class.java, "loggedInState").value = NidLoginManager.isLoggedIn()
            ReflectionHelpers.getStaticField<MutableStateFlow<String?>>(LoginManager::class.java, "naverFullIdState").value = NidLoginManager.getNaverFullId()
        }
    }
}

/** Holds every infinite animation (it waits until its composition leaves). */
private object NoInfiniteAnimations : InfiniteAnimationPolicy {
    override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
}

/** Frames from the Choreographer of the current test's main thread. */
private object ChoreographerFrames : MonotonicFrameClock {
    override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R =
        suspendCancellableCoroutine { continuation ->
            val choreographer = Choreographer.getInstance()
            val callback = Choreographer.FrameCallback { continuation.resume(onFrame(it)) }
            choreographer.postFrameCallback(callback)
            continuation.invokeOnCancellation { choreographer.removeFrameCallback(callback) }
        }
}
