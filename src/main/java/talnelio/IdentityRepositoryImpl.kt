package talnelio

import identitylocal.IdentityStore
import identityremote.OtnRepository
import identityrepository.ConsentRepository
import okhttp3.RequestBody
import verification2.VerificationRequestResult2

/**
 * Only requestVerification goes to the remote repository, and its result is returned unchanged,
 * including null. Every other member reads or writes the local store.
 */
class IdentityRepositoryImpl(
    private val local: IdentityStore,
    private val remote: OtnRepository
) : ConsentRepository {

    /** 원격 인증 요청 */
    override suspend fun requestVerification(
        id: String,
        idNo: String,
        name: String,
        phone: String,
        inputOtn: String,
        requestType: RequestBody
    ): VerificationRequestResult2? = remote.requestVerification(id, idNo, name, phone, inputOtn, requestType)

    override fun getStoredValue(): String = local.getStoredValue()
    override fun isRegistered(id: String): Boolean = local.isRegistered(id)
    override fun saveIdentity(id: String, idNo: String, value: String) = local.saveIdentity(id, idNo, value)
    override fun matchesIdentity(id: String, idNo: String): Boolean = local.matchesIdentity(id, idNo)
}
