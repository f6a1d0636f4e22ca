/*
 * Runs AgeSignalsManager against the Play age-signals client, using remote-config defaults that
 * switch the check on and pick a fake verifier answer, and reads the verdict from its state flow.
 * remoteConfig resets all three keys on each call before applying the overrides, manager builds a
 * manager on a single-thread dispatcher unless told otherwise, and verdict blocks until the state
 * leaves Empty. One test checks that a pending approval is stored as a snapshot and returned again
 * when a later check fails; the other checks that the manager leaves no verdict while
 * ageSignalsEnabled stays false.
 */
package com.nhn.android.naverdic.agesignals

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import app.remoteconfig.FirebaseRemoteConfig
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.nhn.android.naverdic.core.data.preferences.common.AgeSignalsSnapshot
import com.nhn.android.naverdic.core.data.preferences.common.CommonPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import java.util.concurrent.Executors
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The age-signals check, gated by remote config, as the main screen starts it. */
@RunWith(RobolectricTestRunner::class)
class AgeSignalsManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test, so each test gets its own resumed activity to
     * pass to check.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun remoteConfig(vararg values: Pair<String, Any>) {
        // The later pairs of the map sum replace the base keys, so any key that is not given stays
        // switched off.
        FirebaseRemoteConfig.remoteConfig.setDefaultsAsync(
            mapOf("ageSignalsEnabled" to false, "fakeVerifierEnabled" to false, "fakeAgeSignalsConfig" to "") + values
        )
        FirebaseRemoteConfig.fetchAndActivate()
        // The fetch result is delivered on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Its own thread rather than Dispatchers.Default, which other tests' background work may keep busy.
    private fun manager(preferences: CommonPreferences, dispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()) =
        AgeSignalsManager(context, dispatcher, preferences, AgeSignalsManagerFactory.create(context))

    /**
     * Waits on the first state other than Empty, and a verdict that takes more than 30 seconds
     * ends in a timeout exception.
     */
    private fun AgeSignalsManager.verdict(): AgeSignalsStatus = runBlocking {
        withTimeout(30_000) { state.first { it != AgeSignalsStatus.Empty } }
    }

    // The app's preferences store is one per process, so everything that writes it runs in this one test.
    @Test
    fun pendingApprovalIsShownStoredAndReplayedWhenPlayFails() {
        // The fake verifier answers PENDING, which is expected to become ApprovalPending.
        remoteConfig("ageSignalsEnabled" to true, "fakeVerifierEnabled" to true, "fakeAgeSignalsConfig" to "PENDING")
        val preferences = CommonPreferences(context)
        val first = manager(preferences)
        first.check(activity)

        assertEquals(AgeSignalsStatus.Restriction.ApprovalPending, first.verdict())
        // The snapshot is compared by equality, using these exact status codes.
        val expected = AgeSignalsSnapshot(ageSignalsStatus = 1, significantChangeStatus = 2)
        // The write to preferences may land after the verdict, so the test waits for the flow to
        // emit the expected snapshot.
        assertEquals(expected, runBlocking { withTimeout(30_000) { preferences.snapshotFlow.first { it == expected } } })

        // Later the access request fails (no network): the stored verdict comes back.
        remoteConfig(
            "ageSignalsEnabled" to true, "fakeVerifierEnabled" to true,
            "fakeAgeSignalsConfig" to """{"accessException": "NETWORK_ERROR"}"""
        )
        // A new manager shares the same preferences, so the stored snapshot is all that carries
        // over from the first check.
        val second = manager(preferences)
        second.check(activity)
        assertEquals(AgeSignalsStatus.Restriction.ApprovalPending, second.verdict())
    }

    @Test
    fun remoteConfigOffLeavesNoVerdict() {
        remoteConfig("fakeVerifierEnabled" to true, "fakeAgeSignalsConfig" to "VERIFICATION_REQUIRED")
        // ageSignalsEnabled keeps its base value false; Unconfined runs the check's work in the
        // caller until it first suspends, so the state can be read right after check.
        val manager = manager(CommonPreferences(context), Dispatchers.Unconfined)
        manager.check(activity)

        // The state is read directly, without waiting, and must still be Empty.
        assertEquals(AgeSignalsStatus.Empty, manager.state.value)
    }
}
