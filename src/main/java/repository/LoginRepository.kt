/*
 * Only declares the calls that the sign-in steps need; the implementations lie elsewhere. The RSA
 * key is stored with a timestamp and read back by the getters, and login state, ids, id mappings
 * and simple-login tokens are kept per effective id. Only the last three members suspend, as the
 * server round trips; every other member is a plain call.
 */
package repository

import com.navercorp.nid.login.api.model.LoginErrorType
import com.nhn.android.login.data.LoginType
import nid.login.NidConfidentIdList
import nid.login.NidLoginInfo
import nid.login.NidLogoutResult
import nid.login.NidRsaKey
import nid.login.NidUserInfo
import okhttp3.RequestBody

/**
 * The sign-in steps' (login4) store and server: the stored RSA key, the signed-in state and its
 * preferences, the saved simple-login tokens, and the server requests they make.
 */
interface LoginRepository {
    fun getStoredRsaKey(): NidRsaKey
    fun getRsaKeyTimestamp(): Long
    fun clearRsaKey()
    /**
     * The key is passed as three strings together with its timestamp.
     */
    fun saveKeyTimestamp(key: String, exponent: String, modulus: String, timestamp: Long)

    fun updateLoginState(userInfo: NidUserInfo, loginInfo: NidLoginInfo)
    fun setLoginError(type: LoginErrorType)
    fun saveLoginInfo(naverFullId: String, loginType: LoginType)
    fun saveLoginId(effectiveId: String)
    fun saveIdMapping(effectiveId: String, confidentialId: String)
    fun refreshSession()
    fun finishLoginProcess()
    fun clearUserData()
    fun clearLoginCache()
    fun storeSimpleLoginToken(effectiveId: String, token: String, tokenSecret: String)
    fun isSameLoginEnvironment(): Boolean
    fun getLastTryLoginType(): LoginType
    fun saveRidOfNaverEmail(rid: String)
    fun saveUserId(effectiveId: String)
    fun markTokenInvalid(effectiveId: String)
    fun updateIdStatusMap(statusMap: Map<String?, String?>)

    /**
     * requestStatistics may give null, while requestConfidentIds always returns a list object when
     * it does not throw.
     */
    suspend fun refreshCookie(id: String)
    suspend fun requestStatistics(parameter: Map<String, String>): NidLogoutResult?
    suspend fun requestConfidentIds(idList: String): NidConfidentIdList
}
