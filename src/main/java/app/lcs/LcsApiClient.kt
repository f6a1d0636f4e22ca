package app.lcs

import com.navercorp.nid.base.network.response.handleApi

import app.lcs.api.LcsApi

class LcsApiClient(
    val lcsApi: LcsApi
) {
    // Failures are swallowed; the result is not used.
    suspend fun requestLcs(key: String) {
        // Any exception from handleApi or the request is caught and dropped.
        runCatching {
            handleApi { lcsApi.request(key) }
        }
    }
}
