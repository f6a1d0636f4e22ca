/*
 * Builds and sends account requests for a login client: ID and password logins, social-token and
 * token logins, token deletion, logout, request-token and OTP-serial registration, ID checks and
 * cookie refresh. The outer object forwards each call unchanged to LoginRequests. There, each
 * builder gathers device, locale, cookie and user-agent data, fills an ordered parameter map,
 * usually signs the map's query text with an HMAC and appends the signature, then passes the URL
 * to a job or blocking helper. With isSync true a request blocks in runBlocking and returns its
 * result object; otherwise it launches on Dispatchers.IO with an error handler, returns null and
 * reports through the callback. The shared state is the mutable storageType, the cached device and
 * OS strings, the cookie manager and preference values such as the last request times and the
 * pending sending key.
 */
package app.login2

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.nhn.android.login.data.NaverAccount
import com.navercorp.nid.crypto.NidHmac
import com.naver.login.idp.IDPType
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.legacy.util.OTPUtil
import com.navercorp.nid.log.NidLog
import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.login.crypto.loginHmacSignature
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.ConnectivityUtil
import confidentid.ConfidentIdCallback
import com.navercorp.nid.crypto.CredentialEncryptor
import device.LoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.network.api.LoginApi
import rsa.RsaKeyManager
import retrofit2.Response
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.jvm.internal.Ref
import kotlin.coroutines.CoroutineContext

/**
 * Holds the constants and the cached device strings, and exposes static entry points that Java can
 * call. Each public function here passes its arguments unchanged to the function of the same name
 * in LoginRequests and returns what that function returns, so any change in behaviour belongs in
 * LoginRequests.
 */
object LoginRepository {

    /**
     * The tag under which logout writes its warning when the logout-started broadcast fails.
     */
    const val LOG_TAG = "NidRepository"
    /**
     * These are the values of the mode parameter. requestXauth sends MODE_REQ_XAUTH and
     * deleteXauth sends MODE_DEL_XAUTH. loginWithPassword sends one of the two AC modes, chosen by
     * doTakeOtp. requestRequestToken sends MODE_REQ_REQ_TOKEN, addOtpSerial sends
     * MODE_OTPADD_XAUTH and loginWithSnsToken sends MODE_REQ_SNS_XAUTH.
     */
    const val MODE_REQ_XAUTH = "req_xauth"
    const val MODE_DEL_XAUTH = "del_xauth"
    const val MODE_CHECK_AC_XAUTH = "check_ac_xauth"
    const val MODE_REQ_AC_XAUTH = "req_ac_xauth"
    const val MODE_REQ_REQ_TOKEN = "req_req_token"
    const val MODE_OTPADD_XAUTH = "otpadd_xauth"
    const val MODE_REQ_SNS_XAUTH = "req_sns_xauth"
    /**
     * The request builders below write their addresses as string literals and do not read these
     * constants, so editing a constant here does not change where any request goes.
     */
    const val BASE_URL = "https://nid.naver.com"
    const val LOGIN_URL = "https://nid.naver.com/nidlogin.login"
    const val LOGOUT_URL = "https://nid.naver.com/nidlogin.logout"
    const val OAUTH_URL = "https://nid.naver.com/naver.oauth"
    /**
     * This string is sent only as the oauth_signature_method value. The hashing itself happens
     * inside NidHmac.loginHmacSignature and does not read this constant.
     */
    const val SIGNATURE_METHOD = "HMAC_SHA1"
    /**
     * Supplies the version parameter of almost every request, since only
     * checkConfidentIdsWithCache and login build none here. It is a var on a shared object, so
     * assigning another ResponseFormat changes the version sent by every later request from any
     * caller.
     */
    var storageType = ResponseFormat.XML
    /**
     * Computed once, when the object is first initialized. Whitespace is stripped from the device
     * model before it is URL-encoded, so a model of "Pixel 7" becomes "Pixel7". If the encoding
     * named by ENCODE_MODE_URL is not supported, the value is "noname".
     */
    private val deviceName: String = try {
        URLEncoder.encode(
            String.format("%s", Build.MODEL).replace(Regex("\\s"), ""),
            NidLoginDefine.ENCODE_MODE_URL
        )
    } catch (unused: UnsupportedEncodingException) {
        "noname"
    }
    /**
     * Built the same way as deviceName, with the text "Android" put in front of the release
     * string. A release of "14" becomes "Android14". It is sent as the os parameter, and it falls
     * back to "noname" on an UnsupportedEncodingException.
     */
    private val osVersion: String = try {
            URLEncoder.encode(
                String.format("Android%s", Build.VERSION.RELEASE).replace(Regex("\\s"), ""),
                NidLoginDefine.ENCODE_MODE_URL
            )
        } catch (unused2: UnsupportedEncodingException) {
            "noname"
        }

    /**
     * The getter returns the constant false on every read and consults nothing else.
     */
    @JvmStatic
    val isEnabled: Boolean
        get() = false

    @JvmStatic
    fun login(
        context: Context,
        url: String?,
        id: String?,
        loginType: LoginType,
        isSync: Boolean,
        entryPoint: LoginEntryPoint,
        callback: NaverLoginConnectionCallBack?
    ): LoginResult? {
        // Returns the filled LoginResult when isSync is true, and null once the asynchronous
        // request has been launched. A null url is the exception: it returns an empty result at
        // once in both modes.
        return LoginRequests.login(context, url, id, loginType, isSync, entryPoint, callback)
    }

    @JvmOverloads
    @JvmStatic
    fun checkConfidentIds(
        context: Context, ids: List<String>?,
        isSync: Boolean, callback: ConfidentIdCallback?
    ): CheckConfidentIdDto? {
        return LoginRequests.checkConfidentIds(context, ids, isSync, callback)
    }

    /**
     * This wrapper has no default for isLogin, so here Java and Kotlin callers must always pass
     * the flag that skips the ten-minute window.
     */
    @JvmOverloads
    @JvmStatic
    fun checkConfidentIdsWithCache(
        context: Context,
        isLogin: Boolean,
        ids: List<String>?,
        isSync: Boolean,
        callback: ConfidentIdCallback?
    ): CheckConfidentIdDto? {
        return LoginRequests.checkConfidentIdsWithCache(context, isLogin, ids, isSync, callback)
    }

