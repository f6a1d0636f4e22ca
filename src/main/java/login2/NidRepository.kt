/*
 * Adapts NidApi to the NidAuthApi interface so passkey code gets mapped results rather than raw
 * responses. Each override forwards its arguments by name to the NidApi call of the same name,
 * wraps that suspend call in handleApi, and passes the outcome to a PasskeyMapper function chosen
 * per endpoint. The only state is the injected api, so the methods can be called in any order.
 */
package login2

import com.navercorp.nid.base.network.response.handleApi
import credentials.provider.NidAuthApi
import network.NidApi
import nid.passkey.AuthenticationRequestJson
import nid.passkey.EnrollPasskeyResult
import nid.passkey.PasskeyEligibility
import nid.passkey.RegistrationRequestJson
import nid.passkey.VerifyCredentialResult
import okhttp3.RequestBody
import passkey.mapper.PasskeyMapper

internal class NidRepository(private val api: NidApi) : NidAuthApi {

    override suspend fun postToken(token: String, grant: String, body: RequestBody): EnrollPasskeyResult {
        // The same mapEnrollResult conversion is used for requestChallenge, so both calls yield an
        // EnrollPasskeyResult of one shape.
        return PasskeyMapper.mapEnrollResult(handleApi { api.postToken(token = token, grant = grant, body = body) })
    }

    override suspend fun postTokenAndUser(
        token: String,
        grant: String,
        body: RequestBody
    ): VerifyCredentialResult {
        // This uses the FromWeb verify mapper, while postRefresh uses plain mapVerifyResult, so
        // the two VerifyCredentialResult values come from different mappings.
        return PasskeyMapper.mapVerifyResultFromWeb(handleApi { api.postTokenAndUser(token = token, grant = grant, body = body) })
    }

    override suspend fun fetchProfile(session: String, token: String): AuthenticationRequestJson {
        // This uses the FromWeb authentication mapper, while fetchUser uses plain
        // mapAuthenticationRequest for the same result type.
        return PasskeyMapper.mapAuthenticationRequestFromWeb(handleApi { api.fetchProfile(session = session, token = token) })
    }

    override suspend fun requestChallenge(body: String, signature: RequestBody): EnrollPasskeyResult {
        return PasskeyMapper.mapEnrollResult(handleApi { api.requestChallenge(body = body, signature = signature) })
    }

    override suspend fun fetchSession(token: String): PasskeyEligibility {
        return PasskeyMapper.mapPasskeyEligibility(handleApi { api.fetchSession(token = token) })
    }

    override suspend fun fetchDeviceInfo(): RegistrationRequestJson {
        // This shares mapRegistrationRequest with fetchAccountInfo, so both return a
        // RegistrationRequestJson built the same way.
        return PasskeyMapper.mapRegistrationRequest(handleApi { api.fetchDeviceInfo() })
    }

    override suspend fun fetchUser(
        token: String,
        flag: String?,
        deviceId: Boolean?
    ): AuthenticationRequestJson {
        // A null flag or deviceId is passed through to the api unchanged rather than being
        // replaced with a default here.
        return PasskeyMapper.mapAuthenticationRequest(handleApi { api.fetchUser(token = token, flag = flag, deviceId = deviceId) })
    }

    override suspend fun postRefresh(grant: String, body: RequestBody): VerifyCredentialResult {
        return PasskeyMapper.mapVerifyResult(handleApi { api.postRefresh(grant = grant, body = body) })
    }

    override suspend fun fetchAccountInfo(
        device: String,
        token: String,
        session: String
    ): RegistrationRequestJson {
        return PasskeyMapper.mapRegistrationRequest(handleApi { api.fetchAccountInfo(device = device, token = token, session = session) })
    }
}
