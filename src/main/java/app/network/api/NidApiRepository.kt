package app.network.api

import app.login.api.LoginRemoteSource
import com.navercorp.nid.base.network.response.handleApi
import login.remote.LoginApi
import mapper.ApiResultMapper
import nid.login.NidConfidentIdList
import nid.login.NidDeleteToken
import nid.login.NidIdStatusData
import nid.login.NidLoginResult
import nid.login.NidLogoutResult
import okhttp3.RequestBody

/**
 * Each call wraps the request in handleApi and maps the result, and any method may return null.
 */
class NidApiRepository(private val api: LoginApi) : LoginRemoteSource {
    override suspend fun requestLogin(
        loginId: String, 
        accessToken: String?, 
        headers: Map<String, String>
    ): NidLoginResult? {
        // A null accessToken is sent as the string "null".
        val response = handleApi { 
            api.loginWithCredentials(accessToken.toString(), headers) 
        }
        // loginId goes only to the mapper and is not part of the request.
        return ApiResultMapper.toLoginResult(loginId, response)
    }

    override suspend fun requestRefresh(
        refreshToken: String, 
        accessToken: String?, 
        headers: Map<String, String>
    ): NidLoginResult? {
        val response = handleApi { 
            api.refreshAccessToken(accessToken.toString(), headers) 
        }
        // refreshToken goes only to the mapper. The request carries accessToken.
        return ApiResultMapper.toLoginResult(refreshToken, response)
    }

    override suspend fun fetchProfile(authorization: String): NidConfidentIdList? {
        val response = handleApi { 
            api.getSecretIdList(authorization) 
        }
        return ApiResultMapper.toConfidentIdList(response)
    }

    override suspend fun fetchSession(payload: RequestBody): NidIdStatusData? {
        val response = handleApi { 
            api.getStatusList(payload) 
        }
        return ApiResultMapper.toIdStatusData(response)
    }

    override suspend fun fetchConfig(headers: Map<String, String>): NidDeleteToken? {
        // The first argument is left at its default value.
        val response = handleApi { 
            api.deleteToken(headers = headers) 
        }
        return ApiResultMapper.toDeleteToken(response)
    }

    override suspend fun requestSimpleLogin(
        token: String?, 
        headers: Map<String, String>
    ): NidLoginResult? {
        val response = handleApi { 
            // A null token is sent as the string "null".
            api.simpleLogin(token.toString(), headers) 
        }
        return ApiResultMapper.toSimpleLoginResult(response)
    }

    override suspend fun requestLogout(
        headers: Map<String, String>
    ): NidLogoutResult? {
        val response = handleApi { 
            api.requestSession(headers) 
        }
        return ApiResultMapper.toLogoutResult(response)
    }
}
