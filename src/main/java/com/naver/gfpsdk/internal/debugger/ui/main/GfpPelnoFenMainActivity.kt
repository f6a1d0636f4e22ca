/*
 * Entry point for the ad debugger's main screen. open first checks that PelnoFen is enabled. In a
 * release build with PelnoFen in CODE mode, it asks for confirmation in a dialog before launching;
 * otherwise it launches directly. launch resolves which ad call event to show and starts this
 * activity, whose setupContent passes that event id to a MainFragment. DebugLogger snapshots are
 * reset when the activity is destroyed.
 */
package com.naver.gfpsdk.internal.debugger.ui.main

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.naver.ads.NasLogger
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.R
import com.naver.gfpsdk.SdkConstants
import com.naver.gfpsdk.internal.debugger.DebugLogger
import com.naver.gfpsdk.internal.debugger.utils.ContextUtils
import debuggerui.BaseActivity

internal open class GfpPelnoFenMainActivity : BaseActivity() {

    override fun setupContent(savedInstanceState: Bundle?) {
        val eventId = intent.getStringExtra(EXTRA_EVENT_ID)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.gfp__ad__debugger_fragment_container,
                MainFragment(eventId)
            )
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // reset DebugLogger snapshots
        DebugLogger.resetSnapshot()
    }

    companion object {
        const val TAG = "GfpPelnoFenMainActivity"
        const val EXTRA_EVENT_ID = "EVENT_ID"

        fun open(context: Context, eventId: String? = null) {
            // Any Throwable raised while checking or launching is logged and swallowed, so open
            // does not throw to its caller.
            try {
                if (!PelnoFen.isEnabled()) {
                    NasLogger.warn(TAG, "Ad Debugger is disabled. To use it, call PelnoFen.enable().")
                    return
                }

                if (SdkConstants.BuildConfig.RELEASE && PelnoFen.mode == PelnoFen.Mode.CODE) {
                    warnIfReleaseAndLaunch(context, eventId)
                } else {
                    launch(context, eventId)
                }
            } catch (e: Throwable) {
                NasLogger.error(TAG, "failed to open Ad Debugger: %s", e)
            }
        }

        /**
         * The dialog needs a live Activity. If the context resolves to none, or that activity is
         * finishing, the screen is launched with no warning. Cancel only closes the dialog.
         */
        private fun warnIfReleaseAndLaunch(context: Context, eventId: String?) {
            val activity = ContextUtils.findActivity(context)
            if (activity != null && !activity.isFinishing) {
                AlertDialog.Builder(activity)
                    .setTitle("Warning")
                    .setMessage("PelnoFen is enabled in a RELEASE build. This is intended for development only.")
                    .setPositiveButton("Continue") { _, _ -> launch(context, eventId) }
                    .setNegativeButton("Cancel", null)
                    .show()
            } else {
                launch(context, eventId)
            }
        }

        fun launch(context: Context, eventId: String?) {
            // Without an explicit event, show the most recent ad call
            val targetEventId = eventId ?: DebugLogger.getAdCallEvents().maxByOrNull { it.epochMillis }?.callId
            val intent = Intent(context, GfpPelnoFenMainActivity::class.java).apply {
                putExtra(EXTRA_EVENT_ID, targetEventId)
            }
            ContextUtils.startActivitySafely(context, intent)
        }
    }
}
