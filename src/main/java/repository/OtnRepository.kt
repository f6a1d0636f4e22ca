/*
 * A single suspend call sends the one-time number, cookies, the full and encrypted ids, the device
 * id and a prepared body. It returns a result that is never null.
 */
package repository

import okhttp3.RequestBody
import verification2.NidVerificationRequestResult

/**
 * Sends the trusted-environment verification request.
 */
interface OtnRepository {
    suspend fun fetchOneTimeNumber(
        otn: String,
        cookieString: String,
        fullId: String,
        encId: String,
        deviceId: String,
        requestBody: RequestBody,
    ): NidVerificationRequestResult
}
