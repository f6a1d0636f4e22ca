/*
 * Maps a verification NidApiResult to a NidVerificationRequestResult that carries either the txId
 * or an error message.
 */
package verification

import com.navercorp.nid.base.network.response.NidApiResult
import com.navercorp.nid.login.ure.data.remote.dto.VerificationRequestResult
import verification2.NidVerificationRequestResult

object VerificationResultMapper {
    fun toVerificationResult(apiResult: NidApiResult<VerificationRequestResult>): NidVerificationRequestResult {
        // Failure and Exception get fixed messages and a null txId, and anything else in those
        // results is dropped.
        return when (apiResult) {
            is NidApiResult.Success -> NidVerificationRequestResult(apiResult.data.txId, null)
            is NidApiResult.Failure -> NidVerificationRequestResult(null, "Invalid parameters")
            is NidApiResult.Exception -> NidVerificationRequestResult(null, "Internal server error")
        }
    }
}
