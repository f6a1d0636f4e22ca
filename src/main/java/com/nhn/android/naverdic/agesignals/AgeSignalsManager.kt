/*
 * Decides whether the app is age-restricted by asking an age-signals client and publishing the
 * verdict as a state flow that it also persists. check runs on the scope and waits up to five
 * seconds for remote config. It then uses either a fake client built from remote-config text or,
 * if the app came from Play, the injected client. requestVerification asks for access, and
 * handleAccessStatus either sets a verdict directly or calls queryOwnership, whose data passes
 * through handleVerificationData and verdict. A task failure or a finishing activity calls
 * replayStoredSnapshot, which maps the last persisted snapshot back into the same mutableState
 * that reset clears.
 */
package com.nhn.android.naverdic.agesignals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.net.toUri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.play.agesignals.AgeSignalsAccessRequest
import com.google.android.play.agesignals.AgeSignalsAccessResult
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsManager as PlayAgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
import com.nhn.android.naverdic.core.data.preferences.common.AgeSignalsSnapshot
import com.nhn.android.naverdic.core.data.preferences.common.CommonPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import java.util.Date
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import com.nhn.android.naverdic.core.common.di.DefaultDispatcher
import app.remoteconfig.FirebaseRemoteConfig
import timber.log.Timber

/**
 * Reads the device's Google Play age signals and exposes the verdict as [state], a [StateFlow]
 * of [AgeSignalsStatus].
 *
 * The last known verdict is persisted as an [AgeSignalsSnapshot] and replayed into [state]
 * whenever Play cannot be queried.
 */
