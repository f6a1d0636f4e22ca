package verification

import com.navercorp.nid.base.network.response.NidApiResult
import com.navercorp.nid.login.ure.data.remote.dto.VerificationRequestResult
import verification2.VerificationRequestResult2

object VerificationResultMapper {
    /**
     * Exactly one field of the result is non-null: the txId on success, or a fixed message that
     * drops any failure detail.
     */
    fun toVerificationResult(apiResult: NidApiResult<VerificationRequestResult>): VerificationRequestResult2 {
        return when (apiResult) {
            is NidApiResult.Success -> VerificationRequestResult2(apiResult.data.txId, null)
            is NidApiResult.Failure -> VerificationRequestResult2(null, "Invalid parameters")
            is NidApiResult.Exception -> VerificationRequestResult2(null, "Internal server error")
        }
    }
}
