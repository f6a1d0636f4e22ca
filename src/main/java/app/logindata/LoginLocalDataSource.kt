/*
 * Implements LoginLocalSource by forwarding each call to persistent singletons:
 * NidLoginPreferenceManager and IDPPreferenceManager for stored login and identity-provider
 * values, and NidAccountManager plus the Android AccountManager for device accounts. The class
 * holds no state of its own, so every read returns whatever an earlier write left in those stores.
 * Several getters read the key that a differently named setter writes, so pairs must be matched by
 * the preference call they make, not by method name. Only requestToken suspends, because it may
 * wait for an account removal to finish.
 */
package app.logindata

import android.accounts.Account
import android.accounts.AccountManager

import account.AccountConstants

import app.login.api.LoginLocalSource

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.IDPPreferenceManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.NidTimestamp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import nid.login.NidLoginInfo
import nid.login.NidRsaKey
import nid.login.NidUserInfo

class LoginLocalDataSource : LoginLocalSource {

    override fun saveLoginType(naverFullId: String, loginType: LoginType) {
        NidLoginPreferenceManager.setLastLoginData(naverFullId, loginType)
    }

    override fun getLoginType(): LoginType {
        return NidLoginPreferenceManager.lastTryLoginType
    }

    override fun removeSession(id: String) {
        NidAccountManager.invalidateToken(id)
    }

    /**
     * Removes the system account of type ACCOUNT_TYPE with this id rather than fetching a token.
     * With battery optimization on and the app not the authenticator, it removes the account
     * directly without waiting; otherwise it waits on the removal future and logs its Boolean
     * result.
     */
    override suspend fun requestToken(id: String) {
        val context = NidAppContext.ctx

        val authenticatorPackageName = NidAccountManager.getAuthenticatorPackageName(context)
        // True only when the app name from AppUtil equals the authenticator package name reported
        // by NidAccountManager.
        val isWhiteApp = (
                AppUtil.getApplicationName(context) == authenticatorPackageName
                )

        val accountManager = AccountManager.get(context)
        val account = Account(id, AccountConstants.ACCOUNT_TYPE)
        if (NidSystemInfo.isBatteryOptimization() && isWhiteApp.not()) {
            accountManager.removeAccountExplicitly(account)
        } else {
            val future = accountManager.removeAccount(
                account, null, null, null
            )
            // Waits for the removal result off the caller's thread
            withContext(Dispatchers.IO) {
                // The AccountManagerFuture result call blocks until removal completes, and its
                // exceptions are not caught here, so they reach the caller.
                future.result
            }.let {
                NidLog.d(TAG, "result : $it")
            }
        }
    }

    /**
     * Records this id and the current timestamp as the last successful login; nothing is removed.
     */
    override fun clearSession(effectiveId: String) {
        NidLoginPreferenceManager.lastLoginSuccessId = effectiveId
        NidLoginPreferenceManager.lastLoginSuccessTimestamp = NidTimestamp.current()
    }

    /**
     * Returns the last-tried user id, which setAccessToken writes.
     */
    override fun getAccessToken(): String? {
        return IDPPreferenceManager.getLastTryUserId()
    }

    /**
     * Returns the last-tried access token, which setDeviceId writes.
     */
    override fun getUserId(): String? {
        return IDPPreferenceManager.getLastTryAccessToken()
    }

    /**
     * Returns the last-tried identity provider, which setUserName writes.
     */
    override fun getDeviceId(): String? {
        return IDPPreferenceManager.getLastTryIdProvider()
    }

    override fun clearToken() {
        NidLoginPreferenceManager.lastReqRefreshTime = NidTimestamp.current()
    }

    override fun storeCredentials(effectiveId: String, confidentId: String) {
        // The final flag is true when at least one account is already registered, for example
        // false for the first account.
        NidAccountManager.setHasConfidentId(
            NidAppContext.ctx,
            effectiveId,
            true,
            confidentId,
            NidAccountManager.getAccountCount() > 0
        )
    }

    override fun setLoginId(id: String) {
        NidLoginPreferenceManager.lastSuccessSimpleId = id
    }

    override fun applyAccountModel(loginFailType: com.navercorp.nid.login.api.model.LoginFailedType) {
        NidLoginPreferenceManager.lastLoginFailed = loginFailType
    }

    override fun saveTokenInfo(key: String, exponent: String, modulus: String, timeStamp: Long) {
        NidLoginPreferenceManager.setRSAKey(key, exponent, modulus, timeStamp)
    }

    override fun removeAccount(id: String) {
        NidLoginPreferenceManager.lastTrySimpleId = id
    }

    override fun saveProfile(id: String, token: String, tokenSecret: String) {
        val context = NidAppContext.ctx

        // A SecurityException only shows a toast naming the authenticator app; any other failure
        // is dropped with no signal to the caller.
        runCatching { // SecurityException 발생 가능
            NidAccountManager.setAccountOnManager(context, id, token, tokenSecret)
        }.onFailure { throwable ->
            if (throwable is SecurityException) {
                val message = String.format(
                    context.getString(R.string.nid_simple_id_security_exception),
                    NidAccountManager.getAuthenticatorAppName(context)
                )
                NidAppContext.toast(message)
            }
        }
    }

    override fun refreshSession() {
        NidLoginPreferenceManager.accountInfoNaverFullId = null
    }

    override fun setDeviceId(deviceId: String?) {
        IDPPreferenceManager.setLastTryAccessToken(deviceId)
    }

    override fun getSavedLoginIds(): ArrayList<String> {
        // A null account list becomes an empty list, and a non-null one is copied into a new
        // ArrayList.
        return NidAccountManager.getAccountList()?.let { ArrayList(it) } ?: arrayListOf()
    }

    override fun updateLoginState(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        NidLoginPreferenceManager.setNidLoginResult(userInfo, loginInfo)
    }

    override fun storeExtras(confidentIdMap: Map<String, String>) {
        NidAccountManager.setHasConfidentId(
            NidAppContext.ctx, HashMap(confidentIdMap)
        )
    }

    override fun getExpiryTime(): Long {
        return NidLoginPreferenceManager.rsaKeyIssueTime
    }

    override fun setAccessToken(accessToken: String?) {
        IDPPreferenceManager.setLastTryUserId(accessToken)
    }

    override fun setUserName(providerName: String) {
        IDPPreferenceManager.setLastTryIdProvider(providerName)
    }

    override fun clearLoginState() {
        // Writes only when the flag is set, so an already false value is left untouched.
        if (NidLoginPreferenceManager.needSSOLogin) {
            NidLoginPreferenceManager.needSSOLogin = false
        }
    }

    override fun resetLogin() {
        // Overwrites the stored RSA key with empty fields and a zero issue time, the value
        // getExpiryTime reads.
        NidLoginPreferenceManager.setRSAKey("", "", "", 0L)
    }

    override fun isLoggedIn(): Boolean {
        return NidLoginPreferenceManager.isSameLoginEnv
    }

    override fun notifyLogout() {
        NidLoginPreferenceManager.accountInfoEffectiveId = null
    }

    override fun getRsaKey(): NidRsaKey {
        // The stored key name, exponent and modulus.
        return NidLoginPreferenceManager.rsaKey.run {
            NidRsaKey(
                this.keyName,
                this.exponent,
                this.modulus
            )
        }
    }

    companion object {
        const val TAG = "NidLoginLocalDataSource"
    }
}
