package repo

import okhttp3.RequestBody
import verification2.NidVerificationRequestResult

/**
 * The trusted-environment (URE) check: the device's phone number and backup state, the consent
 * stored per account, and the verification request to the server.
 */
interface ConsentRepository {
    fun getPhoneNumber(): String

    fun checkRestoreViaBST(id: String): Boolean

    suspend fun requestConsent(
        cookies: String,
        userAgent: String,
        sessionKey: String,
        id: String,
        idNo: String,
        body: RequestBody,
    ): NidVerificationRequestResult?

    fun getConsentStatus(id: String, idNo: String): Boolean

    fun setConsentStatus(id: String, idNo: String, value: String)
}
