/*
 * Sorts the device's current connection into a NetworkType from the capabilities of the active
 * network. It returns UNKNOWN when there is no application context or connectivity service.
 */
package request

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.naver.ads.internal.SdkInitializer
import network.NetworkType

/** The active network of the device the SDK runs in (its application context, once initialized). */
object NetworkMonitor {

    @JvmStatic
    fun getNetworkType(): NetworkType {
        val context = SdkInitializer.applicationContextOrNull ?: return NetworkType.NETWORK_TYPE_UNKNOWN
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return NetworkType.NETWORK_TYPE_UNKNOWN
        // When the manager has no capabilities for the active network, the result is offline
        // rather than unknown.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            ?: return NetworkType.NETWORK_TYPE_OFFLINE
        // Checks run in order and the first match wins, so a VPN carried over Wi-Fi reports VPN.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkType.NETWORK_TYPE_VPN
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_TYPE_WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.NETWORK_TYPE_ETHERNET
            // Every cellular network maps to the unknown cellular type, since no finer check is
            // made here.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.NETWORK_TYPE_CELLULAR_UNKNOWN
            else -> NetworkType.NETWORK_TYPE_OTHER
        }
    }
}
