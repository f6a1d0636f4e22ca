package config

import java.util.Locale

/** The device the SDK runs on, as the init request reports it (SdkInitializer.loadDeviceInfo). */
interface AdDeviceInfo {
    val osVersion: String?
    val manufacturer: String?
    val deviceModel: String?
    val networkType: NetworkType
    val carrier: String?
    val locale: Locale?
    val country: String?
    val screenWidth: Int?
    val screenHeight: Int?
    val density: Float?

    /** Whether an `su` binary is on the device (the debugger's device tab and the crash report show it). */
    val isRooted: Boolean

    /** The device location the ad call sends (dlt/dln): the last fix the location signals kept. */
    val location: android.location.Location?

    /** The device data type the ad call sends (ddt); the device info does not collect it yet. */
    val deviceDataType: String? get() = null

    /** The active network, reported by its category name. */
    enum class NetworkType(val categorizedName: String, val ortbTypeNumber: Int) {
        // ortbTypeNumber: the OpenRTB connection type the ad call sends (0 unknown, 1 ethernet, 2 wifi, 3 cellular).
        WIFI("WIFI", 2),
        MOBILE("MOBILE", 3),
        ETHERNET("ETHERNET", 1),
        NONE("NONE", 0),
        UNKNOWN("UNKNOWN", 0),
    }
}
