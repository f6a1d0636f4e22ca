/*
 * Implements LoginRemoteSource over one LoginApi: each method runs a single request inside
 * handleApi and passes the wrapped response to the matching ApiResultMapper function, whose result
 * it returns. Login, refresh, simple login and logout build their requests through loginCall,
 * refreshCall, simpleLoginCall and logoutCall, and the other three methods call the api directly.
 * No state is kept between calls beyond the api.
 */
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
 * The headers maps are the requests' query parameters; the nullable second string is the request's
 * entry point (X-LOGIN-ENTRYPOINT).
 */
class NidApiRepository(internal val api: LoginApi) : LoginRemoteSource {
    override suspend fun requestLogin(
        loginId: String, 
        entryPoint: String?, 
        headers: Map<String, String>
    ): NidLoginResult? {
        val response = handleApi { 
            loginCall(this, entryPoint, headers)
        }
        // loginId does not go into the request; the mapper gets it together with the response.
        return ApiResultMapper.toLoginResult(loginId, response)
    }

    override suspend fun requestRefresh(
        loginId: String, 
        entryPoint: String?, 
        headers: Map<String, String>
    ): NidLoginResult? {
        val response = handleApi { 
            refreshCall(this, entryPoint, headers)
        }
        // loginId goes only to the mapper. The request carries entryPoint.
        return ApiResultMapper.toLoginResult(loginId, response)
    }

    override suspend fun requestConfidentIdList(idList: String): NidConfidentIdList? {
        val response = handleApi { 
            // The !! turns a null api result into a NullPointerException thrown inside the
            // handleApi block.
            api.getSecretIdList(idList)!!
        }
        return ApiResultMapper.toConfidentIdList(response)
    }

    override suspend fun requestIdStatus(payload: RequestBody): NidIdStatusData? {
        val response = handleApi { 
            api.getStatusList(payload)!!
        }
        return ApiResultMapper.toIdStatusData(response)
    }

    override suspend fun deleteToken(headers: Map<String, String>): NidDeleteToken? {
        val response = handleApi { 
            // Besides the headers map, this call passes "application/json" as its first argument.
            api.deleteToken("application/json", headers)!!
        }
        return ApiResultMapper.toDeleteToken(response)
    }

    override suspend fun requestSimpleLogin(
        entryPoint: String?, 
        headers: Map<String, String>
    ): NidLoginResult? {
        val response = handleApi { 
            simpleLoginCall(this, entryPoint, headers)
        }
        // Unlike login and refresh, this mapper takes no loginId.
        return ApiResultMapper.toSimpleLoginResult(response)
    }

    override suspend fun requestLogout(
        headers: Map<String, String>
    ): NidLogoutResult? {
        val response = handleApi { 
            logoutCall(this, headers)
        }
        return ApiResultMapper.toLogoutResult(response)
    }
}
