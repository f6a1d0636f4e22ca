package app.login3

import app.login.api.LoginLocalSource
import app.login.api.LoginRemoteSource
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.model.LoginErrorType
import com.navercorp.nid.login.api.model.LoginFailedType
import com.nhn.android.login.data.LoginType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.NidConfidentIdList
import nid.login.NidLoginInfo
import nid.login.NidLogoutResult
import nid.login.NidRsaKey
import nid.login.NidUserInfo
import nid.login.NidDeleteToken
import nid.login.NidIdStatusData
import okhttp3.RequestBody
import org.json.JSONObject
import repository.IdStatusRepository
import repository.LoginRepository

/**
 * The sign-in steps' repository over its two sources: the device store (stored RSA key, signed-in
 * state, saved accounts) and the sign-in server. The steps that run on the device store alone (RSA
 * key, logout) get it without a server source; then requestStatistics answers null. It is also the
 * saved IDs' status repository (the server's answer and its record on the device).
 */
internal class DualLoginRepository @JvmOverloads constructor(
    private val localDataSource: LoginLocalSource,
    private val remoteDataSource: LoginRemoteSource? = null,
) : LoginRepository, IdStatusRepository {

    override fun getStoredRsaKey(): NidRsaKey = localDataSource.getRsaKey()

    override fun getRsaKeyTimestamp(): Long = localDataSource.getExpiryTime()

    override fun clearRsaKey() = localDataSource.resetLogin()

    override fun saveKeyTimestamp(key: String, exponent: String, modulus: String, timestamp: Long) =
        localDataSource.saveTokenInfo(key, exponent, modulus, timestamp)

    override fun updateLoginState(userInfo: NidUserInfo, loginInfo: NidLoginInfo) =
        localDataSource.updateLoginState(userInfo, loginInfo)

    override fun setLoginError(type: LoginErrorType) =
        localDataSource.applyAccountModel(LoginFailedType.valueOf(type.name))

    override fun saveLoginInfo(naverFullId: String, loginType: LoginType) =
        localDataSource.saveLoginType(naverFullId, loginType)

    override fun saveLoginId(effectiveId: String) = localDataSource.clearSession(effectiveId)

    override fun saveIdMapping(effectiveId: String, confidentialId: String) =
        localDataSource.storeCredentials(effectiveId, confidentialId)

    /** A sign-in has just set the session's cookies: their last refresh time is now. */
    override fun refreshSession() = localDataSource.clearToken()

    override fun finishLoginProcess() = localDataSource.clearLoginState()

    override fun clearUserData() = localDataSource.notifyLogout()

    /** After a logout, with the effective ID, the full ID goes too. */
    override fun clearLoginCache() = localDataSource.refreshSession()

    override fun storeSimpleLoginToken(effectiveId: String, token: String, tokenSecret: String) =
        localDataSource.saveProfile(effectiveId, token, tokenSecret)

    /** Whether the last sign-in's answer said it came from the same sign-in environment as before. */
    override fun isSameLoginEnvironment(): Boolean = localDataSource.isLoggedIn()

    override fun getLastTryLoginType(): LoginType = localDataSource.getLoginType()

    /** The ID a simple sign-in is tried with. */
    override fun saveRidOfNaverEmail(rid: String) = localDataSource.removeAccount(rid)

    /** The ID a simple sign-in succeeded with. */
    override fun saveUserId(effectiveId: String) = localDataSource.setLoginId(effectiveId)

    override fun markTokenInvalid(effectiveId: String) = localDataSource.removeSession(effectiveId)

    /** Saved IDs' status ("y": has a confident ID): those marked "y" are recorded as confident, the others not. */
    override fun updateIdStatusMap(statusMap: Map<String?, String?>) =
        localDataSource.storeExtras(statusMap.filter { it.key != null && it.value == "y" }.map { it.key!! to it.key!! }.toMap())

    /** Takes the account of this ID off the device (its token goes with it). */
    override suspend fun refreshCookie(id: String) {
        localDataSource.requestToken(id)
    }

    override suspend fun requestStatistics(parameter: Map<String, String>): NidLogoutResult? =
        remoteDataSource?.requestLogout(parameter)

    /** Asks the sign-in server which of the comma-joined IDs have a confident ID (its ret_data). */
    override suspend fun requestConfidentIds(idList: String): NidConfidentIdList = withContext(Dispatchers.IO) {
        val data = NaverNidConnection().requestCheckConfidentId(NidAppContext.ctx, true, idList.split(","), true, null)
        val json = runCatching { JSONObject(data?.mContent.orEmpty()) }.getOrNull()
        val ids = json?.optJSONArray("ret_data")
        NidConfidentIdList(json?.optString("ret_msg"), List(ids?.length() ?: 0) { ids!!.optString(it) })
    }

    /** Asks the sign-in server to drop a saved ID's simple-login token (the answer is only reported). */
    suspend fun deleteToken(parameter: Map<String, String>): NidDeleteToken? =
        remoteDataSource?.deleteToken(parameter)

    override suspend fun requestIdStatus(body: RequestBody): NidIdStatusData? =
        remoteDataSource?.requestIdStatus(body)

    /** An ID the server no longer accepts keeps its account, but its token is invalid. */
    override fun updateIdStatus(id: String) = localDataSource.removeSession(id)

    /** Each ID's confident flag ("y"/"n"); those marked "y" are recorded as confident. */
    override fun saveIdStatuses(statuses: Map<String, String>) =
        localDataSource.storeExtras(statuses.filterValues { it == "y" })
}
