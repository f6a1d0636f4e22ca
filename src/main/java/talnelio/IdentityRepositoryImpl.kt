/*
 * Implements ConsentRepository by splitting its work between two sources. requestConsent is
 * forwarded to the remote OtnRepository. Each of the other methods is a direct call to DeviceInfo,
 * with nothing cached and no checks added.
 */
package talnelio

import deviceapi.DeviceInfo
import repository.OtnRepository
import repo.ConsentRepository
import okhttp3.RequestBody
import verification2.NidVerificationRequestResult

class IdentityRepositoryImpl(
    private val local: DeviceInfo,
    private val remote: OtnRepository
) : ConsentRepository {

    /** 원격 인증 요청 */
    override suspend fun requestConsent(
        id: String,
        idNo: String,
        name: String,
        phone: String,
        inputOtn: String,
        requestType: RequestBody
    ): NidVerificationRequestResult? = remote.fetchOneTimeNumber(id, idNo, name, phone, inputOtn, requestType)

    override fun getPhoneNumber(): String = local.getPhoneNumber()
    override fun checkRestoreViaBST(id: String): Boolean = local.isBstRestored(id)
    override fun setConsentStatus(id: String, idNo: String, value: String) = local.setUreConsent(id, idNo, value)
    override fun getConsentStatus(id: String, idNo: String): Boolean = local.isUreConsentAgreed(id, idNo)
}
