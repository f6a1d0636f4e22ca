package config

/** The advertising id and its limit-tracking flag (SdkInitializer.remoteConfig); null while unknown. */
data class PrivacyAdInfo(
    val adid: String?,
    val limitAdTracking: Boolean?,
) {
    companion object {
        @JvmField
        val EMPTY = PrivacyAdInfo(null, null)
    }
}
