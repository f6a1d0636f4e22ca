/*
 * Listens for a fixed set of system broadcasts and forwards most of them to EventListener2
 * callbacks and to the ResultListener hub as an EventBreadcrumb, with each broadcast's extras
 * flattened into a map. register installs one BroadcastReceiver behind a process-wide flag, so
 * only one registration is live at a time. close unregisters it and clears the flag so register
 * can run again. Screen on/off broadcasts also toggle ActivityTracker. Connectivity changes go
 * only to the network and VPN monitors, not to listeners or the hub.
 */
package ads.runtime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import ads.inspector.CallbackRegistrar
import ads.inspector.EventBreadcrumb
import ads.inspector.ResultListener
import android.annotation.SuppressLint
import com.naver.ads.NasLogger
import androidx.annotation.VisibleForTesting
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

class SystemEventsCrawler(private val context: Context) : CallbackRegistrar, Closeable {
    companion object {
        private val LOG_TAG = SystemEventsCrawler::class.java.simpleName
        /**
         * Shared by all instances through the companion, so a second register on any instance is
         * ignored until close or a failed registration clears it.
         */
        private val registered = AtomicBoolean(false)
    }

    /**
     * Guarded by lock both when it is changed and while events are dispatched.
     */
    private val listeners = arrayListOf<EventListener2>()
    private val lock = Any()

    @VisibleForTesting
    var receiver: BroadcastReceiver? = null
    /**
     * Set by register and cleared by close; while it is null, handleIntent still notifies
     * listeners but sends no breadcrumb.
     */
    private var hub: ResultListener? = null

    override fun close() {
        // Unregistering first means no broadcast reaches the receiver after the hub is cleared.
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
        hub = null
        registered.set(false)
    }


    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun register(hub: ResultListener) {
        // Only the caller that flips the flag from false to true builds and registers a receiver.
        if (registered.compareAndSet(false, true)) {
            this.hub = hub
            this.receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    intent?.let {
                        intent.action?.let { action ->
                            when (action) {
                                // Screen off gives setEnabled(false), and screen on gives
                                // setEnabled(true), because the state is the negation of "action
                                // is SCREEN_OFF".
                                Intent.ACTION_SCREEN_OFF -> {
                                    val state : Boolean = !(intent.action == Intent.ACTION_SCREEN_OFF);
                                    ActivityTracker.setEnabled(state)
                                }
                                Intent.ACTION_SCREEN_ON -> {
                                    val state : Boolean = !(intent.action == Intent.ACTION_SCREEN_OFF);
                                    ActivityTracker.setEnabled(state)
                                }
                                // These refresh network and VPN state; handleIntent below then
                                // ignores this action.
                                ConnectivityManager.CONNECTIVITY_ACTION -> {
                                    NetworkStateMonitor.onConnectivityChanged(context);
                                    VpnStateMonitor.detectVpn(context);
                                }
                            }
                        }
                        // Each non-null intent reaches handleIntent after the action-specific
                        // work, whatever its action.
                        handleIntent(it)
                    }
                }
            }

            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
                addAction(Intent.ACTION_APP_ERROR)
                addAction(Intent.ACTION_BATTERY_LOW)
                addAction(Intent.ACTION_BATTERY_OKAY)
                addAction(Intent.ACTION_BOOT_COMPLETED)
                addAction(Intent.ACTION_BUG_REPORT)
                addAction(Intent.ACTION_CAMERA_BUTTON)
                addAction(Intent.ACTION_CONFIGURATION_CHANGED)
                addAction(Intent.ACTION_DATE_CHANGED)
                addAction(Intent.ACTION_DOCK_EVENT)
                addAction(Intent.ACTION_INPUT_METHOD_CHANGED)
                addAction(Intent.ACTION_LOCALE_CHANGED)
                addAction(Intent.ACTION_POWER_CONNECTED)
                addAction(Intent.ACTION_POWER_DISCONNECTED)
                addAction(Intent.ACTION_REBOOT)
                addAction(Intent.ACTION_LOCALE_CHANGED)
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SHUTDOWN)
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
                addAction(Intent.ACTION_TIME_CHANGED)
                addAction(Intent.ACTION_DREAMING_STARTED)
                addAction(Intent.ACTION_DREAMING_STOPPED)
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }

            try {
                if (Build.VERSION.SDK_INT >= 33) {
                    // On API 33 and later the receiver is registered as not exported, so other
                    // apps cannot send it broadcasts.
                    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(receiver, filter)
                }
            } catch (e: Throwable) {
                NasLogger.warn(LOG_TAG, "Failed to register SystemEventsBroadcastReceiver.")
                // Clearing the receiver and the flag lets a later register call retry from
                // scratch.
                receiver = null
                registered.set(false)
            }
        }
    }


    /**
     * Builds a map of "action" plus every non-null extra. For BATTERY_LOW with an extra level=5
     * this gives {action=BATTERY_LOW, level=5}. An extra keyed "action" replaces that entry, and a
     * missing action is sent as "unknown".
     */
    fun handleIntent(intent: Intent) {
        val action = intent.action ?: "unknown"
        if (action != ConnectivityManager.CONNECTIVITY_ACTION) {
            val data = mutableMapOf<String, Any>(Pair("action", action))
            val extras = intent.extras
            extras?.run {
                // If reading extras throws, the entries collected so far are still dispatched.
                try {
                    keySet().forEach { key ->
                        get(key)?.let { value ->
                            data[key] = value
                        }
                    }
                } catch (e: Throwable) {
                    NasLogger.warn(LOG_TAG, "'$action' action threw an error.")
                }
            }

            synchronized(lock) {
                // Listeners run while lock is held, so addListener and removeListener on other
                // threads wait until dispatch ends.
                listeners.forEach { it.onEvent(action, data) }
            }

            hub?.let {
                // Category "system" and type "device.event" mark these crumbs as device
                // broadcasts.
                val crumb = EventBreadcrumb("system", "device.event", data)

                it.onResult(crumb)
            }
        }
    }

    fun addListener(callback: EventListener2) {
        synchronized(lock) {
            listeners.add(callback)
        }
    }

    fun removeListener(callback: EventListener2) {
        synchronized(lock) {
            listeners.remove(callback)
        }
    }


    /**
     * Declared as a fun interface, so callers can pass a lambda to addListener.
     */
    fun interface EventListener2 {
        fun onEvent(action: String, data: Map<String, Any>)
    }
}
