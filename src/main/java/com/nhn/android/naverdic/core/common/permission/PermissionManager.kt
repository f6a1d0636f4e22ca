package com.nhn.android.naverdic.core.common.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Queues permission requests and handles them one at a time through the Activity Result API.
 */
class PermissionManager private constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val activityProvider: () -> ComponentActivity?,
    resultCaller: ActivityResultCaller
) {

    /**
     * Both factories register a result launcher in the constructor, so they must be called before
     * the owner reaches STARTED, as the Activity Result API requires.
     */
    companion object {
        fun forActivity(activity: ComponentActivity): PermissionManager {
            return PermissionManager(
                lifecycleOwner = activity,
                activityProvider = { activity },
                resultCaller = activity
            )
        }

        fun forFragment(fragment: Fragment): PermissionManager {
            return PermissionManager(
                lifecycleOwner = fragment,
                activityProvider = { fragment.activity },
                resultCaller = fragment
            )
        }
    }

    private val requestChannel = Channel<PermissionRequest>(Channel.BUFFERED)
    private var pendingResult: CompletableDeferred<Boolean>? = null

    // Completes the pending request with the grant status reported by the system.
    private var permissionLauncher: ActivityResultLauncher<String>? =
        resultCaller.registerForActivityResult(
            contract = ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            pendingResult?.complete(isGranted)
        }

    init {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                // Closes the queue and fails the in-flight await so that no queued callback runs
                // after the owner is destroyed.
                override fun onDestroy(owner: LifecycleOwner) {
                    cancelPendingRequests()
                }
            })
        }

        lifecycleOwner.lifecycleScope.launch {
            // Requests are handled one at a time. The next one is read only after
            // processPermissionRequest returns, including any time spent suspended in the
            // rationale or settings callbacks.
            for (request in requestChannel) {
                // Stops consuming once a fragment has no activity, and any requests still queued
                // are never processed.
                val activity = activityProvider() ?: break
                processPermissionRequest(
                    activity = activity,
                    permissionType = request.permissionType,
                    onGranted = request.onGranted,
                    onDenied = request.onDenied,
                    onShowRationale = request.onShowRationale,
                    onShowSettings = request.onShowSettings
                )
            }
        }
    }

    /**
     * Determines the appropriate permission result based on whether the user should see a rationale.
     * Returns [PermissionResult.Denied] if a rationale should be shown for the permission,
     * otherwise returns [PermissionResult.Settings].
     *
     * @param activity The activity context to check permission status
     * @param permissionType The type of permission to check
     * @return [PermissionResult.Denied] if rationale should be shown, [PermissionResult.Settings] otherwise
     */
    fun resolveResult(
        activity: ComponentActivity,
        permissionType: PermissionType,
    ): PermissionResult
    {
        val result = if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionType.permissionName)) {
            PermissionResult.Denied
        } else {
            PermissionResult.Settings
        }
        return result
    }

    /**
     * Cancels all pending permission requests.
     * Cancels the channel, the pending result deferred, and clears the launcher.
     */
    private fun cancelPendingRequests() {
        requestChannel.cancel()
        pendingResult?.cancel()
        permissionLauncher = null
    }


    /**
     * Checks if the permission for the given [PermissionType] is granted to the [ComponentActivity].
     * A permission whose SDK range does not include the running SDK counts as granted.
     *
     * @param activity The activity context to check the permission against.
     * @param permissionType The type of permission to check.
     * @return `true` if the permission is granted, `false` otherwise.
     */
    fun isPermissionGranted(
        activity: ComponentActivity, permissionType: PermissionType
    ): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        // Both bounds are inclusive. For example, a range of 23..32 on SDK 33 skips the check and
        // reports the permission as granted.
        val hasSdkVersion = sdkVersion >= permissionType.minSdkVersion && sdkVersion <= permissionType.maxSdkVersion
        if (hasSdkVersion) {
            val permissionResult = ContextCompat.checkSelfPermission(activity, permissionType.permissionName)
            return permissionResult == PackageManager.PERMISSION_GRANTED
        }
        return true
    }

    /**
     * Opens the application settings in the device's settings menu.
     * This allows the user to manually grant permissions if they previously denied them.
     */
    fun openAppSettings() {
        val activity = activityProvider() ?: return
        val intent = Intent()
        intent.run {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A "package" URI with this app's package name opens this app's own details screen.
            data = Uri.fromParts("package", activity.packageName, null)
        }
        activity.startActivity(intent)
    }

    /**
     * Processes the permission request and triggers the appropriate callback based on the result.
     * If the permission is already granted, invokes onGranted.
     * Otherwise, launches the system permission request and handles the result.
     *
     * @param activity The activity context to check permission status
     * @param permissionType The type of permission to process
     * @param onGranted Callback when permission is granted
     * @param onDenied Callback when permission is denied, receives the PermissionResult
     * @param onShowRationale Callback to display a rationale when needed; processing continues once it resumes the continuation
     * @param onShowSettings Callback to navigate to settings if permission requires manual action; it resumes the continuation when done
     */
    private suspend fun processPermissionRequest(
        activity: ComponentActivity,
        permissionType: PermissionType,
        onGranted: (() -> Unit)?,
        onDenied: ((PermissionResult) -> Unit)?,
        onShowRationale: ((Continuation<Unit>) -> Unit)?,
        onShowSettings: ((Continuation<Unit>) -> Unit)?
    ) {
        if (isPermissionGranted(activity, permissionType)) {
            onGranted?.invoke()
            return
        }
        val shouldShowRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionType.permissionName)
        if (shouldShowRationale && onShowRationale != null) {
            // Suspends until the caller resumes the continuation. If it is never resumed, this
            // request and every queued one stay blocked.
            suspendCancellableCoroutine<Unit> { continuation -> onShowRationale(continuation) }
        }

        // A new deferred for each request. The launcher callback completes whichever deferred is
        // current, which works because the loop above allows only one request in flight.
        pendingResult = CompletableDeferred()

        val isGranted = try {
            permissionLauncher?.launch(permissionType.permissionName)
            // If the deferred is cancelled in onDestroy, await throws and the cancellation is
            // rethrown so no callback runs.
            pendingResult?.await() ?: false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        } finally {
            // Cleared here so a result arriving later finds no deferred and is dropped by the safe
            // call in the launcher callback.
            pendingResult = null
        }

        if (isGranted) {
            onGranted?.invoke()
        } else {
            val resolvedResult = resolveResult(activity, permissionType)
            onDenied?.invoke(resolvedResult)
            // The settings callback runs after onDenied and, like the rationale, holds the queue
            // until it resumes the continuation.
            if (resolvedResult == PermissionResult.Settings && onShowSettings != null) {
                suspendCancellableCoroutine<Unit> { continuation -> onShowSettings(continuation) }
            }
        }
    }

    /**
     * Requests the permission for the given [PermissionType] and handles the result.
     *
     * @param permissionType The type of permission to request.
     * @param onGranted An optional callback to be called when the permission is granted.
     * @param onDenied An optional callback to be called when the permission is denied.
     */
    fun requestPermission(
        permissionType: PermissionType,
        onGranted: (() -> Unit)? = null,
        onDenied: ((PermissionResult) -> Unit)? = null,
        onShowRationale: ((Continuation<Unit>) -> Unit)? = null,
        onShowSettings: ((Continuation<Unit>) -> Unit)? = null
    ) {
        // After onDestroy cancels the channel, new requests are dropped without any callback being
        // invoked.
        if (requestChannel.isClosedForSend) return

        // The trySend result is ignored, so a request sent while the buffer is full is lost.
        requestChannel.trySend(
            PermissionRequest(
                permissionType = permissionType,
                onGranted = onGranted,
                onDenied = onDenied,
                onShowRationale = onShowRationale,
                onShowSettings = onShowSettings
            )
        )
    }
}
