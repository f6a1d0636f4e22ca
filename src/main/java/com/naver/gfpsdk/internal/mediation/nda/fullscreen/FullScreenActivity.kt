/*
 * Hosts a full-screen ad in an activity and talks to the rest of the SDK only through broadcasts
 * tagged with a channel id from the launch intent. onCreate reads the extras, goes immersive,
 * registers the close receiver, renders the entry FullScreenAd holds for that id and then
 * announces ready_to_show. Focus and lifecycle changes become shown, hidden, config_change and
 * destroy broadcasts, which FullScreenBroadcastReceiver turns into listener calls when the ids
 * match. A close broadcast with the same id finishes the activity, and onDestroy undoes the
 * registration and releases the ad entry.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.naver.ads.NasLogger
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.mediation.nda.R
import report.AdErrorReporter
import app.ads.core.DeviceUtils
import annotations.ExperimentalMarker

internal class FullScreenActivity : AppCompatActivity() {

    /**
     * Kept from captureAdViewForDebugger so onDestroy can remove the pending runnable from the
     * same view.
     */
    private var captureContainer: View? = null
    private var captureRunnable: Runnable? = null
    /**
     * Last known window focus; starts true so the first onResume already reports shown, and
     * onWindowFocusChanged only broadcasts when the value flips.
     */
    private var isFocused: Boolean = true
    private var adCallId: String? = null

    @ExperimentalMarker
    internal var receiveChannelId: String = ""

    @ExperimentalMarker
    internal var orientation: Int = INVALID_ORIENTATION

    @ExperimentalMarker
    internal val closeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val receiverId: String? = intent?.getStringExtra(FullScreenBroadcastReceiver.KEY_RECEIVE_CHANNEL)
            // Only a close broadcast for this activity's own channel finishes it, so several
            // full-screen ads can share one action string.
            if (receiverId == receiveChannelId) {
                NasLogger.logInfo(LOG_TAG, "closeReceiver onReceive - finishing activity")
                finish()
            }
        }
    }

    /**
     * Every outgoing intent carries receiveChannelId under KEY_RECEIVE_CHANNEL and is limited to
     * this app's package; entries of map are added as Parcelable extras, such as the new
     * Configuration on a config change.
     */
    private fun broadcastAction(action: String, map: Map<String, Parcelable>? = null) {
        val intent = Intent(action)
        intent.putExtra(FullScreenBroadcastReceiver.KEY_RECEIVE_CHANNEL, receiveChannelId)
        map?.forEach { (key: String, parcelable: Parcelable) ->
            intent.putExtra(key, parcelable)
        }
        intent.setPackage(AdErrorReporter.applicationProperties.packageName)
        NasLogger.logInfo(LOG_TAG, "broadcastAction $action id: $receiveChannelId")
        sendBroadcast(intent)
    }

    private fun captureAdViewForDebugger() {
        // Nothing happens unless an ad call id was passed and PelnoFen is enabled; the returned
        // runnable is kept for removal in onDestroy.
        val adCallId = adCallId ?: return
        if (PelnoFen.isEnabled().not()) return

        val container = findViewById<View>(R.id.gfp__ad__fullscreen_ad_container) ?: return
        captureContainer = container
        captureRunnable = PelnoFen.scheduleShow(container, adCallId, cacheDir, AD_FORMAT_NAME)
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerCloseReceiver() {
        val intentFilter = IntentFilter("com.naver.gfpsdk.nda.fullscreen.close")
        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(closeReceiver, intentFilter)
        }
    }

    private fun setFullScreen() {
        // An orientation failure is only logged so the rest of the full-screen setup still runs.
        try {
            setOrientation()
        } catch (e: Exception) {
            NasLogger.info(LOG_TAG, "Failed to set orientation: ${e.message}")
        }

        supportActionBar?.hide()

        // API 30 and up hides the system bars through the insets controller, lets them reappear
        // briefly on swipe and draws into the cutout area; older versions use the immersive UI
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.systemBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
        }
    }

    private fun setOrientation() {
        // isInMultiWindowMode exists only from API 24, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode) {
            // Do not set any orientation on multi-window mode.
            NasLogger.info(LOG_TAG, "Skip orientation setting in multi window mode")
            return
        }

        if (orientation != INVALID_ORIENTATION) {
            DeviceUtils.setRequestedOrientation(this, orientation)
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extras are read first because setOrientation, the broadcasts and the ad lookup all
        // depend on them.
        receiveChannelId = intent.getStringExtra(GFP_RECEIVE_CHANNEL_ID) ?: ""
        orientation = intent.getIntExtra(GFP_ORIENTATION, INVALID_ORIENTATION)
        adCallId = intent.getStringExtra(GFP_AD_CALL_ID)
        setFullScreen()
        registerCloseReceiver()
        // With no entry registered for this channel nothing is rendered, yet ready_to_show is
        // still broadcast.
        FullScreenAd.getAdEntry(receiveChannelId)
            ?.let { adEntry ->
                adEntry.fullScreenAd.render(this, adEntry.clickHandler)
            }
        captureAdViewForDebugger()

        broadcastAction("com.naver.gfpsdk.nda.fullscreen.ready_to_show")

        NasLogger.logInfo(LOG_TAG, "activity onCreate receiveChannelId: $receiveChannelId")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        broadcastAction(
            "com.naver.gfpsdk.nda.fullscreen.config_change",
            mapOf(FullScreenBroadcastReceiver.KEY_GFP_NEW_CONFIG to newConfig)
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        NasLogger.logInfo(LOG_TAG, "activity onBackPressed")
    }

    override fun onWindowFocusChanged(isFocused: Boolean) {
        super.onWindowFocusChanged(isFocused)

        // Repeated focus events with an unchanged value are ignored, so shown or hidden is sent
        // once per change.
        if (this.isFocused != isFocused) {
            this.isFocused = isFocused
            if (isFocused) {
                broadcastAction("com.naver.gfpsdk.nda.fullscreen.shown")
            } else {
                broadcastAction("com.naver.gfpsdk.nda.fullscreen.hidden")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFocused) {
            broadcastAction("com.naver.gfpsdk.nda.fullscreen.shown")
        }
    }

    override fun onPause() {
        super.onPause()
        // Hidden is sent here only when focus was already lost; while focus is still held, the
        // later focus change sends it instead.
        if (isFocused.not()) {
            broadcastAction("com.naver.gfpsdk.nda.fullscreen.hidden")
        }
    }

    override fun onDestroy() {
        captureContainer?.removeCallbacks(captureRunnable)
        captureContainer = null
        captureRunnable = null

        // unregisterReceiver throws for a receiver that is not registered, so the failure is
        // swallowed and cleanup continues.
        runCatching { unregisterReceiver(closeReceiver) }
        FullScreenAd.unregisterAd(receiveChannelId)
        broadcastAction("com.naver.gfpsdk.nda.fullscreen.destroy")

        // Clears the orientation request made in setOrientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        super.onDestroy()
    }

    companion object {
        private const val LOG_TAG: String = "FullScreenActivity"
        private const val AD_FORMAT_NAME: String = "FullScreen"
        /**
         * Also the getIntExtra default, so a missing orientation extra reads as this value.
         */
        private const val INVALID_ORIENTATION = Int.MIN_VALUE

        const val GFP_RECEIVE_CHANNEL_ID: String = "gfp_receive_channel_id"
        const val GFP_ORIENTATION: String = "gfp_orientation"
        const val GFP_AD_CALL_ID: String = "gfp_ad_call_id"

        /**
         * Returns a bare intent; callers add the GFP_ extras before passing it to start.
         */
        @JvmStatic
        fun create(activity: Activity): Intent = Intent(activity, FullScreenActivity::class.java)

        fun start(activity: Activity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
