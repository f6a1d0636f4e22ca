package ads.runtime

import ads.inspector.EventBreadcrumb
import android.content.Context
import com.naver.ads.internal.InspectorManager
import java.util.concurrent.atomic.AtomicReference
import network.NetworkType
import request.NetworkMonitor

/**
 * Keeps the device's network type as of the last connectivity change and, as [VpnStateMonitor]
 * does for the VPN, adds a breadcrumb once per change.
 */
internal object NetworkStateMonitor {
    private val networkType = AtomicReference<NetworkType?>(null)

    fun onConnectivityChanged(@Suppress("UNUSED_PARAMETER") context: Context) {
        val type = NetworkMonitor.getNetworkType()
        if (networkType.getAndSet(type) != type) {
            InspectorManager.listener.onResult(
                EventBreadcrumb(
                    type = "network",
                    category = "device.event",
                    data = mapOf("networkType" to type.detailedName)
                )
            )
        }
    }
}
