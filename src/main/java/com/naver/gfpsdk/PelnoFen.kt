/*
 * Controls a debugger that is turned on either directly in code or by a server response granting
 * access for a limited time. enabled, mode and expireTimeMillis are process-wide state: setEnabled
 * selects CODE mode, setServerValidation selects SERVER mode with an expiry, and isServerActive
 * checks that expiry. openDebugger opens the debugger screen at once when access is already
 * granted. Otherwise validateAndOpen shows a progress dialog, fetches a response on a background
 * task, waits until the dialog has been up for a minimum time, then stores the result and launches
 * the screen if access is allowed. Separately, scheduleShow posts a delayed view hierarchy capture
 * while the debugger is enabled.
 */
package com.naver.gfpsdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import pelnofen.PelnoFenResponse
import app.adcall.AdCallFactory
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.debugger.PelnoFenCache
import com.naver.gfpsdk.internal.debugger.DebugLogger
import com.naver.gfpsdk.internal.debugger.ViewHierarchyCapturer
import com.naver.gfpsdk.internal.debugger.ui.main.GfpPelnoFenMainActivity
import com.naver.gfpsdk.internal.debugger.utils.ContextUtils
import deferred.tasks.Deferred
import deferred.tasks.DeferredTasks
import deferred.tasks.whenComplete
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

object PelnoFen {

    private val enabled = AtomicBoolean(false)

    @Volatile
    var mode: Mode? = null

    @Volatile
    var expireTimeMillis: Long = 0

    enum class Mode {
        CODE, SERVER
    }

    internal const val DEBUGGER_TAG = "GfpPelnoFen"

    private const val SHOW_DELAY_MS = 300L

    private const val MIN_DISPLAY_MS = 300L

    @JvmStatic
    fun scheduleShow(view: View, adCallId: String, cacheDir: File, adType: String): Runnable? {
        if (!isEnabled()) return null
        val runnable = Runnable {
            showDebugger(view, adCallId, cacheDir, adType)
        }
        view.postDelayed(runnable, SHOW_DELAY_MS)
        return runnable
    }

    private fun showDebugger(view: View, adCallId: String, cacheDir: File, adType: String) {
        // Swallowing the exception keeps it from escaping the posted Runnable into the view's
        // message loop.
        try {
            ViewHierarchyCapturer.captureViewHierarchy(view, adCallId, cacheDir, adType)
        } catch (e: Exception) {
            // Failures while capturing are ignored.
        }
    }

    @JvmStatic
    fun isEnabled(): Boolean = enabled.get()

    @JvmStatic
    fun setEnabled(value: Boolean) {
        enabled.set(value)
        if (value) {
            mode = Mode.CODE
        } else {
            mode = null
            expireTimeMillis = 0L
            DebugLogger.clearAllAsync()
        }
    }

    @JvmStatic
    fun openDebugger(context: Context, adCallId: String?) {
        when (mode) {
            Mode.CODE -> GfpPelnoFenMainActivity.open(context, adCallId)
            Mode.SERVER -> {
                if (isServerActive()) {
                    GfpPelnoFenMainActivity.open(context, adCallId)
                } else {
                    validateAndOpen(context, adCallId)
                }
            }
            null -> validateAndOpen(context, adCallId)
        }
    }

    internal fun createProgressDialog(context: Context): Dialog {
        val density = context.resources.displayMetrics.density
        // Example: at density 2.0, the 80 dp box becomes 160 px square.
        val widthPx = (80 * density).toInt()

        val progressBar = ProgressBar(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        }

        val content = FrameLayout(context).apply {
            minimumWidth = widthPx

            minimumHeight = widthPx

            addView(progressBar)
        }

        // Non-cancelable, so a back press or an outside tap cannot dismiss it; showResult is what
        // dismisses it.
        return AlertDialog.Builder(context)
            .setView(content)
            .setCancelable(false)
            .create()
    }

    internal fun isServerActive(): Boolean =
        mode == Mode.SERVER && System.currentTimeMillis() < expireTimeMillis

