package properties

/** The SDK's ad call settings (InternalGfpSdk.getAdConfig): none set yet, so the ad call leaves them out. */
class AdConfig(
    val deviceIp: String? = null,
    val trafficType: String? = null,
    /** The SDK's test mode, nonzero when on (the debugger's params page shows it). */
    val testMode: Int = 0,
)
