/*
 * Builds and sends a consent request. It gathers cookies, the user agent and device parameters,
 * then signs the parameters' string form with the session key. It encrypts that same string, using
 * the signature as IV, and posts both as a JSON body through the repository. The invoke operator
 * adapts this to the trusted-environment check: it fills in the device ID and account number and
 * wraps the reply in a NidTrustedEnvironmentResponse.
 */
package app.consent

import com.navercorp.nid.core.ext.toRequestBody
import com.naver.login.core.cookie.NidCookieManager
import android.content.Context
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.ure.domain.vo.NidTrustedEnvironmentResponse
import com.navercorp.nid.utils.NidUserAgent
import org.json.JSONObject
import repo.ConsentRepository
import verification2.VerificationParams
import verification2.NidVerificationRequestResult as VerificationRequestResult

internal class ConsentRequester(private val repository: ConsentRepository) : ConsentRemote {
    override suspend fun requestConsent(
        deviceId: String,
        restoreKey: String,
        sessionKey: String,
        id: String,
        idNo: String): VerificationRequestResult? {
        // cookies!! below throws NullPointerException when no cookie comes back.
        val cookies = NidCookieManager.getInstance().getNidCookie(true)
        val userAgent = NidUserAgent.create()
        val params = VerificationParams(
            phoneNumber = repository.getPhoneNumber(),
            deviceId = deviceId,
            restoreViaBST = repository.checkRestoreViaBST(restoreKey))

        val headerExtra = params.toString()
        val signature = sign(headerExtra, sessionKey)
        // The signature is reused as the GCM IV, so encrypt keeps only its first 12 characters.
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

    /**
     * The check as NidLoginManager runs it: this device and the signed-in account; the reply's
     * txId on success, else its message.
     */
    suspend operator fun invoke(context: Context, id: String, sessionKey: String, level: String, svc: String): NidTrustedEnvironmentResponse {
        // id fills both the restoreKey and id slots. A missing device ID or idNo is sent as an
        // empty string.
        val result = requestConsent(DeviceUtil.getUniqueDeviceId(context) ?: "", id, sessionKey, id, NidLoginManager.getIdNo() ?: "")
        return NidTrustedEnvironmentResponse(result?.txId, result?.message)
    }
}