    /**
     * When allowed, enables the debugger and starts a SERVER grant of timeToLiveSeconds from now;
     * for example, 60 gives now + 60000 ms, and multiplying by 1000L keeps the math in Long. When
     * denied, turns the debugger off only if it was in SERVER mode, so a CODE-mode enable is left
     * in place, and always clears the expiry.
     */
    internal fun setServerValidation(allowed: Boolean, timeToLiveSeconds: Int) {
        if (allowed) {
            enabled.set(true)
            mode = Mode.SERVER
            expireTimeMillis = System.currentTimeMillis() + timeToLiveSeconds * 1000L
        } else {
            if (mode == Mode.SERVER) {
                enabled.set(false)
                mode = null
            }
            expireTimeMillis = 0L
        }
    }

    /**
     * Opens the screen with no validation and no mode check; a null instance passes a null
     * adCallId.
     */
    internal fun openDebuggerForAd(context: Context, instance: AdInstance?) {
        val adCallId = instance?.adCallId
        GfpPelnoFenMainActivity.open(context, adCallId)
    }

    private fun validateAndOpen(context: Context, adCallId: String?) {
        // Returns silently when the context has no live Activity, because the dialog is built on
        // that Activity.
        val activity = ContextUtils.findActivity(context)
        if (activity == null || activity.isFinishing) return

        val progressDialog = createProgressDialog(activity)
        progressDialog.show()

        // Taken before the fetch starts, so the minimum display time covers the whole request.
        val startTime = System.currentTimeMillis()
        val deferred = DeferredTasks.asyncOnBackground { fetchDebugInfo() }

        deferred.whenComplete { completed ->
            showResultAfterDelay(startTime, activity, progressDialog, context, adCallId, completed)
        }
    }

    private fun fetchDebugInfo(): PelnoFenResponse? {
        // Runs on a background task; a null body makes showResult return without changing any
        // state.
        return AdCallFactory.createAdRequest()
            .execute()
            .body
    }

    // Keeps the progress dialog visible for at least MIN_DISPLAY_MS.
    private fun showResultAfterDelay(
        startTime: Long,
        activity: Activity,
        dialog: Dialog,
        context: Context,
        adCallId: String?,
        deferred: Deferred<PelnoFenResponse?>
    ) {
        // Example: if the fetch took 120 ms, remaining is 180 ms; if it took 500 ms, coerceAtLeast
        // turns -200 into 0 and the result is posted at once.
        val elapsed = System.currentTimeMillis() - startTime
        val remaining = (MIN_DISPLAY_MS - elapsed).coerceAtLeast(0L)

        // If the activity has no window, nothing is posted and the flow ends here.
        val decorView = activity.window?.decorView ?: return
        decorView.postDelayed(
            { showResult(dialog, activity, deferred, context, adCallId) },
            remaining
        )
    }

    private fun showResult(
        dialog: Dialog,
        activity: Activity,
        deferred: Deferred<PelnoFenResponse?>,
        context: Context,
        adCallId: String?
    ) {
        // Dismissing first closes the dialog even when the activity is finishing or the response
        // is null.
        if (dialog.isShowing) dialog.dismiss()
        if (activity.isFinishing) return

        runCatching {
            // A null response returns from showResult itself, since runCatching is inline, so the
            // state is left as it was.
            val response = deferred.result ?: return
            // Storing the grant before launching lets later openDebugger calls within the TTL skip
            // validation.
            setServerValidation(response.isAllowed(), response.timeToLive)
            // The response is cached on a background task without waiting for it, so the launch
            // does not depend on the save finishing.
            DeferredTasks.asyncOnBackground { applyDebugInfo(response) }
            if (response.isAllowed()) {
                GfpPelnoFenMainActivity.launch(context, adCallId)
            }
        }.onFailure { throwable ->
            NasLogger.debug(DEBUGGER_TAG, "PelnoFen validation failed: %s", throwable)
        }
    }

    private fun applyDebugInfo(info: PelnoFenResponse) {
        PelnoFenCache.saveResponse(info)
    }
}
