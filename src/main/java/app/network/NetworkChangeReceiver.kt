/*
 * Tracks network connectivity and passes connected and disconnected events to registered
 * listeners. On first access the object's init uses the context from AppLogger.instance to
 * register itself for the connectivity broadcast below API level N, or to register a
 * default-network callback on N and above. Both paths hand a Runnable to TrackEventTaskQueue that
 * calls flushQueue and then trimQueue on NeloSender.instance, then call notifyConnected or
 * notifyDisconnected, which walk the listener list. Failures during registration and in the
 * callbacks are caught and logged through NeloLogger instead of being thrown.
 */
package app.network

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import app.device.LogConfig
import app.logger.AppLogger
import app.logging.NeloLogger
import nelo.logbuffer.TrackEventTaskQueue
import java.util.concurrent.CopyOnWriteArrayList

object NetworkChangeReceiver : BroadcastReceiver() {
    const val TAG = "NetworkChangeReceiver"

    /** Callers reach this object also as NetworkChangeReceiver.instance. */
    val instance: NetworkChangeReceiver get() = this

    interface OnNetworkChangeListener {
        fun onConnected()
        fun onDisconnected()
    }

    /**
     * Iteration works over a snapshot, so listeners added or removed while a notify loop runs take
     * effect only from the next event.
     */
    private val listeners: MutableList<OnNetworkChangeListener> = CopyOnWriteArrayList()
    /**
     * This flag is read only by onReceive, so it has no effect on the callback path used from API
     * level N. Setting it back to true makes onReceive skip one more broadcast.
     */
    var ignoreNextBroadcast = true

    /**
     * If registration throws, nothing is registered and only the error is logged. Listeners can
     * still be added, but they hear only notify calls made directly.
     */
    init {
        // 注册广播接收器
        runCatching {
            val context = AppLogger.instance.context
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                //noinspection deprecation
                val filter = IntentFilter()
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                context.registerReceiver(this, filter)
            } else {
                registerNetworkCallback(context)
            }
        }.onFailure {
            NeloLogger.error(LogConfig.tag(), "NetworkChangeReceiver, init error")
        }
    }

    fun reset() {
    }

    /**
     * A listener that throws stops the loop for the listeners after it, and the exception goes to
     * the caller. In the callbacks and in onReceive it is caught by runCatching and logged.
     */
    fun notifyConnected() {
        if (listeners.size > 0) {
            listeners.forEach {
                it.onConnected()
            }
        }
    }

    fun notifyDisconnected() {
        if (listeners.size > 0) {
            listeners.forEach {
                it.onDisconnected()
            }
        }
    }

    /**
     * Duplicates are not checked, so adding the same listener twice makes it notified twice per
     * event.
     */
    fun addListener(onNetworkChangeListener: OnNetworkChangeListener) {
        listeners.add(onNetworkChangeListener)
    }

    fun removeListener(onNetworkChangeListener: OnNetworkChangeListener) {
        listeners.remove(onNetworkChangeListener)
    }

    /**
     * Each call registers a new callback object, so calling this again after init doubles every
     * notification.
     */
    fun registerNetworkCallback(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        val networkStateCallback = NetworkStateCallback()
        val connectMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as (ConnectivityManager)
        connectMgr.registerDefaultNetworkCallback(networkStateCallback)
    }

    @SuppressLint("NewApi")
    class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
        /**
         * The task is queued on every capability change. Connected is sent each time the default
         * network reports INTERNET, so it can repeat for one network, and losing INTERNET here
         * sends nothing.
         */
        override fun onCapabilitiesChanged(network: Network, nc: NetworkCapabilities) {
            runCatching {
                TrackEventTaskQueue.addTrackEventTask(CapabilityChangedTask)
                if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    NeloLogger.info(LogConfig.tag(), "NetworkChangeReceiver onCapabilitiesChanged: connected")
                    notifyConnected()
                }
            }.onFailure {
                NeloLogger.error(LogConfig.tag(), "NetworkCallback onCapabilitiesChanged, error")
            }
        }

        override fun onLost(network: Network) {
            runCatching {
                TrackEventTaskQueue.addTrackEventTask(LostTask)
                NeloLogger.info(LogConfig.tag(), "NetworkChangeReceiver onLost: disconnected")
                notifyDisconnected()
            }.onFailure {
                NeloLogger.error(LogConfig.tag(), "NetworkCallback onLost, error")
            }
        }

        /**
         * CapabilityChangedTask, LostTask and RefreshTask run the same two steps in the same
         * order.
         */
        object CapabilityChangedTask : Runnable {
            override fun run() {
                NeloSender.instance.apply {
                    flushQueue()
                    trimQueue()
                }
            }
        }

        object LostTask : Runnable {
            override fun run() {
                NeloSender.instance.apply {
                    flushQueue()
                    trimQueue()
                }
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        runCatching {
            TrackEventTaskQueue.addTrackEventTask(RefreshTask)
            // Skip the first broadcast that arrives while the flag is still set
            if (ignoreNextBroadcast) {
                ignoreNextBroadcast = false
                return
            }
            // A null activeNetworkInfo makes isConnected false, so listeners get onDisconnected.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            val isConnected = activeNetwork?.isConnected == true

            if (isConnected) {
                NeloLogger.info(LogConfig.tag(), "NetworkChangeReceiver onReceive: connected")
                notifyConnected()
            } else {
                NeloLogger.info(LogConfig.tag(), "NetworkChangeReceiver onReceive: disconnected")
                notifyDisconnected()
            }
        }.onFailure {
            NeloLogger.error(LogConfig.tag(), "NetworkChangeReceiver, onReceive error")
        }
    }

    object RefreshTask : Runnable {
        override fun run() {
            NeloSender.instance.apply {
                flushQueue()
                trimQueue()
            }
        }
    }
}
