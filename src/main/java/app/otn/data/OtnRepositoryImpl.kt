package app.otn.data

import api.OtnApi
import com.navercorp.nid.base.network.response.handleApi
import okhttp3.RequestBody
import repository.OtnRepository
import verification.VerificationResultMapper
import verification2.NidVerificationRequestResult

class OtnRepositoryImpl(
    private val api: OtnApi,
) : OtnRepository {

    override suspend fun fetchOneTimeNumber(
        otn: String,
        cookieString: String,
        fullId: String,
        encId: String,
        deviceId: String,
        requestBody: RequestBody,
    ): NidVerificationRequestResult = VerificationResultMapper.toVerificationResult(
        handleApi {
            // The otn argument is sent as the lang parameter; handleApi wraps the call and the
            // mapper turns it into NidVerificationRequestResult.
            api.fetchOneTimeNumber(
                lang = otn,
                cookieString = cookieString,
                fullId = fullId,
                encId = encId,
                deviceId = deviceId,
                body = requestBody,
            )
        },
    )
}
