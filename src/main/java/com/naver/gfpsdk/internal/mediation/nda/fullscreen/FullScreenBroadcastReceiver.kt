/*
 * Listens for the lifecycle broadcasts FullScreenActivity sends and forwards each to a
 * FullScreenActivityListener, one method per action. The intent filter lists the five actions, and
 * onReceive drops intents whose KEY_RECEIVE_CHANNEL extra differs from this receiver's channel id,
 * so each receiver hears only its own activity. For a config change the Configuration extra is
 * read and passed on, possibly null.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import com.naver.ads.NasLogger
import annotations.ExperimentalMarker

internal class FullScreenBroadcastReceiver(
    private val adListener: FullScreenActivityListener,
    private val receiveChannelId: String = ""
) :
    BroadcastReceiver() {
    /**
     * Must be used when registering this receiver; actions outside this list never arrive, and the
     * else branch below only logs.
     */
    internal var intentFilter: IntentFilter = IntentFilter().apply {
        addAction("com.naver.gfpsdk.nda.fullscreen.ready_to_show")
        addAction("com.naver.gfpsdk.nda.fullscreen.config_change")
        addAction("com.naver.gfpsdk.nda.fullscreen.shown")
        addAction("com.naver.gfpsdk.nda.fullscreen.hidden")
        addAction("com.naver.gfpsdk.nda.fullscreen.destroy")
    }

    @ExperimentalMarker
    internal fun checkReceiveChannelId(intent: Intent): Boolean {
        val receiveChannelIdFromIntent = intent.getStringExtra(KEY_RECEIVE_CHANNEL)
        // A missing extra gives null, which never equals the non-null receiveChannelId, so such
        // intents are ignored.
        return receiveChannelId == receiveChannelIdFromIntent
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            if (checkReceiveChannelId(it)) {
                when (intent.action) {
                    "com.naver.gfpsdk.nda.fullscreen.ready_to_show" -> {
                        adListener.onAdReadyToStart()
                    }

                    "com.naver.gfpsdk.nda.fullscreen.config_change" -> {
                        // The typed getParcelableExtra exists from API 33; older versions use the
                        // untyped call with a safe cast, so a value of another type becomes null.
                        val newConfig: Configuration? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.getParcelableExtra(KEY_GFP_NEW_CONFIG, Configuration::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            intent.getParcelableExtra(KEY_GFP_NEW_CONFIG) as? Configuration
                        }
                        adListener.onConfigurationChanged(newConfig)
                    }

                    "com.naver.gfpsdk.nda.fullscreen.shown" -> {
                        adListener.onAdShown()
                    }

                    "com.naver.gfpsdk.nda.fullscreen.hidden" -> {
                        adListener.onAdHidden()
                    }

                    "com.naver.gfpsdk.nda.fullscreen.destroy" -> {
                        adListener.onAdDestroyed()
                    }

                    else -> NasLogger.logWarn(
                        "FullScreenBroadcastReceiver",
                        "No target action - ${intent.action}"
                    )
                }
            }
        }
    }

    companion object {
        /**
         * FullScreenActivity puts its channel id under this key on every broadcast it sends and
         * reads it from close broadcasts.
         */
        const val KEY_RECEIVE_CHANNEL: String = "GFP_FULL_SCREEN_AD_KEY"
        const val KEY_GFP_NEW_CONFIG: String = "gfp_new_config"
    }
}
