/*
 * Routes flush requests through a broadcast that only the main process registers for. The object
 * registers itself on first use, and its two senders post the same action with different MSG
 * extras. onReceive maps extra 3 to an immediate queue and file flush through NeloSender and extra
 * 5 to a delayed flush, while lastFlushTime throttles the delayed requests.
 */
package app.network

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.crashreport.ConfigLimits
import app.device.AppInfoUtils
import app.device.LogTags
import app.logger.AppLogger
import app.logging.NeloLogger

@SuppressLint("StaticFieldLeak")
object FlushBroadcastReceiver : BroadcastReceiver() {
    private const val FLUSH_ACTION = "com.naver.nelo.sdk.android.flush"
    private const val EXTRA_MSG = "MSG"

    // Time of the last flush broadcast; delayed flush requests are skipped until the configured delay has passed
    @Volatile
    private var lastFlushTime = 0L

    private lateinit var mContext: Context

    fun reset() {}

    /**
     * Runs on first access to the object. Registration happens only in the main process and, from
     * API 33, is marked not exported so other apps cannot deliver this action. Errors are only
     * logged, and the senders below need mContext to have been assigned here.
     */
    init {
        try {
            this.mContext = AppLogger.instance.context

            if (AppInfoUtils.isMainProcess(this.mContext)) {
                val intentFilter = IntentFilter()
                intentFilter.addAction(FLUSH_ACTION)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.mContext.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    this.mContext.registerReceiver(this, intentFilter)
                }
            }
        } catch (throwable: Throwable) {
            NeloLogger.error(
                LogTags.logger,
                "FlushBroadcastReceiver, init error",
                throwable
            )
        }
    }

    fun sendFlushNow() {
        val intent = Intent()
        intent.action = FLUSH_ACTION
        intent.putExtra(EXTRA_MSG, 3)
        this.mContext.sendBroadcast(intent)
        // This also restarts the throttle window, so a following sendFlushIfDue is skipped until
        // delayMs has passed.
        lastFlushTime = System.currentTimeMillis()
    }

    fun sendFlushIfDue() {
        // With delayMs 5000, a call 3000 ms after the last send returns early and one 6000 ms
        // after sends. Because lastFlushTime starts at 0, the first call sends.
        if (System.currentTimeMillis() - lastFlushTime < ConfigLimits.instance.delayMs) return
        val intent = Intent()
        intent.action = FLUSH_ACTION
        intent.putExtra(EXTRA_MSG, 5)
        this.mContext.sendBroadcast(intent)
        lastFlushTime = System.currentTimeMillis()
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.extras?.get(EXTRA_MSG) == 3) {
            NeloSender.requestFlushQueue()
            NeloSender.requestFileFlush()
        } else if (intent.extras?.get(EXTRA_MSG) == 5) {
            NeloSender.scheduleFlushDelay()
        }
    }
}
