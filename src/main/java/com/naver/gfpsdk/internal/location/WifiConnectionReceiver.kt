/*
 * Tracks the BSSID and security type of the Wi-Fi network the device is connected to, for as long
 * as the receiver is started. The create factory picks one of three private implementations by SDK
 * level: broadcasts plus WifiManager.connectionInfo below Android Q, and a ConnectivityManager
 * network callback on Q and later, with location info requested on S and later. Every path feeds
 * updateWifiInfo, which is synchronized and drops calls made while stopped. start sets the flag
 * before registering, and stop clears the cached values under the lock before unregistering, so
 * late callbacks cannot bring stale values back.
 */
package com.naver.gfpsdk.internal.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.getSystemService
import com.naver.ads.NasLogger

/**
 * The private constructor means only the nested subclasses below can exist, and callers get one
 * through create.
 */
internal abstract class WifiConnectionReceiver private constructor() {
    /**
     * Read by updateWifiInfo under the instance lock, but written by start without it.
     */
    private var started = false

    /**
     * Null until the first update, and again after onLost, a non-Wi-Fi transportInfo, or stop.
     */
    var bssid: String? = null
        private set

    /**
     * Stays UNKNOWN below Android S, because currentSecurityType is only read on S and later.
     */
    var securityType: Int = UNKNOWN
        private set

    val isStarted: Boolean
        get() = started

    fun start() {
        if (isStarted) return
        // The flag is set before register so that updates fired while the callback is being
        // registered pass the isStarted check.
        started = true
        register()
    }

    fun stop() {
        if (!isStarted) return
        // Clear the cached info while still started, since updateWifiInfo ignores calls once stopped.
        synchronized(this) {
            updateWifiInfo(null)
            started = false
        }
        // By the time unregister runs, started is false, so any callback still queued returns
        // early from updateWifiInfo.
        unregister()
    }

    protected abstract fun register()
    protected abstract fun unregister()

    @Synchronized
    fun updateWifiInfo(wifiInfo: WifiInfo?) {
        // Calls made before start or after stop leave bssid and securityType untouched.
        if (!isStarted) return
        bssid = wifiInfo?.bssid
        // A null wifiInfo yields UNKNOWN (-1) on every SDK level, so a lost network reads as null
        // BSSID and -1.
        securityType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                wifiInfo?.currentSecurityType ?: UNKNOWN
            } else {
                UNKNOWN
            }
        NasLogger.debug(TAG, "Connected WiFi: $bssid(security: $securityType)")
    }

    private class WifiManagerReceiver(private val context: Context) : WifiConnectionReceiver() {
        /**
         * If the service is missing, this is null and each broadcast clears the cached values
         * through a null connectionInfo.
         */
        private val wifiManager = context.getSystemService<WifiManager>()
        private val intentFilter = IntentFilter().apply { addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION) }

        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The filter has only this action, so this check only guards against other intents
                // delivered to the receiver.
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION != intent.action) return
                updateWifiInfo(wifiManager?.connectionInfo)
            }
        }

        override fun register() {
            try {
                // On Tiramisu and later the receiver is registered as not exported, so other apps
                // cannot send it this broadcast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(
                        receiver,
                        intentFilter,
                        Context.RECEIVER_NOT_EXPORTED,
                    )
                } else {
                    context.registerReceiver(receiver, intentFilter)
                }
            } catch (_: Exception) {
            }
        }

        override fun unregister() {
            try {
                context.unregisterReceiver(receiver)
            } catch (_: Exception) {
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private abstract class ConnectivityManagerReceiver(context: Context) : WifiConnectionReceiver() {
        protected val connectivityManager = context.getSystemService<ConnectivityManager>()
        /**
         * Matches only networks with Wi-Fi transport, so the callbacks below report Wi-Fi state
         * only.
         */
        private val networkRequest = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()

        /**
         * The same callback object is passed to both register and unregister, which lets
         * unregister find the registration.
         */
        abstract val networkCallback: NetworkCallback

        override fun register() {
            try {
                connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)
            } catch (_: Exception) {
            }
        }

        override fun unregister() {
            try {
                connectivityManager?.unregisterNetworkCallback(networkCallback)
            } catch (_: Exception) {
            }
        }

        protected fun updateFromCapabilities(networkCapabilities: NetworkCapabilities) {
            // For Wi-Fi, transportInfo is normally a WifiInfo. Any other value becomes null and
            // clears the cached BSSID and security type.
            updateWifiInfo(networkCapabilities.transportInfo as? WifiInfo)
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private class Api29ConnectivityReceiver(context: Context) : ConnectivityManagerReceiver(context) {
        override val networkCallback: NetworkCallback =
            object : NetworkCallback() {
                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities,
                ) {
                    updateFromCapabilities(networkCapabilities)
                }

                override fun onLost(network: Network) {
                    // Losing the Wi-Fi network resets both values.
                    updateWifiInfo(null)
                }
            }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private class Api31ConnectivityReceiver(context: Context) : ConnectivityManagerReceiver(context) {
        override val networkCallback: NetworkCallback =
            object : NetworkCallback(NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities,
                ) {
                    updateFromCapabilities(networkCapabilities)
                }

                override fun onLost(network: Network) {
                    updateWifiInfo(null)
                }
            }
    }

    companion object {
        val TAG: String = WifiConnectionReceiver::class.java.simpleName
        /**
         * Sentinel for an unknown or unavailable security type.
         */
        const val UNKNOWN: Int = -1

        /**
         * The newest branch whose level is met wins. For example, SDK 30 gets
         * Api29ConnectivityReceiver and SDK 28 gets WifiManagerReceiver.
         */
        fun create(context: Context): WifiConnectionReceiver {
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> Api31ConnectivityReceiver(context)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> Api29ConnectivityReceiver(context)
                else -> WifiManagerReceiver(context)
            }
        }
    }
}
