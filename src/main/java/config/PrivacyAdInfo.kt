package config

/** The advertising id and its limit-tracking flag (SdkInitializer.privacyAdInfo); null while unknown. */
data class PrivacyAdInfo(
    val adid: String?,
    val limitAdTracking: Boolean?,
    /** The invalid-traffic signal the ad call sends as `iv` when present; nothing sets it yet. */
    val ivt: String? = null,
    /** The app set id (the debugger's privacy tab and the crash report show it); no app set client is in the build, so it stays unknown. */
    val appSetId: String? = null,
) {
    companion object {
        @JvmField
        val EMPTY = PrivacyAdInfo(null, null)
    }
}
