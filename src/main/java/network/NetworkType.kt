package network

/** The kind of the device's active network, as the SDK's reports name it (request.NetworkMonitor). */
enum class NetworkType {
    NETWORK_TYPE_OFFLINE,
    NETWORK_TYPE_WIFI,
    NETWORK_TYPE_ETHERNET,
    NETWORK_TYPE_CELLULAR_UNKNOWN,
    NETWORK_TYPE_2G,
    NETWORK_TYPE_3G,
    NETWORK_TYPE_4G,
    NETWORK_TYPE_5G_SA,
    NETWORK_TYPE_5G_NSA,
    NETWORK_TYPE_VPN,
    NETWORK_TYPE_UNKNOWN,
    NETWORK_TYPE_OTHER,
    ;

    /** The kind's name without the prefix, as the debugger shows it (e.g. WIFI). */
    val detailedName: String get() = name.removePrefix("NETWORK_TYPE_")
}
