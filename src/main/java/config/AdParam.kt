package config

import java.util.Locale

/** The device the SDK runs on, as the init request reports it (SdkInitializer.loadInspectorConfig). */
interface AdParam {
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

    /** The active network, reported by its category name. */
    enum class NetworkType(val categorizedName: String) {
        WIFI("WIFI"),
        MOBILE("MOBILE"),
        ETHERNET("ETHERNET"),
        NONE("NONE"),
        UNKNOWN("UNKNOWN"),
    }
}
