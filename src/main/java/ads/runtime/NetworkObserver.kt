/*
 * Registers one default-network callback whose available, lost and capability events all ask
 * NetworkStateMonitor to re-read the network type; close removes that callback.
 */
package ads.runtime

import ads.inspector.CallbackRegistrar
import ads.inspector.ResultListener
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.io.Closeable

/**
 * Hears the default network change (registered by InspectorManager) and hands each change to
 * [NetworkStateMonitor], which adds a network breadcrumb when the network type changed.
 */
class NetworkObserver(private val context: Context) : CallbackRegistrar, Closeable {

    /**
     * Fetched on each use; if the service is not a ConnectivityManager, this is null and register
     * and close do nothing.
     */
    private val manager get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = NetworkStateMonitor.onConnectivityChanged(context)
        override fun onLost(network: Network) = NetworkStateMonitor.onConnectivityChanged(context)
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) =
            NetworkStateMonitor.onConnectivityChanged(context)
    }

    /**
     * runCatching swallows any exception from registration, so register never throws.
     */
    override fun register(result: ResultListener) {
        runCatching { manager?.registerDefaultNetworkCallback(callback) }
    }

    override fun close() {
        runCatching { manager?.unregisterNetworkCallback(callback) }
    }
}
