package app.consent

import com.navercorp.nid.core.ext.toRequestBody
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.utils.NidUserAgent
import org.json.JSONObject
import repo.ConsentRepository
import verification2.VerificationParams
import verification.VerificationRequestResult

internal class ConsentRequester(private val repository: ConsentRepository) : ConsentRemote {
    override suspend fun requestConsent(
        deviceId: String,
        restoreKey: String,
        sessionKey: String,
        id: String,
        idNo: String): VerificationRequestResult? {
        val cookies = NidCookieManager.getInstance().getNidCookie(true)
        val userAgent = NidUserAgent.create()
        val params = VerificationParams(
            phoneNumber = repository.getPhoneNumber(),
            deviceId = deviceId,
            restoreKey = repository.checkRestoreViaBST(restoreKey))

        val headerExtra = params.toString()
        val signature = sign(headerExtra, sessionKey)
        val encrypted = encrypt(headerExtra, sessionKey, signature)

        val body = JSONObject().apply {
            put("c", encrypted)
            put("h", signature)
        }.toRequestBody()

        return repository.requestConsent(
            cookies = cookies!!,
            userAgent = userAgent,
            sessionKey = sessionKey,
            id = id,
            idNo = idNo,
            body = body
        )
    }
}
