/*
 * Keeps the login SDK's persisted state (account fields, login result info, RSA key parts, the
 * one-time login number, last-try and last-success markers, timestamps and flags) as typed
 * key/value pairs in NidPreferenceManager, one fixed string key per property. Composite properties
 * such as accountInfo, loginResultInfo, otn and loginResult are rebuilt from, or split into,
 * several scalar keys on every access; nothing is cached in memory. Missing keys read back as
 * defaults, mostly "", 0, 0L or false. checkNeedMigration copies the legacy per-app preference
 * file into the current store when the stored data version is not the latest, removes that file,
 * then stamps the new version.
 */
package com.navercorp.nid.preference

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.log.SafetyStackTracer
import com.navercorp.nid.login.NaverLoginSdk
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.model.LoginFailedType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.otn.OneTimeLoginNumber
import com.navercorp.nid.login.otn.OneTimeLoginNumberManager.OtnStatus
import com.navercorp.nid.nelo.NidNelo
import nid.login.NidLoginInfo
import nid.login.NidUserInfo
import rsa.RsaKey
import java.io.IOException

@Keep
@SuppressLint("LongLogTag")
internal object NidLoginPreferenceManager {

    /**
     * Name of the legacy SharedPreferences file. Only migration() reads it, and migration()
     * deletes or clears it afterwards.
     */
    private const val OLD_LOGIN_PREF_NAME_PER_APP = "NaverLoginPreferenceData"

    /**
     * Each constant below is the storage key for one property, so renaming a string orphans the
     * data already saved under the old key.
     */
    private const val ACCOUNT_INFO_RESULT_ID = "ACCOUNT_INFO_RESULT_ID"
    private const val ACCOUNT_INFO_EFFECTIVE_ID = "ACCOUNT_INFO_EFFECTIVE_ID"
    private const val ACCOUNT_INFO_NAVER_FULL_ID = "ACCOUNT_INFO_NAVER_FULL_ID"
    private const val ACCOUNT_INFO_IS_JUNIOR = "ACCOUNT_INFO_IS_JUNIOR"
    private const val ACCOUNT_INFO_IS_ADULT = "ACCOUNT_INFO_IS_ADULT"
    private const val ACCOUNT_INFO_IS_REAL_NAME = "ACCOUNT_INFO_IS_REAL_NAME"
    /**
     * The constant's name has a double underscore, but the key actually stored is the string value
     * with a single underscore.
     */
    private const val ACCOUNT_INFO__IS_NBP_TERMS = "ACCOUNT_INFO_IS_NBP_TERMS"
    private const val ACCOUNT_INFO_BIRTHDAY = "ACCOUNT_INFO_BIRTHDAY"

    private const val ACCOUNT_INFO_ME2DAY_ID = "ACCOUNT_INFO_ME2DAY_ID"
    private const val ACCOUNT_INFO_PRIVATE_SIGN = "ACCOUNT_INFO_PRIVATE_SIGN"
    private const val ACCOUNT_INFO_ID_TYPE = "ACCOUNT_INFO_ID_TYPE"
    private const val ACCOUNT_INFO_ID_NO = "ACCOUNT_INFO_ID_NO"

    private const val LOGIN_RESULT_INFO_RESULT_CODE = "LOGIN_RESULT_INFO_RESULT_CODE"
    private const val LOGIN_RESULT_INFO_SERVER_TIMESTAMP = "LOGIN_RESULT_INFO_SERVER_TIMESTAMP"
    private const val LOGIN_RESULT_INFO_DEVICE_TIMESTAMP = "LOGIN_RESULT_INFO_DEVICE_TIMESTAMP"

    private const val RSAKEY_NAME = "RSAKEY_NAME"
    private const val RSAKEY_E_VALUE = "RSAKEY_E_VALUE"
    private const val RSAKEY_N_VALUE = "RSAKEY_N_VALUE"
    private const val RSAKEY_ISSUETIME = "RSAKEY_ISSUETIME"

    private const val TIME_GAP = "TIME_GAP"

    private const val KEY_SENDING_DONE = "KEY_SENDING_DONE"
    private const val KEY_SENDING_NOW = "KEY_SENDING_NOW"