    @JvmStatic
    fun loginWithPassword(
        context: Context,
        id: String?,
        pw: String,
        etagkey: String?,
        etag: String?,
        doTakeOtp: Boolean,
        isSaveResult: Boolean,
        isSync: Boolean,
        mdvl: LoginRequestReasonForStatistics?,
        entryPoint: LoginEntryPoint,
        callback: NaverLoginConnectionCallBack?
    ): LoginResult? {
        return LoginRequests.loginWithPassword(
            context,
            id,
            pw,
            etagkey,
            etag,
            doTakeOtp,
            isSaveResult,
            isSync,
            mdvl,
            entryPoint,
            callback
        )
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun loginWithCredentials(
        context: Context,
        id: String?,
        pw: String,
        etagkey: String?,
        etag: String?,
        isAutoLogin: Boolean,
        isSync: Boolean,
        entryPoint: LoginEntryPoint,
        callback: NaverLoginConnectionCallBack?
    ): LoginResult? {
        return LoginRequests.loginWithCredentials(
            context,
            id,
            pw,
            etagkey,
            etag,
            isAutoLogin,
            isSync,
            entryPoint,
            callback
        )
    }
    @JvmStatic
    fun loginWithSnsToken(
        context: Context,
        idpType: IDPType,
        idpId: String?,
        snsToken: String,
        idToken: String?,
        doTakeOtp: Boolean,
        isSync: Boolean,
        entryPoint: LoginEntryPoint,
        callback: NaverLoginConnectionCallBack?
    ): LoginResult? {
        return LoginRequests.loginWithSnsToken(
            context, idpType, idpId, snsToken, idToken, doTakeOtp, isSync, entryPoint, callback
        )
    }

    @JvmStatic
    fun deleteXauth(
        context: Context,
        id: String?,
        accessToken: String?,
        tokenSecret: String?,
        isSync: Boolean,
        callback: NaverLoginConnectionCallBack?
    ): LoginResult? {
        return LoginRequests.deleteXauth(context, id, accessToken, tokenSecret, isSync, callback)
    }

    @JvmStatic
    fun requestXauth(
        context: Context,
        id: String?,
        pw: String?,
        tokenSecret: String?,
        isSync: Boolean,
        entryPoint: LoginEntryPoint,
        mdvl: LoginRequestReasonForStatistics?,
        callback: NaverLoginConnectionCallBack?
    ): LoginResult? {
        return LoginRequests.requestXauth(
            context, id, pw, tokenSecret, isSync, entryPoint, mdvl, callback
        )
    }

    @JvmStatic
    fun logout(
        context: Context, cookie: String?, id: String?,
        isSync: Boolean, isClearUserSession: Boolean,
        mdvl: LoginRequestReasonForStatistics?, callback: NaverLoginConnectionCallBack?
    ): LoginResult? {
        return LoginRequests.logout(
            context,
            cookie,
            id,
            isSync,
            isClearUserSession,
            mdvl,
            callback
        )
    }

    @JvmStatic
    fun requestRequestToken(
        context: Context,
        permissionLevel: Int,
        isSync: Boolean,
        callback: CommonConnectionCallBack?
    ): ResponseData? {
        return LoginRequests.requestRequestToken(context, permissionLevel, isSync, callback)
    }

    @JvmStatic
    fun refreshKeySending(
        context: Context, accessToken: String?,
        isSync: Boolean, refreshReason: String, timeout: Int,
        callback: CommonConnectionCallBack?
    ): ResponseData? {
        return LoginRequests.refreshKeySending(
            context,
            accessToken,
            isSync,
            refreshReason,
            timeout,
            callback
        )
    }

    @JvmStatic
    fun addOtpSerial(
        context: Context,
        serial: String?,
        otp: String?,
        deviceSerial: String?,
        accessToken: String?,
        tokenSecret: String?,
        isSync: Boolean,
        callback: CommonConnectionCallBack?
    ): ResponseData? {
        return LoginRequests.addOtpSerial(
            context, serial, otp, deviceSerial, accessToken,
            tokenSecret, isSync, callback
        )
    }


    /**
     * Holds the request builders. Each builder makes a new result object, calls
     * LoginApi.createApi() for its request and, in asynchronous mode, starts a new CoroutineScope
     * that it does not keep. A launched request therefore cannot be cancelled or awaited from this
     * object.
     */
    object LoginRequests {

        /**
         * An exception handler for the asynchronous confident-ID check. It registers under
         * CoroutineExceptionHandler.Key, so adding it to the scope context is enough for
         * coroutines to route uncaught failures to it.
         */
        class LoginErrorHandler(val callback: ConfidentIdCallback?) :
            AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Reports the failure from a separate coroutine on Dispatchers.IO by running
                // ErrorNotifyJob with the callback and the exception. The failed coroutine does
                // not resume, and the new scope is not kept.
                CoroutineScope(Dispatchers.IO).launch {
                    ErrorNotifyJob(callback, exception, null).invokeSuspend(Unit)
                }
            }
        }

        // Maps a network failure to the matching login result code.
        fun mapLoginException(result: LoginResult, e: Throwable){
            // Branch order matters only where exception types nest. All four specific SSL types
            // extend SSLException, so each one maps to NO_PEER_CERTIFICATE, even a handshake
            // failure that has nothing to do with a certificate. SocketTimeoutException is not a
            // SocketException, so it reaches CONNECTION_TIMEOUT. Example: an UnknownHostException
            // gives CONNECTION_FAIL, and an IllegalStateException gives UNKNOWN_FAIL.
            result.setLoginResultCode(when (e) {
                is MalformedURLException -> LoginResult.LoginResultType.CONNECTION_FAIL
                is SSLPeerUnverifiedException, is SSLProtocolException, is SSLKeyException, is SSLHandshakeException, is SSLException -> {
                    LoginResult.LoginResultType.NO_PEER_CERTIFICATE
                }
                is SocketTimeoutException -> LoginResult.LoginResultType.CONNECTION_TIMEOUT
                is SocketException, is FileNotFoundException, is UnknownHostException -> {
                    LoginResult.LoginResultType.CONNECTION_FAIL
                }
                else -> LoginResult.LoginResultType.UNKNOWN_FAIL
            })
        }

        // Maps a network failure to the matching response state.
        fun mapResponseException(
            data: ResponseData,
            e: Throwable
        ) {
            // Uses the same type tests as mapLoginException, with two differences: a
            // MalformedURLException becomes URL_ERROR rather than a connection failure, and the
            // fallback is EXCEPTION_FAIL. The state is written straight into mStat instead of
            // through a setter.
            data.mStat = when (e) {
                is MalformedURLException -> {
                    ResponseData.ResponseDataStat.URL_ERROR
                }
                is SSLPeerUnverifiedException, is SSLProtocolException, is SSLKeyException, is SSLHandshakeException, is SSLException -> {
                    ResponseData.ResponseDataStat.NO_PEER_CERTIFICATE
                }
                is SocketTimeoutException -> ResponseData.ResponseDataStat.CONNECTION_TIMEOUT
                is SocketException, is FileNotFoundException, is UnknownHostException -> {
                    ResponseData.ResponseDataStat.CONNECTION_FAIL
                }
                else -> ResponseData.ResponseDataStat.EXCEPTION_FAIL

            }
        }

