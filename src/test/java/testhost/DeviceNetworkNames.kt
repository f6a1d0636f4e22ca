package testhost

import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.util.ReflectionHelpers

/**
 * The host's network as a device reports it. Robolectric's default networks (a connected mobile
 * network, a disconnected Wi-Fi one) leave NetworkInfo's type name null, where a device names them
 * "MOBILE" and "WIFI" (and the app reads the name). Before every test's application starts, this
 * gives the default networks those names. Registered in META-INF/services; Robolectric runs it in
 * each test's sandbox.
 */
class DeviceNetworkNames : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val defaults: Map<Int, NetworkInfo> =
            ReflectionHelpers.getStaticField(ShadowConnectivityManager::class.java, "networkTypeToNetworkInfo")
        for ((type, info) in defaults) {
            val name = when (type) {
                ConnectivityManager.TYPE_MOBILE -> "MOBILE"
                ConnectivityManager.TYPE_WIFI -> "WIFI"
                else -> continue
            }
            ReflectionHelpers.setField(info, "mTypeName", name)
        }
    }
}