    private const val LAST_TRY_LOGIN_ID = "TRY_LOGIN_ID"
    private const val LAST_TRY_LOGIN_TYPE = "TRY_LOGIN_TYPE"

    private const val LAST_TRY_SIMPLE_ID = "UI_LAST_TRY_SIMPLE_ID"
    private const val LAST_SUCCESS_SIMPLE_ID = "UI_LAST_SUCCESS_SIMPLE_ID"
    private const val LAST_LOGIN_FAILED = "TRY_LOGIN_FAIL"
    private const val OTP_IMEI_REGISTED = "OTP_IMEI_REGISTED"

    private const val OTN_STATUS = "OTN_STATUS"
    private const val OTN_NUMBER = "OTN_NUMBER"
    private const val OTN_EXPIRED_TIMESTAMP = "OTN_EXPIRED_TIMESTAMP"
    private const val OTN_MAX_EXPIRES_IN = "OTN_MAX_EXPIRES_IN"
    private const val OTN_ID = "OTN_ID"
    private const val OTN_DES = "OTN_DES"
    private const val OTN_ERROR_CODE = "OTN_ERROR_CODE"

    private const val NEED_SSO_LOGIN = "NEED_SSO_LOGIN"
    private const val LAST_REQ_REFRESH_TIME = "LAST_REQ_REFRESH_TIME"

    private const val PREF_DATA_VERSION = "PREF_DATA_VERSION"

    private const val NAVER_APP_FCM_DEVICE_TOKEN = "NAVER_APP_FCM_DEVICE_TOKEN"

    private const val LAST_LOGOUT_TIMESTAMP = "LAST_LOGOUT_TIMESTAMP"
    private const val LAST_LOGIN_SUCCESS_ID = "LAST_LOGIN_SUCCESS_ID"
    private const val LAST_LOGIN_SUCCESS_TIMESTAMP = "LAST_LOGIN_SUCCESS_TIMESTAMP"
    private const val LAST_ACCOUNT_BACKUP_TIME = "LAST_ACCOUNT_BACKUP_TIME"

    private const val IS_PASSKEY_SUCCEED = "IS_PASSKEY_SUCCEED"

    private const val LAST_REQ_CHECK_CONFIDENT_ID = "LAST_REQ_CHECK_CONFIDENT_ID"

    private const val UI_STAY_OTN_IN_CHECKED = "UI_STAY_OTN_IN_CHECKED"

    private const val FIDO_REG_CNT = "FIDO_REG_CNT"

    private const val IS_SAME_LOGIN_ENV: String = "IS_SAME_LOGIN_ENV"

    private const val IS_SUCCESS_RESTORE_ACCOUNT: String = "IS_SUCCESS_RESTORE_ACCOUNT"

    private const val TAG = "NidLoginPreferenceManager"

    /**
     * Compared with the stored prefDataVersion. Any other stored value, including the default 0
     * when none was ever written, makes migration() copy the legacy file.
     */
    private const val LATEST_PREFERENCE_DATA_VERSION = 530

    /**
     * Entry point for the version check. It always runs migration() first, then writes the latest
     * version, and finally reports completion through the optional callback.
     */
    fun checkNeedMigration(callback: NaverLoginSdk.MigrationCallback?) {
        NidLog.d(TAG, "called checkNeedMigration()")

        // migration() reads the stored version first, so an old one still has its preferences copied.
        migration()

        runCatching {
            // The version is written only when preferences are enabled.
            if (prefDataVersion != LATEST_PREFERENCE_DATA_VERSION && NidPreferenceManager.isPreferencesEnabled()) {
                prefDataVersion = LATEST_PREFERENCE_DATA_VERSION
            }
        }.also {
            // The callback fires exactly once, whether or not the version check threw.
            if (it.isSuccess) {
                callback?.onFinish()
            }

            if (it.isFailure) {
                callback?.onFinish()
            }
        }
    }