        @JvmStatic
        fun login(
            context: Context,
            url: String?,
            id: String?,
            loginType: LoginType,
            isSync: Boolean,
            entryPoint: LoginEntryPoint,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            // The result is created before the url check, so even an early return hands the caller
            // a non-null object with no result code set here.
            val result = LoginResult()
            // This is the negation of loginType.isSaveResult(): a login type that saves its result
            // gives false here.
            val isSaveState = !loginType.isSaveResult()
            // The ID is normalized once here, and the same efid is passed to whichever helper
            // finishes the request.
            val efid = NaverAccount.getRidOfNaverEmail(id)
            val userAgent = ApplicationUtil.getUserAgent(context)
            // Despite the name, this holds the full cookie text for the login domain, which the
            // request sends as its cookie.
            val key = NidCookieManager.getInstance().getAllNidCookie()

            // A null url ends the call with an empty result in both modes. In asynchronous mode
            // the callback is never invoked, so the caller gets no notification.
            if (url == null)
                return result
            val iBaseRetrofitRepository = LoginApi.createApi()

            // runBlocking holds the calling thread for the whole network round trip. The helper
            // fills result in place, and the method returns it only after that.
            if (isSync) {
                runBlocking {
                    loginCoroutineBlocking(
                        result,
                        context,
                        isSaveState,
                        efid,
                        loginType,
                        iBaseRetrofitRepository,
                        url,
                        userAgent,
                        key
                    )
                }
                return result
            } else {
                // LoginExceptionHandler receives the same result and callback, so a failure
                // escaping the job can still be recorded and reported. The job and the handler
                // share that one result object.
                CoroutineScope(
                    Dispatchers.IO + LoginExceptionHandler(result, callback)
                ).launch {
                    LoginWithTokenFlowJob(
                        callback,
                        loginType,
                        efid,
                        iBaseRetrofitRepository,
                        url,
                        userAgent,
                        key,
                        entryPoint,
                        result,
                        context,
                        isSaveState
                    ).run()
                }
                // In asynchronous mode null is the normal return, and the outcome arrives only
                // through the callback.
                return null
            }
        }

        @JvmOverloads
        @JvmStatic
        fun checkConfidentIds(
            context: Context,
            ids: List<String>?,
            isSync: Boolean,
            callback: ConfidentIdCallback?
        ): CheckConfidentIdDto? {
            // Passes false for isLoginState, so this entry point is always subject to the
            // ten-minute throttle in checkConfidentIdsWithCache.
            return checkConfidentIdsWithCache(context, false, ids, isSync, callback)
        }


        @JvmOverloads
        @JvmStatic
        fun checkConfidentIdsWithCache(
            context: Context,
            isLoginState: Boolean = false,
            ids: List<String>?,
            isSync: Boolean,
            callback: ConfidentIdCallback?
        ): CheckConfidentIdDto? {
            // A null list returns null without calling the callback or touching the network.
            if (ids == null) {
                return null
            }
            // The clock is cut to whole seconds because the stored last-request time is compared
            // in seconds.
            val currentTime = System.currentTimeMillis() / 1000
            val preference = NidLoginPreferenceManager
            val reqTime = preference.lastReqCheckConfidentId
            // Without a forced check, ids are checked again only ten minutes after the last request.
            val expireTime = reqTime + (10 * 60).toLong()
            // Example: a last request at 1000 gives an expireTime of 1600. At 1599 the check is
            // skipped and the method returns null; at 1600 or later it runs. This method only
            // reads the stored time and never updates it.
            val isExpired = expireTime <= currentTime
            // When isLoginState is true the window is bypassed, and the request goes out whatever
            // the stored time is.
            if (isLoginState || isExpired) {
                // onRequestStart fires before any network work, in both modes, and receives the
                // original list.
                callback?.onRequestStart(ids)

                val cookie = NidCookieManager.getInstance().getAllNidCookie()
                val userAgent = ApplicationUtil.getUserAgent(context)
                // The IDs travel as one comma-joined string, so ["a","b"] becomes "a,b". An empty
                // list still sends a request, with an empty string.
                val combinedIds = ids.joinToString(separator = ",")
                val iBaseRetrofitRepository = LoginApi.createApi()
                 if (isSync) {
                    // The ObjectRef carries the Retrofit response out of the runBlocking lambda.
                    // Its element stays null if the helper never assigns it.
                    val response = Ref.ObjectRef<Response<CheckConfidentIdDto>?>()
                    runBlocking {
                        checkConfidentIdBlocking(
                            response,
                            iBaseRetrofitRepository,
                            userAgent,
                            cookie,
                            combinedIds
                        )
                    }
                    // Returns null when no response was stored. Retrofit's body() is also null for
                    // an unsuccessful HTTP status, so a caller cannot tell these cases apart from
                    // the return value.
                    return response.element?.body()
                } else {
                    // Failures in this flow go to LoginErrorHandler, which reports them through
                    // the ConfidentIdCallback rather than through a result object.
                    CoroutineScope(Dispatchers.IO + LoginErrorHandler(callback)).launch {
                        ConfidentIdCheck(
                            callback,
                            iBaseRetrofitRepository,
                            userAgent,
                            cookie,
                            combinedIds
                        ).run()
                    }
                    return null
                }
            }
            // Reached when the window has not expired and the check was not forced. The callback
            // gets no call in that case.
            return null
        }