@Singleton
class AgeSignalsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val ageSignalsDataStore: CommonPreferences,
    private val ageSignalsClient: PlayAgeSignalsManager
) {

    /**
     * SupervisorJob keeps a failed launch (a check, save or replay) from cancelling this scope, so
     * later calls on the singleton still start coroutines.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    /**
     * Runs each Play task callback directly on whichever thread completes the task, with no hop to
     * the main thread; the callbacks only write the state flow or launch on the scope.
     */
    private val executor = Executor { command ->
        command.run()
    }

    /**
     * Holds Empty until a check or replay writes a verdict; reset returns it to Empty.
     */
    private val mutableState = MutableStateFlow<AgeSignalsStatus>(AgeSignalsStatus.Empty)

    /** The latest age-signals verdict; see [AgeSignalsStatus]. */
    val state: StateFlow<AgeSignalsStatus> = mutableState.asStateFlow()

    /**
     * Launches a check.
     *
     * Waits for remote config, then runs the fake or the real verifier from [activity].
     */
    fun check(activity: Activity) {
        scope.launch {
            // first { it } suspends until the fetch flag becomes true, so the block yields true
            // or, on timeout, null; the == true comparison turns null into false.
            val remoteConfigActivated = withTimeoutOrNull(REMOTE_CONFIG_TIMEOUT) {
                FirebaseRemoteConfig.isFetchCompleted.first { it }
            } == true

            // On timeout or a disabled flag the check ends without touching state, which keeps its
            // previous value.
            if (!remoteConfigActivated) {
                Timber.d("AgeSignals: Remote config is not ready")
                return@launch
            }

            val isAgeSignalsEnabled = FirebaseRemoteConfig.isAgeSignalsEnabled()
            if (!isAgeSignalsEnabled) {
                Timber.d("AgeSignals: Age signals disabled")
                return@launch
            }

            ageSignalsDataStore.loadSnapshot()

            val remoteConfig = FirebaseRemoteConfig
            // The fake verifier is tested before the install source, so it runs even when the app
            // was not installed from Play.
            if (remoteConfig.isFakeVerifierEnabled()) {
                startFakeVerifier(activity, remoteConfig.getFakeAgeSignalsConfig())
            } else if (isInstalledFromPlayStoreCheck()) {
                startRealVerifier(activity)
            } else {
                Timber.d("AgeSignals: Skip check - app was not installed from Play Store")
            }
        }
    }

    /** Opens the consent page from remote config in a browser. */
    fun openConsentPage(activity: Activity) {
        try {
            val url = FirebaseRemoteConfig.getAgeSignalsConsentLink()
            Timber.d("AgeSignals: Open consent page $url")
            // FLAG_ACTIVITY_NEW_TASK starts the browser as its own task; a missing handler or a
            // bad link throws, and the catch below logs it and returns normally.
            val intent = Intent(Intent.ACTION_VIEW, url.toUri())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            Timber.e(e.stackTraceToString())
        }
    }

    /** Launches the Play Store app. */
    fun openPlayStore(activity: Activity) {
        try {
            Timber.d("AgeSignals: Open Play Store")
            // getLaunchIntentForPackage can return null when the package has no launch entry;
            // anything startActivity then throws is logged and not rethrown.
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(PLAY_STORE_PACKAGE))
        } catch (e: Exception) {
            Timber.e(e.stackTraceToString())
        }
    }

    private fun startRealVerifier(activity: Activity) {
        Timber.d("AgeSignals: Real verifier")

        requestVerification(ageSignalsClient, activity)
    }

    private fun startFakeVerifier(activity: Activity, config: String) {
        Timber.d("AgeSignals: Fake verifier")

        // A config that parseConfig returns as null ends the check here, and state stays as it
        // was.
        val fakeConfig = parseConfig(config) ?: return

        val appAgeSignals = FakeAgeSignalsManager().apply {
            // When an access error code is configured, the fake gets an AgeSignalsException carrying that code;
            // otherwise it gets an access result built from the configured status.
            if (fakeConfig.accessErrorCode != null) {
                // The exception reaches failureListener, so a configured error code goes through
                // logError and the snapshot replay, as a real failure would.
                setAccessException(AgeSignalsException(fakeConfig.accessErrorCode))
            } else {
                setAccessResult(
                    AgeSignalsAccessResult.builder()
                        .setAgeSignalsStatus(fakeConfig.ageSignalsStatus)
                        .build()
                )
            }
            // The fake serves this data only if the access status is 1, because only that status
            // leads to queryOwnership; the approval date is the current time.
            setAgeSignalsData(
                AgeSignalsResult.builder()
                    .setSignificantChangeStatus(fakeConfig.significantChangeStatus)
                    .setAgeRangeSource(fakeConfig.ageRangeSource)
                    .setAgeLower(fakeConfig.ageLower)
                    .setAgeUpper(fakeConfig.ageUpper)
                    .setMostRecentApprovalDate(Date())
                    .setInstallId(FAKE_INSTALL_ID)
                    .build()
            )
        }

        requestVerification(appAgeSignals, activity)
    }

    /**
     * Rebuilds [state] from the last stored [snapshot], or resets it when nothing has been
     * persisted yet.
     */
    private fun updateStateFromSnapshot(snapshot: AgeSignalsSnapshot?) {
        // Checks run in order, so ageSignalsStatus 3 wins over any change status. For example,
        // {status 1, change 2} gives ApprovalPending, {status 1, change 1} gives Empty, and
        // {status 2} gives Empty.
        mutableState.value = when {
            snapshot == null -> AgeSignalsStatus.Empty
            snapshot.ageSignalsStatus == 3 ->
                AgeSignalsStatus.Restriction.VerificationRequired
            snapshot.significantChangeStatus == 2 ->
                AgeSignalsStatus.Restriction.ApprovalPending
            snapshot.significantChangeStatus == 3 ->
                AgeSignalsStatus.Restriction.ApprovalDenied
            else -> AgeSignalsStatus.Empty
        }
    }

    /** Kicks off an access request from [activity]. */
    private fun requestVerification(sdk: PlayAgeSignalsManager, activity: Activity) {
        // A finishing or destroyed activity cannot host the access request, so the stored verdict
        // is replayed and state still reflects the last known answer.
        if (activity.isFinishing || activity.isDestroyed) {
            Timber.w("AgeSignals: Skip access request - host activity is gone")
            replayStoredSnapshot()
            return
        }

        sdk.requestAgeSignalsAccess(
            AgeSignalsAccessRequest.builder()
                .setActivity(activity)
                .build()
        ).addOnSuccessListener(executor) { response: AgeSignalsAccessResult? ->
            handleAccessStatus(sdk, response)
        }.addOnFailureListener(executor, failureListener)
    }

    /** Logs the failure and replays the last stored verdict into [state]. */
    private val failureListener = OnFailureListener { t ->
        logError(t)
        replayStoredSnapshot()
    }

    /** Reloads the stored verdict into [state]. */
    private fun replayStoredSnapshot() {
        // snapshotFlow.first() suspends until the preferences emit their current value, so the
        // read runs on the scope and not on the task callback thread.
        scope.launch {
            updateStateFromSnapshot(ageSignalsDataStore.snapshotFlow.first())
        }
    }

    private fun handleAccessStatus(sdk: PlayAgeSignalsManager, response: AgeSignalsAccessResult?) {
        // A null response gives a null status and falls into else together with unknown codes:
        // state becomes Empty and nothing is saved.
        when (val accessStatus = response?.ageSignalsStatus()) {
            // Only status 1 triggers the second request; its verdict is stored later with
            // ageSignalsStatus 1.
            1 -> queryOwnership(sdk)
            2 -> {
                Timber.d("AgeSignals: Age signals are not shared")
                // Allowed carries no age data here because none was requested.
                mutableState.value = AgeSignalsStatus.Allowed(null, null, null)
                saveSnapshot(AgeSignalsSnapshot(ageSignalsStatus = 2))
            }
            3 -> {
                Timber.d("AgeSignals: Age verification is required")
                mutableState.value = AgeSignalsStatus.Restriction.VerificationRequired
                saveSnapshot(AgeSignalsSnapshot(ageSignalsStatus = 3))
            }
            else -> {
                Timber.d("AgeSignals: No age signals access status - $accessStatus")
                mutableState.value = AgeSignalsStatus.Empty
            }
        }
    }

    /** Requests the age-signals data once access has been granted. */
    private fun queryOwnership(sdk: PlayAgeSignalsManager) {
        val request = AgeSignalsRequest.builder().build()

        sdk.checkAgeSignals(request)
            .addOnSuccessListener(executor) { response: AgeSignalsResult? ->
                handleVerificationData(response)
            }.addOnFailureListener(executor, failureListener)
    }

    private fun handleVerificationData(response: AgeSignalsResult?) {
        // A null result clears state but leaves the stored snapshot as it was.
        if (response == null) {
            Timber.d("AgeSignals: No data")
            mutableState.value = AgeSignalsStatus.Empty
            return
        }

        val significantChangeStatus = response.significantChangeStatus()
        val ageRangeSource = response.ageRangeSource()
        val ageLower = response.ageLower()
        val ageUpper = response.ageUpper()

        Timber.d(
            "AgeSignals: significantChangeStatus=%s, ageRangeSource=%s, ageLower=%s, ageUpper=%s",
            significantChangeStatus,
            AgeRangeSource.fromValue(ageRangeSource),
            ageLower,
            ageUpper
        )

        // For example, change status 2 gives ApprovalPending, while 0 with lower 13 and upper 15
        // gives Allowed(source, 13, 15).
        val status = verdict(significantChangeStatus, ageRangeSource, ageLower, ageUpper)
        mutableState.value = status

        // Empty only comes from an unrecognised change status here. [state] has already
        // been set, but the stored snapshot is not overwritten.
        if (status == AgeSignalsStatus.Empty) {
            Timber.w("AgeSignals: Unrecognised significantChangeStatus $significantChangeStatus - keeping the stored verdict")
            return
        }

        // A null change status is stored as null, so a later replay maps it to Empty.
        saveSnapshot(AgeSignalsSnapshot(ageSignalsStatus = 1, significantChangeStatus = significantChangeStatus))
    }

    /** Maps a significant-change status to a verdict; unrecognised values give [AgeSignalsStatus.Empty]. */
    private fun verdict(
        significantChangeStatus: Int?,
        ageRangeSource: Int?,
        ageLower: Int?,
        ageUpper: Int?
    ): AgeSignalsStatus = when (significantChangeStatus) {
        2 ->
            AgeSignalsStatus.Restriction.ApprovalPending
        3 ->
            AgeSignalsStatus.Restriction.ApprovalDenied
        // Statuses 1, 0 and null all pass the age fields through unchanged, and those fields may
        // themselves be null.
        1,
        0,
        null ->
            AgeSignalsStatus.Allowed(ageRangeSource, ageLower, ageUpper)
        else ->
            AgeSignalsStatus.Empty
    }

    /**
     * Runs the persistence call on the scope because it is invoked from task callbacks and from
     * handleAccessStatus, which cannot suspend.
     */
    private fun saveSnapshot(snapshot: AgeSignalsSnapshot) {
        scope.launch {
            ageSignalsDataStore.saveSnapshot(snapshot)
        }
    }

    private fun logError(e: Exception) {
        // Exceptions that are not from the age-signals client have no error code, so only their
        // stack trace is logged.
        if (e !is AgeSignalsException) {
            Timber.e(e.stackTraceToString())
            return
        }

        // Codes not listed fall through to else, and the raw code is kept in the message.
        val msg = when (e.errorCode) {
            -1 ->
                "API_NOT_AVAILABLE - Play Store app version might be old"
            -2 ->
                "PLAY_STORE_NOT_FOUND - No Play Store app on device"
            -3 ->
                "NETWORK_ERROR - No available network"
            -4 ->
                "PLAY_SERVICES_NOT_FOUND - Play Services not available"
            -5 ->
                "CANNOT_BIND_TO_SERVICE - Failed to bind to Play Store service"
            -6 ->
                "PLAY_STORE_VERSION_OUTDATED - Need to update Play Store"
            -7 ->
                "PLAY_SERVICES_VERSION_OUTDATED - Need to update Play Services"
            -8 ->
                "CLIENT_TRANSIENT_ERROR - Transient error, retry later"
            -9 ->
                "APP_NOT_OWNED - App was not installed by Google Play"
            -10 ->
                "SDK_VERSION_OUTDATED - Age Signals SDK version is no longer supported"
            -100 ->
                "INTERNAL_ERROR - Unknown internal error"
            else ->
                "UNKNOWN_ERROR_CODE - Unknown error code ${e.errorCode}"
        }

        Timber.e("AgeSignals: $msg")
    }

    /**
     * Reports whether the app was installed from Play Store.
     */
    private fun isInstalledFromPlayStoreCheck(): Boolean {
        return try {
            // API 30 and above use getInstallSourceInfo; older versions use the deprecated
            // getInstallerPackageName. Either can give null for a sideloaded app, which fails the
            // comparison below.
            val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val sourceInfo = context.packageManager
                    .getInstallSourceInfo(context.packageName)

                sourceInfo.installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager
                    .getInstallerPackageName(context.packageName)
            }

            val installerVerified = installer == PLAY_STORE_PACKAGE

            installerVerified
        } catch (e: Exception) {
            // A lookup failure counts as not installed from Play, so check skips the real verifier
            // and logs the skip.
            Timber.e(e.stackTraceToString())
            false
        }
    }

    /** Resets [state] to no verdict. */
    fun reset() {
        // The persisted snapshot is not cleared, so a later replay can bring the stored verdict
        // back.
        mutableState.value = AgeSignalsStatus.Empty
    }

    companion object {
        const val PLAY_STORE_PACKAGE = "com.android.vending"
        const val FAKE_INSTALL_ID = "fake_install_id"

        /**
         * Bounds the wait for the remote-config fetch in check; after this the check is abandoned
         * rather than retried.
         */
        private val REMOTE_CONFIG_TIMEOUT = 5.seconds
    }
}
