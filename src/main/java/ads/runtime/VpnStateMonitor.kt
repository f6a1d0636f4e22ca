/*
 * Tracks whether any network uses a VPN transport and reports each change of that state to the
 * inspector listener as a network breadcrumb.
 */
package ads.runtime

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.ads.core.DeviceUtils
import com.naver.ads.internal.InspectorManager
import ads.inspector.EventBreadcrumb
import java.util.concurrent.atomic.AtomicBoolean

internal object VpnStateMonitor {
    private val vpnInUse = AtomicBoolean(false)

    fun detectVpn(context: Context) {
        val connectivityManager = DeviceUtils.getConnectivityManager(context) ?: return
        var vpnDetected = false

        try {
            // Stops at the first network with VPN transport. Null capabilities count as no VPN.
            for (network in connectivityManager.allNetworks) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                    vpnDetected = true
                    break
                }
            }
        } catch (e: Exception) {
            // Any failure while querying networks counts as no VPN.
        }

        updateVpnState(vpnDetected)
    }

    fun updateVpnState(inUse: Boolean) {
        // Succeeds only when the stored state flips, so repeated reports of the same value send no
        // breadcrumb. Because the start value is false, a first false result is silent.
        if (vpnInUse.compareAndSet(!inUse, inUse)) {
            InspectorManager.listener.onResult(
                EventBreadcrumb(
                    type = "network",
                    category = "device.event",
                    data = mapOf("vpnInUse" to inUse)
                )
            )
        }
    }

    fun isVpnInUse(): Boolean {
        return vpnInUse.get()
    }
}