        @JvmStatic
        fun deleteXauth(
            context: Context,
            id: String?,
            accessToken: String?,
            tokenSecret: String?,
            isSync: Boolean,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()
            val efid = NaverAccount.getRidOfNaverEmail(id)
            // runCatching is inline, so a return written inside the lambda leaves deleteXauth
            // directly. That is why the asynchronous branch can return null without ever reaching
            // onFailure.
            runCatching {
                // The same consumer key value both seeds the app ID and is sent as
                // oauth_consumer_key. Changing one without the other changes what the signature
                // covers.
                val oauth_consumer_key = "YOUR_OAUTH_CONSUMER_KEY"

                val app_id = ApplicationUtil.getUniqueApplicationId(
                    oauth_consumer_key,
                    DeviceUtil.getUniqueDeviceId(context)
                )
                val device_id = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)

                // Keys are inserted in ascending byte order: app_id, then device, and so on to
                // version. A LinkedHashMap yields entries in insertion order, so any new key must
                // go at its sorted position to keep that order in the text that gets signed.
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                params["app_id"] = app_id
                params["device"] = deviceName.replace(" ", "")
                params.putIfNotEmpty("device_id", device_id)
                params["mode"] = MODE_DEL_XAUTH
                params["network"] = ConnectivityUtil.getNetworkName()
                params["nvlong"] = "on"
                params["oauth_consumer_key"] = oauth_consumer_key
                params["oauth_nonce"] = generateRandomString(20)
                params["oauth_signature_method"] = SIGNATURE_METHOD
                params["oauth_timestamp"] = timestamp

                // A null accessToken stores a null value under oauth_token instead of leaving the
                // key out.
                params["oauth_token"] = if (accessToken != null) accessToken.urlEncode() else null
                params["oauth_version"] = "1.0"
                params["smart_LEVEL"] = "-1"
                params["svc"] = NidLoginDefine.SVC
                params["version"] = storageType.version
                // Signs every parameter present so far. tokenSecret fills the token-secret position.
                // oauth_signature is added only after signing, so it is the one parameter outside
                // the signed text, and it comes last in the URL.
                val signature = NidHmac.loginHmacSignature(
                    params.toQueryString(),
                    "YOUR_OAUTH_CONSUMER_SECRET",
                    tokenSecret
                )
                params["oauth_signature"] = signature
                val userAgent = ApplicationUtil.getUserAgent(context)
                val allNidCookie = NidCookieManager.getInstance().getAllNidCookie()
                val iBaseRetrofitRepository = LoginApi.createApi()
                // The URL is built only after oauth_signature has been added, so it carries every
                // signed parameter plus the signature, which comes last.
                val urlString =
                    "https://nid.naver.com/naver.oauth?" + params.toQueryString()

                // The synchronous branch does not return inside the lambda. After runBlocking
                // finishes it falls through to the final return of result.
                if (isSync) {
                    runBlocking {
                        deleteTokenCoroutineBlocking(
                            iBaseRetrofitRepository,
                            urlString,
                            userAgent,
                            allNidCookie,
                            this@LoginRequests,
                            result,
                            context,
                            efid
                        )
                    }
                } else {
                    CoroutineScope(
                        Dispatchers.IO + LoginExceptionHandler(result, callback)
                    ).launch {
                        // DeleteTokenFlowJob receives this LoginRequests instance, the shared
                        // result and the context, so it can use the helpers here and fill that
                        // same result.
                        DeleteTokenFlowJob(
                            callback,
                            efid,
                            iBaseRetrofitRepository,
                            urlString,
                            userAgent,
                            allNidCookie,
                            this@LoginRequests,
                            result,
                            context
                        ).run()
                    }
                    // This non-local return skips both onFailure and the final return, so an
                    // asynchronous caller sees null only when the launch was reached.
                    return null
                }
            }.onFailure {
                // The callback hears of a failure only in asynchronous mode, and only for an
                // Exception. A thrown Error is still recorded in the result below, but the
                // callback is not told.
                if (!isSync && it is Exception && callback != null){
                    callback.onExceptionOccured(it)
                }
                // Every failure ends here. Because of that, an asynchronous caller whose failure
                // happened before the launch gets a non-null result with EXCEPTION_FAIL instead of
                // null.
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + it.message)
            }
            return result
        }


        @JvmStatic
        fun loginWithPassword(
            context: Context,
            id: String?,
            pw: String,
            etagkey: String?,
            etag: String?,
            doTakeOtp: Boolean,
            isSaveResult: Boolean,
            isSync: Boolean,
            mdvl: LoginRequestReasonForStatistics?,
            entryPoint: LoginEntryPoint,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            var pw = pw
            val result = LoginResult()
            // Both won-sign characters, the fullwidth one and the plain one, become a backslash
            // before encryption. For example, "ab₩c" is encrypted as "ab\c".
            pw = pw.replace('￦', '\\')
            pw = pw.replace('₩', '\\')

            val efid = NaverAccount.getRidOfNaverEmail(id)
            runCatching {
                // A fresh RsaKeyManager supplies the key name, the session key, the modulus and
                // the exponent that are used for this one encryption.
                val encryptKeyResult = RsaKeyManager(context).rsaKey
                val locale = DeviceUtil.getLocale(context)
                val oauth_consumer_key = "YOUR_OAUTH_CONSUMER_KEY"
                val appId = ApplicationUtil.getUniqueApplicationId(
                    oauth_consumer_key, DeviceUtil.getUniqueDeviceId(
                        context
                    )
                )
                val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)


                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)
                val encrypt = CredentialEncryptor()

                // The modulus is lowercased before encryptCredentials receives it. The normalized
                // ID and the rewritten password are encrypted together.
                val encryptResult = encrypt.encryptCredentials(
                    encryptKeyResult.sessionKey,
                    efid,
                    pw,
                    encryptKeyResult.modulus.lowercase(),
                    encryptKeyResult.exponent
                )

                val responseStatus = encryptResult.status
                // doTakeOtp selects both the mode sent here and, further down, the login type
                // GET_TOKEN_NOCOOKIE. Without it, the method uses req_ac_xauth with GET_TOKEN.
                val gapAuthMode = if (doTakeOtp) MODE_CHECK_AC_XAUTH else MODE_REQ_AC_XAUTH

                // When encryption fails, the stored RSA key is deleted. This request still goes
                // ahead with whatever encryptedValue holds.
                if (responseStatus !== CredentialEncryptor.EncryptStatus.ENCRYPT_SUCCESS) {
                    RsaKeyManager(context).deleteRsaKey()
                }
                val encpw = encryptResult.encryptedValue
                val encnm = encryptKeyResult.keyName
                val oAuthTokenSecretValue = "YOUR_OAUTH_CONSUMER_SECRET"
                // The keys are again inserted in ascending byte order, from app_id through
                // version, and the signature is computed over that order. Conditional keys such as
                // locale and nvlong sit at their sorted positions even when they are left out.
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                params["app_id"] = appId
                params.putIfNotEmpty("ca", etagkey)
                params.putIfNotEmpty("cs", etag)
                params["device"] = deviceName.replace(" ", "")
                params.putIfNotEmpty("device_id", deviceId)
                params["encnm"] = encnm
                params["encpw"] = encpw
                // The !! turns a null locale into a NullPointerException, which onFailure records
                // as EXCEPTION_FAIL. Example: "ko_KR" is not sent at all, while "en_US" is sent as
                // locale.
                if (!locale!!.startsWith("ko")) {
                    params["locale"] = locale
                }
                params["mode"] = gapAuthMode
                params["network"] = ConnectivityUtil.getNetworkName()
                // nvlong is sent only when isSaveResult is true. requestXauth and
                // loginWithSnsToken send it on every request.
                if (isSaveResult) {
                    params["nvlong"] = "on"
                }
                params["oauth_consumer_key"] = oauth_consumer_key
                params["oauth_nonce"] = generateRandomString(20)
                params["oauth_signature_method"] = SIGNATURE_METHOD
                params["oauth_timestamp"] = timestamp
                params["oauth_version"] = "1.0"
                params["os"] = osVersion
                params.putIfNotEmpty("otp", OTPUtil.getOTP(context))
                params["smart_LEVEL"] = "-1"
                // mdvl.value is the statistics value. A null mdvl gives null, which is passed to
                // putIfNotEmpty.
                params.putIfNotEmpty("statistics", if (mdvl != null) mdvl.value else null)
                params["svc"] = NidLoginDefine.SVC
                params["version"] = storageType.version

                // No token secret is passed, because this request exchanges credentials and does
                // not yet hold a token.
                val signature = NidHmac.loginHmacSignature(
                    params.toQueryString(),
                    oAuthTokenSecretValue,
                    null as String?
                )
                params["oauth_signature"] = signature
                val userAgent = ApplicationUtil.getUserAgent(context)
                val allNidCookie = NidCookieManager.getInstance().getAllNidCookie()
                var type = LoginType.GET_TOKEN
                if (doTakeOtp) {
                    type = LoginType.GET_TOKEN_NOCOOKIE
                }
                val iBaseRetrofitRepository = LoginApi.createApi()
                val url = "https://nid.naver.com/naver.oauth?" + params.toQueryString()
                // The synchronous branch runs finishLogin with doTakeOtp, so that helper can see
                // which mode was sent. It then falls through to return result.
                if (isSync) {
                    runBlocking {
                        finishLogin(
                            this@LoginRequests,
                            result,
                            doTakeOtp,
                            context,
                            efid,
                            type,
                            iBaseRetrofitRepository,
                            url,
                            userAgent,
                            allNidCookie,
                            entryPoint
                        )
                    }
                } else {
                    CoroutineScope(
                        Dispatchers.IO + LoginExceptionHandler(result, callback)
                    ).launch {
                        // NaverLoginFlow receives the same inputs as the synchronous branch, plus
                        // the callback for reporting.
                        NaverLoginFlow(
                            callback,
                            type,
                            efid,
                            iBaseRetrofitRepository,
                            url,
                            userAgent,
                            allNidCookie,
                            entryPoint,
                            this@LoginRequests,
                            result,
                            doTakeOtp,
                            context
                        ).run()
                    }
                    return null
                }
            }.onFailure {
                if (!isSync && it is Exception && callback != null){
                    callback.onExceptionOccured(it)
                }
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + it.message)
            }
            return result
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun loginWithCredentials(
            context: Context,
            id: String?,
            pw: String,
            etagkey: String?,
            etag: String?,
            isAutoLogin: Boolean,
            isSync: Boolean,
            entryPoint: LoginEntryPoint,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            var pw = pw
            val result = LoginResult()
            // The password gets the same won-sign to backslash rewrite as in loginWithPassword.
            pw = pw.replace('￦', '\\')
            pw = pw.replace('₩', '\\')

            val efid = NaverAccount.getRidOfNaverEmail(id)
            // The map is declared outside runCatching so that the URL can be built from it after
            // the lambda.
            val params: LinkedHashMap<String, String?> = LinkedHashMap()
            runCatching {
                val encryptKeyResult = RsaKeyManager(context).rsaKey

                val encrypt = CredentialEncryptor()


                val locale = DeviceUtil.getLocale(context)
                // The plain unique device ID is used both to seed app_id and as device_id.
                // loginWithPassword sends getUniqueDeviceIdAceClient instead.
                val device_id = DeviceUtil.getUniqueDeviceId(context)

                val oauth_consumer_key = "YOUR_OAUTH_CONSUMER_KEY"
                val app_id = ApplicationUtil.getUniqueApplicationId(
                    oauth_consumer_key,
                    device_id
                )

                val encryptResult = encrypt.encryptCredentials(
                    encryptKeyResult.sessionKey,
                    efid,
                    pw,
                    encryptKeyResult.modulus.lowercase(),
                    encryptKeyResult.exponent
                )

                val responseStatus = encryptResult.status

                if (responseStatus !== CredentialEncryptor.EncryptStatus.ENCRYPT_SUCCESS) {
                    RsaKeyManager(context).deleteRsaKey()
                }
                val encpw = encryptResult.encryptedValue
                val encnm = encryptKeyResult.keyName


                // This map has no oauth fields, is never signed and is not kept in sorted order.
                // The request goes to the nidlogin.login path rather than the oauth one.
                params["encpw"] = encpw
                params["encnm"] = encnm
                params["enctp"] = "2"
                params["svctype"] = "131072"

                params["smart_LEVEL"] = "-1"
                params["requireinfo"] = "url"

                params.putIfNotEmpty("ca", etagkey)
                params.putIfNotEmpty("cs", etag)
                params.putIfNotEmpty("device_id", device_id)
                params.putIfNotEmpty("svc", NidLoginDefine.SVC)
                val otpBase64 = OTPUtil.getOTP(context)
                params.putIfNotEmpty("otp", otpBase64)
                params["version"] = storageType.version

                // isAutoLogin sets nvlong here, and below it also switches the login type from
                // NORMAL to AUTO.
                if (isAutoLogin) {
                    params["nvlong"] = "on"
                }
                // As in loginWithPassword, a null locale throws inside runCatching, and a locale
                // starting with "ko" is left out.
                if (!locale!!.startsWith("ko")) {
                    params["locale"] = locale
                }
                params.putIfNotEmpty("app_id", app_id)

                params["network"] = ConnectivityUtil.getNetworkName()
            }.onFailure {
                if (!isSync && it is Exception && callback != null){
                    callback.onExceptionOccured(it)
                }
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + it.message)
                // This non-local return stops the method as soon as building fails, so nothing is
                // sent.
                return result
            }

            // From this point on, the code runs outside runCatching, so an exception here reaches
            // the caller instead of becoming EXCEPTION_FAIL.
            val userAgent = ApplicationUtil.getUserAgent(context)
            val allNidCookie = NidCookieManager.getInstance().getAllNidCookie()
            var type = LoginType.NORMAL
            if (isAutoLogin) {
                type = LoginType.AUTO
            }
            val iBaseRetrofitRepository = LoginApi.createApi()
            val nidUrl = "https://nid.naver.com/nidlogin.login?" + params.toQueryString()
            if (!isSync) {
                CoroutineScope(
                    Dispatchers.IO + LoginExceptionHandler(result, callback)
                ).launch {
                    // naverLogin is called directly inside the launched coroutine, with the
                    // callback, the shared result and the context.
                    naverLogin(
                        callback,
                        type,
                        efid,
                        iBaseRetrofitRepository,
                        nidUrl,
                        userAgent,
                        allNidCookie,
                        entryPoint,
                        result,
                        context
                    )
                }
                return null
            } else {
                // In synchronous mode, LoginResultProcessor fills result before it is returned.
                runBlocking {
                    LoginResultProcessor(
                        result,
                        context,
                        efid,
                        type,
                        iBaseRetrofitRepository,
                        nidUrl,
                        userAgent,
                        allNidCookie,
                        entryPoint
                    ).run()
                }
                return result
            }
        }

        @JvmStatic
        fun loginWithSnsToken(
            context: Context,
            idpType: IDPType,
            idpId: String?,
            snsToken: String,
            idToken: String?,
            doTakeOtp: Boolean,
            isSync: Boolean,
            entryPoint: LoginEntryPoint,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()
            runCatching {
                val locale = DeviceUtil.getLocale(context)
                val oauth_consumer_key = "YOUR_OAUTH_CONSUMER_KEY"
                val appId = ApplicationUtil.getUniqueApplicationId(
                    oauth_consumer_key, DeviceUtil.getUniqueDeviceId(
                        context
                    )
                )
                val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)
                val oAuthTokenSecretValue = "YOUR_OAUTH_CONSUMER_SECRET"
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                // The social token is sent as access_token exactly as given. Keys are inserted in
                // ascending byte order up to version, and that is the order that gets signed.
                params["access_token"] = snsToken
                params["app_id"] = appId
                // change_status is added only when doTakeOtp is true. The OTP value itself comes
                // from OTPUtil whatever the flag says.
                if (doTakeOtp) {
                    params["change_status"] = "need_update"
                }
                params["device"] = deviceName.replace(" ", "")
                params.putIfNotEmpty("device_id", deviceId)
                params.putIfNotEmpty("id_token", idToken)
                // The IDP type's toString() becomes idp_cd, so renaming an IDPType constant
                // changes what is sent.
                params["idp_cd"] = idpType.toString()
                params.putIfNotEmpty("idp_id", idpId)
                // Unlike the other signed logins, this always sends locale, including Korean
                // locales. A null locale is stored as a null value and throws nothing.
                params["locale"] = locale
                params["mode"] = MODE_REQ_SNS_XAUTH
                params["network"] = ConnectivityUtil.getNetworkName()
                params["nvlong"] = "on"
                params["oauth_consumer_key"] = oauth_consumer_key
                params["oauth_nonce"] = generateRandomString(20)
                params["oauth_signature_method"] = SIGNATURE_METHOD
                params["oauth_timestamp"] = timestamp
                params["oauth_version"] = "1.0"
                params["os"] = osVersion
                params.putIfNotEmpty("otp", OTPUtil.getOTP(context))
                params["smart_LEVEL"] = "-1"
                params["svc"] = NidLoginDefine.SVC
                params["version"] = storageType.version

                val signature = NidHmac.loginHmacSignature(
                    params.toQueryString(),
                    oAuthTokenSecretValue,
                    null as String?
                )
                params["oauth_signature"] = signature

                val userAgent = ApplicationUtil.getUserAgent(context)
                val allNidCookie = NidCookieManager.getInstance().getAllNidCookie()
                // This flow works without an account ID, so no efid is computed, and neither job
                // receives one.
                val type = LoginType.SNS_LOGIN
                val iBaseRetrofitRepository = LoginApi.createApi()
                val url = "https://nid.naver.com/naver.oauth?" + params.toQueryString()
                if (!isSync) {
                    CoroutineScope(
                        Dispatchers.IO + LoginExceptionHandler(result, callback)
                    ).launch {
                        NaverLoginFlowJob(
                            callback,
                            type,
                            iBaseRetrofitRepository,
                            url,
                            userAgent,
                            allNidCookie,
                            entryPoint,
                            this@LoginRequests,
                            result,
                            context
                        ).run()
                    }
                    return null
                } else {
                    // Only the synchronous branch returns result from inside the lambda. A failure
                    // falls through to the return after onFailure.
                    runBlocking {
                        LoginJob(
                            this@LoginRequests,
                            result,
                            context,
                            type,
                            iBaseRetrofitRepository,
                            url,
                            userAgent,
                            allNidCookie,
                            entryPoint
                        )
                    }
                    return result
                }
            }.onFailure {
                if (!isSync && it is Exception && callback != null){
                    callback.onExceptionOccured(it)
                }
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + it.message)
            }
            return result
        }


        @JvmStatic
        fun requestXauth(
            context: Context,
            id: String?,
            pw: String?,
            tokenSecret: String?,
            isSync: Boolean,
            entryPoint: LoginEntryPoint,
            mdvl: LoginRequestReasonForStatistics?,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()
            val efid = NaverAccount.getRidOfNaverEmail(id)
            runCatching {
                val locale = DeviceUtil.getLocale(context)
                val oauth_consumer_key = "YOUR_OAUTH_CONSUMER_KEY"
                val app_id = ApplicationUtil.getUniqueApplicationId(
                    oauth_consumer_key, DeviceUtil.getUniqueDeviceId(
                        context
                    )
                )
                val device_id = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)
                val oAuthTokenSecretValue = "YOUR_OAUTH_CONSUMER_SECRET"
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                params["app_id"] = app_id
                params["device"] = deviceName.replace(" ", "")
                params.putIfNotEmpty("device_id", device_id)
                // A null locale throws here and ends as EXCEPTION_FAIL. A locale starting with
                // "ko" is not sent.
                if (!locale!!.startsWith("ko")) {
                    params["locale"] = locale
                }
                params["mode"] = MODE_REQ_XAUTH
                params["network"] = ConnectivityUtil.getNetworkName()
                params["nvlong"] = "on"
                params["oauth_consumer_key"] = oauth_consumer_key
                params["oauth_nonce"] = generateRandomString(20)
                params["oauth_signature_method"] = SIGNATURE_METHOD
                params["oauth_timestamp"] = timestamp
                // The pw argument, URL-encoded, is the value sent as oauth_token. A null pw leaves
                // a null value under that key.
                val oAuthToken = if (pw != null) pw.urlEncode() else null
                params["oauth_token"] = oAuthToken
                params["oauth_version"] = "1.0"
                params["os"] = osVersion
                params["smart_LEVEL"] = "-1"
                params.putIfNotEmpty("statistics", if (mdvl != null) mdvl.value else null)
                params["svc"] = NidLoginDefine.SVC
                params["version"] = storageType.version
                // tokenSecret fills the token-secret position, as it does in addOtpSerial.
                val signature = NidHmac.loginHmacSignature(
                    params.toQueryString(),
                    oAuthTokenSecretValue,
                    tokenSecret
                )
                params["oauth_signature"] = signature
                val userAgent = ApplicationUtil.getUserAgent(context)
                val allNidCookie = NidCookieManager.getInstance().getAllNidCookie()
                // This uses the TOKEN login type, which is passed to whichever helper completes
                // the request.
                val type = LoginType.TOKEN
                val iBaseRetrofitRepository = LoginApi.createApi()
                val nidUrl = "https://nid.naver.com/naver.oauth?" + params.toQueryString()
                // Like deleteXauth, the synchronous branch falls through to the final return after
                // loginWithToken has filled result.
                if (isSync) {
                    runBlocking {
                        loginWithToken(
                            this@LoginRequests,
                            result,
                            context,
                            efid,
                            type,
                            iBaseRetrofitRepository,
                            nidUrl,
                            userAgent,
                            allNidCookie,
                            entryPoint
                        )
                    }
                } else {
                    CoroutineScope(
                        Dispatchers.IO + LoginExceptionHandler(result, callback)
                    ).launch {
                        // The asynchronous branch runs loginWithConnection with the callback, efid
                        // and the shared result.
                        loginWithConnection(
                            callback,
                            type,
                            efid,
                            iBaseRetrofitRepository,
                            nidUrl,
                            userAgent,
                            allNidCookie,
                            entryPoint,
                            this@LoginRequests,
                            result,
                            context
                        )
                    }
                    return null
                }
            }.onFailure {
                if (!isSync && it is Exception && callback != null){
                    callback.onExceptionOccured(it)
                }
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + it.message)
            }
            return result
        }

        @JvmStatic
        fun logout(
            context: Context, cookie: String?, id: String?, isSync: Boolean,
            isClearUserSession: Boolean, mdvl: LoginRequestReasonForStatistics?,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()
            // The broadcast is sent only when the session is being cleared. It is sent before the
            // cookies are removed, so that the NNB cookie can still be read for the intent.
            if (isClearUserSession) {
                // Tell the app's own receivers that a logout has started.
                runCatching {
                    val intent = Intent("com.nhn.android.nid.logout.started")
                    intent.putExtra("id", NaverAccount.getEffectiveIdFromFullId(id))
                    intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(id))
                    intent.putExtra("cookie", NidCookieManager.getInstance().getNidCookie(NidLoginDefine.MANAGING_NNB))
                    // Limiting the intent to this package keeps the logout-started notice with the
                    // app's own receivers.
                    intent.setPackage(context.packageName)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }.onFailure {
                    // A failed broadcast is only logged and never stops the logout. A thrown Error
                    // is caught by runCatching and not logged.
                    if (it is Exception) {
                        NidLog.w(LOG_TAG, it)
                    }
                }
            }

            val cm = NidCookieManager.getInstance()
            // The stored cookies and the last-login record are cleared before any request is made,
            // so this device is logged out locally even if the server call fails or is never sent.
            cm.removeNidCookie()

            // The stored last login is reset to an empty ID with LoginType.NONE.
            NidLoginPreferenceManager.setLastLoginData("", LoginType.NONE)
            val efid = NaverAccount.getRidOfNaverEmail(id)
            runCatching {
                val params: LinkedHashMap<String, String?> = LinkedHashMap()

                // Unsigned request with no oauth fields. It carries the cookie parameter, not the
                // stored cookies, which were just removed.
                params["svctype"] = "131072"

                params.putIfNotEmpty("statistics", if (mdvl != null) mdvl.value else null)
                params["version"] = storageType.version
                val userAgent = ApplicationUtil.getUserAgent(context)
                val iBaseRetrofitRepository = LoginApi.createApi()
                val nidUrl = "https://nid.naver.com/nidlogin.logout?" + params.toQueryString()
                // The asynchronous job receives the caller's cookie argument and
                // isClearUserSession, so it knows whether this call started a session clear.
                if (!isSync) {
                    CoroutineScope(
                        Dispatchers.IO + LoginExceptionHandler(result, callback)
                    ).launch {
                        logoutWithCallback(
                            callback,
                            efid,
                            iBaseRetrofitRepository,
                            nidUrl,
                            userAgent,
                            cookie,
                            this@LoginRequests,
                            result,
                            context,
                            isClearUserSession
                        )
                    }
                    return null
                } else {
                    // The synchronous branch fills result through logoutResponseCoroutine and then
                    // reaches the final return.
                    runBlocking {
                        logoutResponseCoroutine(
                            iBaseRetrofitRepository,
                            nidUrl,
                            userAgent,
                            cookie,
                            this@LoginRequests,
                            result,
                            context,
                            isClearUserSession,
                            efid
                        )
                    }
                }
            }.onFailure {
                if (!isSync && it is Exception && callback != null){
                    callback.onExceptionOccured(it)
                }
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + it.message)
            }
            return result
        }

        @JvmStatic
        fun requestRequestToken(
            context: Context,
            permissionLevel: Int,
            isSync: Boolean,
            callback: CommonConnectionCallBack?
        ): ResponseData? {
            val data = ResponseData()
            runCatching {
                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)
                val oAuthTokenSecretValue = "YOUR_OAUTH_CONSUMER_SECRET"
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                // permissionLevel is sent as its decimal text, so 2 becomes "2". Keys are inserted
                // in ascending byte order, from digit through use.
                params["digit"] = permissionLevel.toString()
                params["mode"] = MODE_REQ_REQ_TOKEN
                // A fixed literal that is written into the map as it stands and is not encoded
                // again here.
                params["oauth_callback"] =
                    "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish"
                params["oauth_consumer_key"] = "YOUR_OAUTH_CONSUMER_KEY"
                params["oauth_nonce"] = generateRandomString(20)
                params["oauth_signature_method"] = SIGNATURE_METHOD
                params["oauth_timestamp"] = timestamp
                params["use"] = "number"

                // No token secret is used, since this call asks for a new token.
                val signature = NidHmac.loginHmacSignature(
                    params.toQueryString(),
                    oAuthTokenSecretValue,
                    null
                )
                params["oauth_signature"] = signature
                val userAgent = ApplicationUtil.getUserAgent(context)
                val allNidCookie = NidCookieManager.getInstance().getAllNidCookie()
                val iBaseRetrofitRepository = LoginApi.createApi()
                val nidUrl = "https://nid.naver.com/naver.oauth?" + params.toQueryString()
                if (!isSync) {
                    // ResponseErrorHandler plays the same role for ResponseData that
                    // LoginExceptionHandler plays for LoginResult, with the same data and callback
                    // shared with the job.
                    CoroutineScope(
                        Dispatchers.IO + ResponseErrorHandler(data, callback)
                    ).launch {
                        OtnNumberFlowJob(
                            callback,
                            iBaseRetrofitRepository,
                            nidUrl,
                            userAgent,
                            allNidCookie,
                            data
                        ).run()
                    }
                    return null
                } else {
                    runBlocking {
                        otnNumberCallback(
                            data,
                            callback,
                            iBaseRetrofitRepository,
                            nidUrl,
                            userAgent,
                            allNidCookie,
                            this@LoginRequests
                        )
                    }
                    // The synchronous branch returns data after otnNumberCallback has filled it.
                    return data
                }
            }.onFailure {
                if (!isSync && it is Exception && callback != null){
                    callback.onExceptionOccured(it)
                }
                data.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + it.message)
            }
            return data
        }

        @JvmStatic
        fun refreshKeySending(
            context: Context,
            accessToken: String?,
            isSync: Boolean,
            refreshReason: String,
            timeout: Int = NidLoginDefine.TIMEOUT,
            callback: CommonConnectionCallBack?
        ): ResponseData? {
            // This method has no runCatching. An exception from these helpers or from the dispatch
            // reaches the caller instead of being recorded in responseData.
            val userAgent = ApplicationUtil.getUserAgent(context)
            var accessToken = accessToken
            // With no access token given, the full cookie text takes its place as the value passed
            // on to the refresh helpers.
            if (accessToken == null) {
                accessToken = NidCookieManager.getInstance().getAllNidCookie()
            }
            val nidPreferenceManager = NidLoginPreferenceManager
            // The previous request time is read before it is overwritten below, so the helpers
            // receive both the old time and the new one.
            val preTime = nidPreferenceManager.lastReqRefreshTime
            val now = System.currentTimeMillis()
            // Example: if the stored time is 1000 and the clock reads 1700500 ms, then preTime is
            // 1000 and nowSecond is 1700.
            val nowSecond = now / 1000

            val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)

            // isSync is passed as forceRefresh, so key sending can happen only on a synchronous
            // call.
            val keySendingState =
                KeySendingState(refreshReason, isSync)
            var reqKeyParam: String? = null
            // reqKeyParam stays null unless a pending key exists for an "sso" refresh. Only then
            // does the request carry sendingKey.
            if (keySendingState.isKeySendingReady()) {
                reqKeyParam = keySendingState.sendingKey
            }
            // The timeout argument goes to createApi, so this is the one request whose timeout the
            // caller can set. It defaults to NidLoginDefine.TIMEOUT.
            val iBaseRetrofitRepository = LoginApi.createApi(timeout)
            val result = LoginResult()
            val responseData = ResponseData()
            // The new time is stored before the request is sent, so a failed or still-pending
            // refresh also counts as the last request.
            nidPreferenceManager.lastReqRefreshTime = nowSecond
            if (isSync) {
                runBlocking {
                    // The synchronous helper fills responseData and result and receives
                    // keySendingState, so it can act on the pending key.
                    RefreshCookieLambda(
                        responseData,
                        result,
                        context,
                        keySendingState,
                        iBaseRetrofitRepository,
                        userAgent,
                        accessToken,
                        preTime,
                        nowSecond,
                        reqKeyParam,
                        refreshReason,
                        deviceId
                    )
                }
            } else {
                CoroutineScope(
                    Dispatchers.IO + ResponseErrorHandler(responseData, callback)
                ).launch {
                    // The asynchronous job gets the same inputs plus the callback. The caller
                    // receives null.
                    RefreshCookieFlowJob(
                        callback,
                        iBaseRetrofitRepository,
                        userAgent,
                        accessToken,
                        preTime,
                        nowSecond,
                        reqKeyParam,
                        refreshReason,
                        deviceId,
                        responseData,
                        result,
                        context
                    ).run()
                }
                return null
            }
            return responseData
        }

        @JvmStatic
        fun addOtpSerial(
            context: Context,
            serial: String?,
            otp: String?,
            deviceSerial: String?,
            accessToken: String?,
            tokenSecret: String?,
            isSync: Boolean, callback: CommonConnectionCallBack?
        ): ResponseData? {
            val data = ResponseData()
            runCatching {
                val locale = DeviceUtil.getLocale(context)
                val device_id = DeviceUtil.getUniqueDeviceId(context)
                val oauth_consumer_key = "YOUR_OAUTH_CONSUMER_KEY"
                val app_id = ApplicationUtil.getUniqueApplicationId(oauth_consumer_key, device_id)
                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)


                val oAuthTokenSecretValue = "YOUR_OAUTH_CONSUMER_SECRET"
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                params["app_id"] = app_id
                // device_id and locale are set directly, not through putIfNotEmpty, so a null
                // value stays in the map under its key. Keys are inserted in ascending byte order,
                // from app_id through version.
                params["device_id"] = device_id
                params["device_serial"] = deviceSerial
                params["locale"] = locale
                params["mode"] = MODE_OTPADD_XAUTH
                params["oauth_consumer_key"] = oauth_consumer_key
                params["oauth_nonce"] = generateRandomString(20)
                params["oauth_signature_method"] = SIGNATURE_METHOD
                params["oauth_timestamp"] = timestamp
                // The access token is URL-encoded for oauth_token, and tokenSecret below fills the
                // token-secret position of the signature.
                params["oauth_token"] = if (accessToken != null) accessToken.urlEncode() else null
                params["oauth_version"] = "1.0"
                params["os"] = osVersion
                params["serial"] = serial
                params["svc"] = NidLoginDefine.SVC
                params["userotp"] = otp
                params["version"] = storageType.version
                val signature = NidHmac.loginHmacSignature(
                    params.toQueryString(),
                    oAuthTokenSecretValue,
                    tokenSecret
                )
                params["oauth_signature"] = signature
                val userAgent = ApplicationUtil.getUserAgent(context)
                val allNidCookie = NidCookieManager.getInstance().getAllNidCookie()

                val iBaseRetrofitRepository = LoginApi.createApi()
                val nidUrl = "https://nid.naver.com/naver.oauth?" + params.toQueryString()
                // In asynchronous mode, RegisterOtpFlowJob fills data and reports through the
                // callback, and the method returns null.
                if (!isSync) {
                    CoroutineScope(
                        Dispatchers.IO + ResponseErrorHandler(data, callback)
                    ).launch {
                        RegisterOtpFlowJob(
                            callback,
                            iBaseRetrofitRepository,
                            nidUrl,
                            userAgent,
                            allNidCookie,
                            data
                        ).run()
                    }
                    return null
                } else {
                    // In synchronous mode, registerOtpCallback runs with both data and the
                    // callback before data is returned.
                    runBlocking {
                        registerOtpCallback(
                            data,
                            callback,
                            iBaseRetrofitRepository,
                            nidUrl,
                            userAgent,
                            allNidCookie,
                            this@LoginRequests
                        )
                    }
                    return data
                }
            }.onFailure {
                if (!isSync && it is Exception && callback != null){
                    callback.onExceptionOccured(it)
                }
                data.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + it.message)
            }
            return data
        }
    }

    /**
     * Tracks a key waiting in preferences to go out with an "sso" cookie refresh. sendingKey is
     * null until isKeySendingReady succeeds.
     */
    class KeySendingState(val refreshReason: String, val forceRefresh: Boolean) {
        var sendingKey: String? = null

        /**
         * Returns true only when the reason is "sso" in any letter case, forceRefresh is true and
         * the stored keySendingNow is neither null nor empty. It also copies that stored key into
         * sendingKey. Example: ("SSO", true) with a stored key gives true, but ("sso", false)
         * gives false and leaves sendingKey null.
         */
        fun isKeySendingReady(): Boolean {
            val nidPreferenceManager = NidLoginPreferenceManager
            if ("sso".equals(refreshReason, ignoreCase = true) && forceRefresh) {
                val keySendingNow = nidPreferenceManager.keySendingNow
                if (!keySendingNow.isNullOrEmpty()) {
                    sendingKey = keySendingNow
                    return true
                }
            }
            return false
        }

        /**
         * Moves the key from pending to done: keySendingDone receives sendingKey, and
         * keySendingNow is cleared. If isKeySendingReady never returned true, keySendingDone is
         * set to null.
         */
        fun completeKeySending() {
            val nidPreferenceManager = NidLoginPreferenceManager
            nidPreferenceManager.keySendingDone = sendingKey
            nidPreferenceManager.keySendingNow = null
        }
    }
}
