package deviceapi

/**
 * Device facts the trusted-environment check reads and the consent it stores per account.
 */
interface DeviceInfo {
    fun getPhoneNumber(): String

    fun isBstRestored(id: String): Boolean

    fun setUreConsent(id: String, idNo: String, value: String)

    fun isUreConsentAgreed(id: String, idNo: String): Boolean
}
