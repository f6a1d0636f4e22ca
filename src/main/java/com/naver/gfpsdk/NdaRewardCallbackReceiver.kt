/*
 * Passes retry and cancel signals from an activity to a receiver bound to one channel id, and maps
 * them onto a VisibilityListener. sendCallback broadcasts an intent carrying the action and
 * channel id, limited to the application's package. registerReceiver registers a receiver with its
 * filter, and on newer platform versions does so as not exported. onReceive drops intents for
 * other channels and turns retry into onShown and cancel into onHidden, so the receiver must be
 * registered before a broadcast can reach it.
 */
package com.naver.gfpsdk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.naver.ads.NasLogger
import report.AdErrorReporter

internal class NdaRewardCallbackReceiver(
    private val listener: VisibilityListener,
    private val receiveChannelId: String = ""
) : BroadcastReceiver() {

    /**
     * registerReceiver passes this filter, so only these two actions are delivered to the
     * receiver.
     */
    var filter: IntentFilter = IntentFilter().apply {
        addAction(ACTION_RETRY)
        addAction(ACTION_CANCEL)
    }

    @VisibleForTesting
    fun isForThisChannel(intent: Intent): Boolean = receiveChannelId == intent.getStringExtra(CALLBACK_KEY_EXTRA)

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or one for another channel is dropped without any listener call.
        if (intent != null && isForThisChannel(intent)) {
            when (intent.action) {
                ACTION_RETRY -> listener.onShown()
                ACTION_CANCEL -> listener.onHidden()
                else -> NasLogger.logUnmatched("NdaRewardCallbackBroadcastReceiver", "No target action - ${intent.action}")
            }
        }
    }

    companion object {
        const val CALLBACK_KEY_EXTRA = "NDA_REWARD_CALLBACK_KEY"

        const val ACTION_RETRY = "com.naver.gfpsdk.nda.reward.callback.retry"
        const val ACTION_CANCEL = "com.naver.gfpsdk.nda.reward.callback.cancel"

        fun sendCallback(activity: Activity, action: String, receiveChannelId: String) {
            Intent(action).apply {
                putExtra(CALLBACK_KEY_EXTRA, receiveChannelId)
                // Setting the package limits delivery to receivers in that application package.
                `package` = AdErrorReporter.applicationProperties.packageName
            }.also {
                activity.sendBroadcast(it)
            }
        }

        @SuppressLint("UnspecifiedRegisterReceiverFlag")
        fun registerReceiver(activity: Activity, receiver: NdaRewardCallbackReceiver) {
            // From API 33 the RECEIVER_NOT_EXPORTED flag keeps other apps from sending to this
            // receiver. Older versions use the overload without flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, receiver.filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                activity.registerReceiver(receiver, receiver.filter)
            }
        }
    }
}
