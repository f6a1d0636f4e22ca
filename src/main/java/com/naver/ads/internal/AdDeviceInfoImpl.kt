/*
 * Holds the device values an ad request reports through AdDeviceInfo. Built directly, each field
 * takes its default: build strings, the default locale, and UNKNOWN, null or false for everything
 * else. fromContext fills in the network type, carrier, configuration locale, screen metrics, a
 * root check and the last stored GPS point, and keeps the build defaults.
 */
package com.naver.ads.internal

import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import app.device.RootChecker
import com.naver.gfpsdk.internal.location.LocationDataStorage
import config.AdDeviceInfo
import java.util.Locale

/** Device values read from the system; the no-argument form (before the SDK has a context) knows only the build. */
data class AdDeviceInfoImpl(
    override val osVersion: String? = Build.VERSION.RELEASE,
    override val manufacturer: String? = Build.MANUFACTURER,
    override val deviceModel: String? = Build.MODEL,
    override val networkType: AdDeviceInfo.NetworkType = AdDeviceInfo.NetworkType.UNKNOWN,
    override val carrier: String? = null,
    override val locale: Locale? = Locale.getDefault(),
    override val country: String? = Locale.getDefault().country,
    override val screenWidth: Int? = null,
    override val screenHeight: Int? = null,
    override val density: Float? = null,
    override val isRooted: Boolean = false,
    override val location: Location? = null,
) : AdDeviceInfo {
    companion object {
        @JvmStatic
        fun fromContext(context: Context): AdDeviceInfoImpl {
            val metrics = context.resources.displayMetrics
            // Takes the first locale of the resource configuration, and country follows it rather
            // than the default locale.
            val locale = context.resources.configuration.locales[0]
            // A missing telephony service or a blank operator name leaves carrier null.
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            return AdDeviceInfoImpl(
                networkType = networkType(context),
                carrier = telephony?.networkOperatorName?.takeIf { it.isNotBlank() },
                locale = locale,
                country = locale.country,
                screenWidth = metrics.widthPixels,
                screenHeight = metrics.heightPixels,
                density = metrics.density,
                isRooted = RootChecker().isRooted(),
                location = LocationDataStorage(context).lastGpsPoint()?.let {
                    // Copies the stored point into a "gps" Location, and sets accuracy only when
                    // the stored point has one.
                    Location("gps").apply { time = it.ts; latitude = it.latitude; longitude = it.longitude; it.accuracy?.let { a -> accuracy = a } }
                },
            )
        }

        private fun networkType(context: Context): AdDeviceInfo.NetworkType {
            // No connectivity service gives UNKNOWN, while missing capabilities (no active
            // network, or a thrown error) give NONE.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return AdDeviceInfo.NetworkType.UNKNOWN
            val capabilities = runCatching { manager.getNetworkCapabilities(manager.activeNetwork) }.getOrNull()
                ?: return AdDeviceInfo.NetworkType.NONE
            // Checks run in order, so a network with both Wi-Fi and cellular transports reports
            // WIFI, an ethernet-only one ETHERNET, and any other transport UNKNOWN.
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> AdDeviceInfo.NetworkType.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> AdDeviceInfo.NetworkType.MOBILE
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> AdDeviceInfo.NetworkType.ETHERNET
                else -> AdDeviceInfo.NetworkType.UNKNOWN
            }
        }
    }
}