    /**
     * Decides from the stored data version whether the legacy file must be copied. It copies it if
     * needed, removes it, and always ends by delegating to NidPreferenceManager.migration().
     */
    private fun migration() {
        val oldPref = NidAppContext.ctx.getSharedPreferences(
            OLD_LOGIN_PREF_NAME_PER_APP,
            Context.MODE_PRIVATE
        )
        // Starts as true, so migration is assumed needed unless the version can be read and
        // matches.
        var needToMigration = true

        // Fall back to AES preferences if reading the data version fails
        runCatching {
            // Reading the version can throw when the current store cannot be opened. The failure
            // branch logs an IOException as an init failure of the encrypted preferences.
            needToMigration = prefDataVersion != LATEST_PREFERENCE_DATA_VERSION
        }.onFailure {
            // After switching the backing store to AES, the version is read again from that store
            // to decide whether to migrate.
            NidPreferenceManager.switchPreferenceToAES()

            needToMigration = prefDataVersion != LATEST_PREFERENCE_DATA_VERSION

            when (it) {
                is IOException -> NidNelo.error("NidLoginPreferenceManager::migration()| NidEncryptedSharedPreferences init failed", it)
                else -> NidNelo.error("NidLoginPreferenceManager::migration() | ${it}", it)
            }
        }

        // Copy the old per-app preferences into the current store
        if (needToMigration) {
            runCatching {
                // Copies the three composite values from LoginPreferenceManager into this object.
                // The left sides are qualified with this@NidLoginPreferenceManager so they write
                // here, while the unqualified right sides resolve against the run receiver first.
                LoginPreferenceManager(NidAppContext.ctx).run {
                    this@NidLoginPreferenceManager.accountInfo = accountInfo
                    this@NidLoginPreferenceManager.loginResultInfo = loginResultInfo
                    this@NidLoginPreferenceManager.otn = otn
                }

                // Every entry of the legacy file is then copied key by key under the same key
                // name.
                val pairs = oldPref.all
                for ((key, value) in pairs) {
                    // Each key gets up to three write-then-read attempts and stops once the
                    // read-back equals the original non-null value. For example, an Int 5 read
                    // back as 5 stops after one try, while a null value, or a type set() cannot
                    // save, never matches and is written three times.
                    for (i in 0 until 3) {
                        NidLoginPreferenceManager.set(key, value)
                        val afterValue = NidLoginPreferenceManager.get(key, value)
                        if (value == afterValue && value != null) {
                            break
                        }
                    }
                }
            }.onFailure { e ->
                val msg = "NidLoginPreferenceManager::migration() | $e"
                // A failure anywhere in the copy is only reported here. The legacy file below is
                // removed even when copying stopped partway.
                SafetyStackTracer.request(
                    NidAppContext.ctx,
                    msg,
                )
            }

            // Context.deleteSharedPreferences exists only from API 24 (N). Older devices instead
            // clear the file's contents, leaving an empty file behind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NidAppContext.ctx.deleteSharedPreferences(OLD_LOGIN_PREF_NAME_PER_APP)
            } else {
                val editor = oldPref.edit()
                editor.clear()
                editor.apply()
            }
        }
        // Runs whether or not this object migrated anything.
        NidPreferenceManager.migration()
    }

    /**
     * Chooses the typed save overload from the runtime type of a legacy value. `is String?, null`
     * sends both strings and null to the String overload, and other types, such as a string set,
     * are only logged and not stored.
     */
    private fun set(key: String, value: Any?) {
        when (value) {
            is Int -> NidPreferenceManager.save(key, value)
            is Long -> NidPreferenceManager.save(key, value)
            is String?, null -> NidPreferenceManager.save(key, value)
            is Boolean -> NidPreferenceManager.save(key, value)
            is Float -> NidPreferenceManager.save(key, value)

            else -> NidLog.d(TAG, "Preferences Set() fail | key:$key")
        }
    }

    /**
     * Uses value only to pick the type and the default: 0, 0L, "", false or 0F. A value of an
     * unlisted type yields null without reading storage.
     */
    private fun get(key: String, value: Any?): Any? {
        return when (value) {
            is Int -> NidPreferenceManager.load(key, 0)
            is Long -> NidPreferenceManager.load(key, 0L)
            is String?, null -> NidPreferenceManager.load(key, "")
            is Boolean -> NidPreferenceManager.load(key, false)
            is Float -> NidPreferenceManager.load(key, 0F)
            else -> null
        }
    }

    //region AccountInfo

    var accountInfo: LoginResult.AccountInfo
        get() = LoginResult().mAccountInfo.apply {
            // Each read builds a fresh LoginResult and fills its mAccountInfo from twelve
            // separately loaded keys, so changes made to the returned object are not saved back.
            resultId = accountInfoResultId
            mEffectiveId = accountInfoEffectiveId
            mNaverFullId = accountInfoNaverFullId
            mIsJunior = accountInfoIsJunior
            mIsAdult = accountInfoIsAdult
            mIsRealname = accountInfoIsRealName
            isNbpTerms = accountInfoIsNbpTerms
            mBirthday = accountInfoBirthday
            me2DayId = accountInfoMe2dayId
            mPrivateSign = accountInfoPrivateSign
            mIdType = accountInfoIdType
            mIdNo = accountInfoIdNo
        }
        set(value) {
            // Saves each field with its own call. Callers that need isSameLoginEnv stored as well
            // must use setNidLoginResult instead.
            accountInfoResultId = value.resultId
            accountInfoEffectiveId = value.mEffectiveId
            accountInfoNaverFullId = value.mNaverFullId
            accountInfoIsJunior = value.mIsJunior
            accountInfoIsAdult = value.mIsAdult
            accountInfoIsRealName = value.mIsRealname
            accountInfoIsNbpTerms = value.isNbpTerms
            accountInfoBirthday = value.mBirthday
            accountInfoMe2dayId = value.me2DayId
            accountInfoPrivateSign = value.mPrivateSign
            accountInfoIdType = value.mIdType
            accountInfoIdNo = value.mIdNo
        }

    /**
     * Account string fields read back as "" when the key is missing. The nullable type lets
     * callers pass null to save.
     */
    var accountInfoResultId: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_RESULT_ID, "")
        set(resultId) = NidPreferenceManager.save(ACCOUNT_INFO_RESULT_ID, resultId)

    var accountInfoEffectiveId: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_EFFECTIVE_ID, "")
        set(effectiveId) = NidPreferenceManager.save(ACCOUNT_INFO_EFFECTIVE_ID, effectiveId)

    var accountInfoNaverFullId: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_NAVER_FULL_ID, "")
        set(naverFullId) = NidPreferenceManager.save(ACCOUNT_INFO_NAVER_FULL_ID, naverFullId)

    var accountInfoIsJunior: Boolean
        get() = NidPreferenceManager.load(ACCOUNT_INFO_IS_JUNIOR, false)
        set(isJunior) = NidPreferenceManager.save(ACCOUNT_INFO_IS_JUNIOR, isJunior)

    var accountInfoIsAdult: Boolean
        get() = NidPreferenceManager.load(ACCOUNT_INFO_IS_ADULT, false)
        set(isAdult) = NidPreferenceManager.save(ACCOUNT_INFO_IS_ADULT, isAdult)

    var accountInfoIsRealName: Boolean
        get() = NidPreferenceManager.load(ACCOUNT_INFO_IS_REAL_NAME, false)
        set(isRealName) = NidPreferenceManager.save(ACCOUNT_INFO_IS_REAL_NAME, isRealName)

    var accountInfoIsNbpTerms: Boolean
        get() = NidPreferenceManager.load(ACCOUNT_INFO__IS_NBP_TERMS, false)
        set(isNpbTerms) = NidPreferenceManager.save(ACCOUNT_INFO__IS_NBP_TERMS, isNpbTerms)

    var accountInfoBirthday: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_BIRTHDAY, "")
        set(mBirthday) = NidPreferenceManager.save(ACCOUNT_INFO_BIRTHDAY, mBirthday)

    var accountInfoMe2dayId: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_ME2DAY_ID, "")
        set(me2DayId) = NidPreferenceManager.save(ACCOUNT_INFO_ME2DAY_ID, me2DayId)

    var accountInfoPrivateSign: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_PRIVATE_SIGN, "")
        set(privateSign) = NidPreferenceManager.save(ACCOUNT_INFO_PRIVATE_SIGN, privateSign)

    var accountInfoIdType: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_ID_TYPE, "")
        set(idType) = NidPreferenceManager.save(ACCOUNT_INFO_ID_TYPE, idType)

    var accountInfoIdNo: String?
        get() = runCatching {
            NidPreferenceManager.load(ACCOUNT_INFO_ID_NO, "")
        }.getOrElse { "" }
        set(idNo) = NidPreferenceManager.save(ACCOUNT_INFO_ID_NO, idNo)

    //endregion

    //region LoginResultInfo

    var loginResultInfo: LoginResultInfo
        get() = LoginResultInfo().apply {
            // The result code is stored as the enum constant's name and parsed back with
            // LoginResultType.fromString.
            mResultCode = LoginResult.LoginResultType.fromString(loginResultInfoResultCode)
            mServerTimestamp = loginResultInfoServerTimestamp
            mDeviceTimestamp = loginResultInfoDeviceTimestamp
        }
        set(value) {
            // Writes mResultCode.name, the same form that setNidLoginResult stores, so the getter
            // can parse either.
            loginResultInfoResultCode = value.mResultCode.name
            loginResultInfoServerTimestamp = value.mServerTimestamp
            loginResultInfoDeviceTimestamp = value.mDeviceTimestamp
        }

    var loginResultInfoResultCode: String?
        get() = NidPreferenceManager.load(LOGIN_RESULT_INFO_RESULT_CODE, "")
        set(resultCode) = NidPreferenceManager.save(LOGIN_RESULT_INFO_RESULT_CODE, resultCode)

    var loginResultInfoServerTimestamp: String?
        get() = NidPreferenceManager.load(LOGIN_RESULT_INFO_SERVER_TIMESTAMP, "")
        set(serverTimestamp) = NidPreferenceManager.save(
            LOGIN_RESULT_INFO_SERVER_TIMESTAMP,
            serverTimestamp
        )

    var loginResultInfoDeviceTimestamp: String?
        get() = NidPreferenceManager.load(LOGIN_RESULT_INFO_DEVICE_TIMESTAMP, "")
        set(deviceTimestamp) = NidPreferenceManager.save(
            LOGIN_RESULT_INFO_DEVICE_TIMESTAMP,
            deviceTimestamp
        )

    //endregion

    //region RsaKey

    var rsaKeyName: String?
        get() = NidPreferenceManager.load(RSAKEY_NAME, "")
        set(rsaKeyName) = NidPreferenceManager.save(RSAKEY_NAME, rsaKeyName)

    /**
     * The RSA exponent and modulus are stored as strings. setRSAKey writes all four RSA keys
     * together.
     */
    var rsaKeyEValue: String?
        get() = NidPreferenceManager.load(RSAKEY_E_VALUE, "")
        set(rsaKeyEValue) = NidPreferenceManager.save(RSAKEY_E_VALUE, rsaKeyEValue)

    var rsaKeyNValue: String?
        get() = NidPreferenceManager.load(RSAKEY_N_VALUE, "")
        set(rsaKeyNValue) = NidPreferenceManager.save(RSAKEY_N_VALUE, rsaKeyNValue)

    var rsaKeyIssueTime: Long
        get() = NidPreferenceManager.load(RSAKEY_ISSUETIME, 0L)
        set(rsaKeyIssueTime) = NidPreferenceManager.save(RSAKEY_ISSUETIME, rsaKeyIssueTime)

    val rsaKey: RsaKey
        get() {
            // Copies the three stored strings into locals and builds a new RsaKey on every access.
            // The stored issue time is not passed to it.
            val rsaKeyName = rsaKeyName
            val rsaKeyEValue = rsaKeyEValue
            val rsaKeyNValue = rsaKeyNValue
            val ctx = NidAppContext.ctx

            return RsaKey(ctx, rsaKeyName, rsaKeyEValue, rsaKeyNValue)
        }

    //endregion

    //region OTN

    fun removeOtn() {
        // Clears the number by overwriting all seven OTN keys with a default OneTimeLoginNumber's
        // fields, not by removing them.
        otn = OneTimeLoginNumber()
    }

    var otn: OneTimeLoginNumber
        get() {
            // Loads the status with a null default so that a key never saved can be told apart. A
            // null or empty status returns a default object without reading the other six keys.
            val status = NidPreferenceManager.load(OTN_STATUS, null as String?)
            if (status.isNullOrEmpty()) {
                return OneTimeLoginNumber()
            }

            return OneTimeLoginNumber().apply {
                this.status = OtnStatus.fromString(NidPreferenceManager.load(OTN_STATUS, ""))
                this.number = NidPreferenceManager.load(OTN_NUMBER, "")
                // When no expiry is stored, the default is the current time in seconds. For
                // example, 5_000 ms gives 5.
                this.expiredTimestamp = NidPreferenceManager.load(
                    OTN_EXPIRED_TIMESTAMP,
                    System.currentTimeMillis() / 1000
                )
                // Defaults used when these keys are missing but a status exists: 33 for
                // maxExpiresIn and -1 for errorCode.
                this.maxExpiresIn = NidPreferenceManager.load(OTN_MAX_EXPIRES_IN, 33L)
                this.id = NidPreferenceManager.load(OTN_ID, "")
                this.desc = NidPreferenceManager.load(OTN_DES, "")
                this.errorCode = NidPreferenceManager.load(OTN_ERROR_CODE, -1)
            }
        }
        set(value) {
            // The status is saved by enum name, which OtnStatus.fromString parses back in the
            // getter.
            NidPreferenceManager.save(OTN_STATUS, value.status.name)
            NidPreferenceManager.save(OTN_NUMBER, value.number)
            NidPreferenceManager.save(OTN_EXPIRED_TIMESTAMP, value.expiredTimestamp)
            NidPreferenceManager.save(OTN_MAX_EXPIRES_IN, value.maxExpiresIn)
            NidPreferenceManager.save(OTN_ID, value.id)
            NidPreferenceManager.save(OTN_DES, value.desc)
            NidPreferenceManager.save(OTN_ERROR_CODE, value.errorCode)
        }

    /**
     * Unlike the otn setter, this writes nothing when the number reports itself invalid, so the
     * previously stored number remains.
     */
    fun saveOtn(otn: OneTimeLoginNumber) {
        if (!otn.isValid) {
            return
        }

        this.otn = otn
    }

    //endregion

    var timeGap: Long
        get() = NidPreferenceManager.load(TIME_GAP, 0L)
        set(timeGap) = NidPreferenceManager.save(TIME_GAP, timeGap)

    var keySendingDone: String?
        get() = NidPreferenceManager.load(KEY_SENDING_DONE, "")
        set(value) {
            // A null value is saved as "", which keeps this key a plain string.
            NidPreferenceManager.save(KEY_SENDING_DONE, value ?: "")
        }

    var keySendingNow: String?
        get() = NidPreferenceManager.load(KEY_SENDING_NOW, "")
        set(value) = NidPreferenceManager.save(KEY_SENDING_NOW, value ?: "")

    /**
     * A null id returns early and leaves both the stored id and the stored type unchanged. The
     * type is only written together with a non-null id.
     */
    fun setLastLoginData(idLogin: String?, type: LoginType) {
        if (idLogin == null) return
        lastTryLoginId = idLogin
        lastTryLoginType = type
    }

    var lastTryLoginId: String?
        get() = NidPreferenceManager.load(LAST_TRY_LOGIN_ID, "")
        set(lastTryLoginId) = NidPreferenceManager.save(LAST_TRY_LOGIN_ID, lastTryLoginId)

    /**
     * Stored as LoginType.value and parsed back with LoginType.fromString. A missing key passes ""
     * to fromString.
     */
    var lastTryLoginType: LoginType
        get() = LoginType.fromString(NidPreferenceManager.load(LAST_TRY_LOGIN_TYPE, ""))
        set(value) =
            NidPreferenceManager.save(LAST_TRY_LOGIN_TYPE, value.value)

    var lastTrySimpleId: String?
        get() = NidPreferenceManager.load(LAST_TRY_SIMPLE_ID, "")
        set(lastTrySimpleId) = NidPreferenceManager.save(LAST_TRY_SIMPLE_ID, lastTrySimpleId)

    var lastSuccessSimpleId: String?
        get() = NidPreferenceManager.load(LAST_SUCCESS_SIMPLE_ID, "")
        set(lastSuccessSimpleId) =
            NidPreferenceManager.save(LAST_SUCCESS_SIMPLE_ID, lastSuccessSimpleId)

    /**
     * Stored through LoginFailedType.value and parsed with fromString, with "" passed when the key
     * is missing.
     */
    var lastLoginFailed: LoginFailedType
        get() = LoginFailedType.fromString(NidPreferenceManager.load(LAST_LOGIN_FAILED, ""))
        set(value) = NidPreferenceManager.save(LAST_LOGIN_FAILED, value.value)

    var otpImeiRegisted: String?
        get() = NidPreferenceManager.load(OTP_IMEI_REGISTED, "")
        set(otpImeiRegisted) =
            NidPreferenceManager.save(OTP_IMEI_REGISTED, otpImeiRegisted)

    /**
     * Defaults to true, so the SSO login flag is on until something explicitly stores false.
     */
    var needSSOLogin: Boolean
        get() = NidPreferenceManager.load(NEED_SSO_LOGIN, true)
        set(needSSOLogin) = NidPreferenceManager.save(NEED_SSO_LOGIN, needSSOLogin)

    var lastReqRefreshTime: Long
        get() = NidPreferenceManager.load(LAST_REQ_REFRESH_TIME, 0L)
        set(lastReqRefreshTime) =
            NidPreferenceManager.save(LAST_REQ_REFRESH_TIME, lastReqRefreshTime)

    /**
     * Reads 0 when never written, which differs from LATEST_PREFERENCE_DATA_VERSION and so counts
     * as needing migration.
     */
    var prefDataVersion: Int
        get() = NidPreferenceManager.load(PREF_DATA_VERSION, 0)
        set(value) = NidPreferenceManager.save(PREF_DATA_VERSION, value)

    /**
     * Null key parts are saved as "", so the rsaKey getter reads "" for them rather than null.
     */
    fun setRSAKey(keyName: String?, eValue: String?, nValue: String?, keyIssueTime: Long) {
        rsaKeyName = keyName ?: ""
        rsaKeyEValue = eValue ?: ""
        rsaKeyNValue = nValue ?: ""
        rsaKeyIssueTime = keyIssueTime
    }

    var naverAppFcmDeviceToken: String?
        get() = NidPreferenceManager.load(NAVER_APP_FCM_DEVICE_TOKEN, "")
        set(value) {
            // For a null or empty token, logs the device id through NidNelo and saves "".
            // Otherwise it saves the token unchanged.
            if (value.isNullOrEmpty()) {
                val deviceId = DeviceUtil.getUniqueDeviceId(NidAppContext.ctx)
                val log =
                    "LoginPreferenceManager::setFcmDeviceToken()- pushToken is null. deviceId : $deviceId"
                NidNelo.log(log)

                NidPreferenceManager.save(NAVER_APP_FCM_DEVICE_TOKEN, "")
            } else {
                NidPreferenceManager.save(NAVER_APP_FCM_DEVICE_TOKEN, value)
            }
        }

    var lastLogoutTimestamp: Long
        get() = NidPreferenceManager.load(LAST_LOGOUT_TIMESTAMP, 0L)
        set(value) = NidPreferenceManager.save(LAST_LOGOUT_TIMESTAMP, value)

    var lastLoginSuccessId: String?
        get() = NidPreferenceManager.load(LAST_LOGIN_SUCCESS_ID, "")
        set(value) = NidPreferenceManager.save(LAST_LOGIN_SUCCESS_ID, value)

    var lastLoginSuccessTimestamp: Long
        get() = NidPreferenceManager.load(LAST_LOGIN_SUCCESS_TIMESTAMP, 0L)
        set(value) = NidPreferenceManager.save(LAST_LOGIN_SUCCESS_TIMESTAMP, value)

    var lastAccountBackupTime: Long
        get() = NidPreferenceManager.load(LAST_ACCOUNT_BACKUP_TIME, 0L)
        set(time) = NidPreferenceManager.save(LAST_ACCOUNT_BACKUP_TIME, time)

    var isPasskeySucceed: Boolean
        get() = NidPreferenceManager.load(IS_PASSKEY_SUCCEED, false)
        set(value) = NidPreferenceManager.save(IS_PASSKEY_SUCCEED, value)

    var loginResult: LoginResult
        get() = LoginResult().apply {
            // Combines the two composite getters, so one read loads fifteen keys, each separately.
            mAccountInfo = NidLoginPreferenceManager.accountInfo
            mLoginResultInfo = NidLoginPreferenceManager.loginResultInfo
        }
        /**
         * The deprecated setter writes only the account and result keys. setNidLoginResult also
         * stores isSameLoginEnv.
         */
        @Deprecated(
            message = "This method was deprecated.",
            replaceWith = ReplaceWith("setNidLoginResult()"),
        )
        set(res) {
            this.accountInfo = res.mAccountInfo
            this.loginResultInfo = res.mLoginResultInfo
        }

    var lastReqCheckConfidentId: Long
        get() {
            // Returns the later of NidAccountManager's timestamp and the locally saved one, and
            // uses the manager's value when nothing is saved. For example, manager 100 and saved
            // 80 give 100, manager 50 and saved 80 give 80, and saved 0 always gives the manager's
            // value.
            val currentTimestamp = NidAccountManager.getLastReqCheckConfidentIdTimestamp()
            val savedTimestamp = NidPreferenceManager.load(LAST_REQ_CHECK_CONFIDENT_ID, 0L)
            return when {
                savedTimestamp == 0L || currentTimestamp > savedTimestamp -> currentTimestamp
                else -> savedTimestamp
            }
        }
        set(timestamp) = NidPreferenceManager.save(LAST_REQ_CHECK_CONFIDENT_ID, timestamp)

    /**
     * Reads 0 when no count has been stored.
     */
    var fidoRegCnt: Int
        get() = NidPreferenceManager.load(FIDO_REG_CNT, 0)
        set(value) = NidPreferenceManager.save(FIDO_REG_CNT, value)

    /**
     * Defaults to true, so this UI option starts checked until false is saved.
     */
    var uiStayOtnInChecked: Boolean
        get() = NidPreferenceManager.load(UI_STAY_OTN_IN_CHECKED, true)
        set(uiStayOtnInChecked) =
            NidPreferenceManager.save(UI_STAY_OTN_IN_CHECKED, uiStayOtnInChecked)

    /**
     * Fills the same keys as the accountInfo and loginResultInfo setters, taking values from
     * NidUserInfo and NidLoginInfo, and also saves isSameLoginEnv. userInfo.id goes into the
     * result-id key.
     */
    fun setNidLoginResult(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        NidLoginPreferenceManager.accountInfoResultId = userInfo.id
        accountInfoEffectiveId = userInfo.effectiveId
        accountInfoNaverFullId = userInfo.naverFullId
        accountInfoIsJunior = userInfo.isJunior
        accountInfoIsAdult = userInfo.isAdult
        accountInfoIsRealName = userInfo.isRealName
        accountInfoIsNbpTerms = userInfo.isNbpTerms
        accountInfoBirthday = userInfo.birthday
        accountInfoMe2dayId = userInfo.me2DayId
        accountInfoPrivateSign = userInfo.privateSign
        accountInfoIdType = userInfo.idType
        accountInfoIdNo = userInfo.idNo
        isSameLoginEnv = userInfo.isSameLoginEnv

        // The enum name is stored, matching what the loginResultInfo getter parses with
        // fromString.
        loginResultInfoResultCode = loginInfo.code.name
        loginResultInfoServerTimestamp = loginInfo.serverTimestamp
        loginResultInfoDeviceTimestamp = loginInfo.deviceTimestamp
    }

    /**
     * Defaults to false. Only setNidLoginResult and direct assignment write it.
     */
    var isSameLoginEnv: Boolean
        get() = NidPreferenceManager.load(IS_SAME_LOGIN_ENV, false)
        set(value) = NidPreferenceManager.save(IS_SAME_LOGIN_ENV, value)

    /**
     * Defaults to false when the key has never been written.
     */
    var isSuccessRestoreAccount: Boolean
        get() = NidPreferenceManager.load(IS_SUCCESS_RESTORE_ACCOUNT, false)
        set(value) = NidPreferenceManager.save(IS_SUCCESS_RESTORE_ACCOUNT, value)
}
