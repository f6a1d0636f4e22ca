/*
 * Answers from the connectivity service: on API 23 and up by the active network's internet
 * capability, before that by the deprecated network info's connected flag.
 */
package app.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/** Whether the device has a usable network now (the sender checks before each flush). */
object NetworkMonitor {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context or a missing connectivity service counts as no network.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No active network, or no capabilities for it, gives false.
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            cm.activeNetworkInfo?.isConnected == true
        }
    }
}
