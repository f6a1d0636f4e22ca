/*
 * Runs passkey sign-in, passkey creation and an eligibility check, and exposes their outcomes as
 * LiveData. Each flow runs as a coroutine in a scope whose exception handler turns any thrown
 * error into an integer code on the error stream, so results and failures arrive on separate
 * observables. Sign-in fetches a request, converts it to a credential option, gets a credential
 * through the activity context and verifies it. Creation does the same with a registration request
 * and then enrollment. A successful flow stores a success record, which canUsePasskey later reads;
 * parseIntent must run before isAfterJoin() is read, since only it sets that flag.
 */
package passkey3

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.nid.NidSdk
import com.navercorp.nid.log.NidLog
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidSystemInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import app.login3.DualLoginRepository
import app.logindata.LoginLocalDataSource
import nid.login.feature.NidLoginFeatureModule
import passkey.usecase.CreatePasskeyCredentialUseCase
import passkey.usecase.EnrollPasskeyCredentialUseCase
import passkey.usecase.FetchAuthenticationRequestJsonUseCase
import passkey.usecase.FetchRegistrationRequestJsonUseCase
import passkey.usecase.GetPasskeyCredentialUseCase
import passkey.usecase.GetPasskeyEligibilityUseCase
import passkey.usecase.GetPublicKeyCredentialOptionUseCase
import passkey.usecase.GetPublicKeyCredentialRequestUseCase
import passkey.usecase.PasskeySuccessRecordUseCase
import passkey.usecase.VerifyCredentialUseCase
import passkey2.PasskeyErrorCode
import passkey2.PasskeyException
import nid.passkey.VerifyCredentialResult
import device.LoginEntryPoint
import java.net.UnknownHostException

class PasskeyViewModel : ViewModel() {

    companion object {
        const val TAG = "PasskeyViewModel"
    }

    private val loginManager by lazy {
        DualLoginRepository(LoginLocalDataSource())
    }

    private val passkeyRepositoryLazy = lazy {
        NidLoginFeatureModule.createPasskeyRepository()
    }
    /**
     * Each use case reads passkeyRepositoryLazy.value while it is being constructed, so the
     * repository is created together with the view model and all these use cases share that one
     * instance.
     */
    private val credentialOptionsRepository = FetchRegistrationRequestJsonUseCase(passkeyRepositoryLazy.value)
    private val requestMapper = GetPublicKeyCredentialRequestUseCase(passkeyRepositoryLazy.value)
    private val credentialAuthenticator = CreatePasskeyCredentialUseCase(passkeyRepositoryLazy.value)
    private val authRequestBuilder = EnrollPasskeyCredentialUseCase(passkeyRepositoryLazy.value)
    private val registerRequestBuilder = FetchAuthenticationRequestJsonUseCase(passkeyRepositoryLazy.value)
    private val passkeyCreator = GetPublicKeyCredentialOptionUseCase(passkeyRepositoryLazy.value)
    private val passkeyRegistrar = GetPasskeyCredentialUseCase(passkeyRepositoryLazy.value)
    private val credentialManagerClient = VerifyCredentialUseCase(passkeyRepositoryLazy.value)

    private val authSuccessState = MutableLiveData<Int>()
    /**
     * Exceptions from coroutines launched here end in this handler, and the flow stops at the
     * failing step, so its result LiveData gets no post. Example: UnknownHostException maps to the
     * network-error code, PasskeyException keeps its own code, and anything else becomes -1.
     */
    private val scopeWithHandler = viewModelScope + CoroutineExceptionHandler { _, e ->
        NidNelo.error(TAG, e)

        val errorCode =
            if (e is PasskeyException) {
                e.code
            } else if (e is UnknownHostException) {
                PasskeyErrorCode.PASSKEY_NETWORK_ERROR_WHEN_AUTHENTICATION.code
            } else {
                -1
            }
        // postValue lets the handler deliver the code from whatever thread the failure ran on.
        authSuccessState.postValue(errorCode)
    }

    private val registerSuccessState = MutableLiveData<Boolean>()
    private val registerResultState = MutableLiveData<VerifyCredentialResult>()

    private var hasPendingRegistration = false

    /**
     * Set only from the launching intent in parseIntent, and defaults to false.
     */
    private var isAfterJoin: Boolean = false

    private val eligibilityChecker = GetPasskeyEligibilityUseCase(passkeyRepositoryLazy.value)
    private val passkeyPreference = PasskeySuccessRecordUseCase(passkeyRepositoryLazy.value)

    fun authByPasskey(activityContext: Context) {
        NidLog.d(TAG, "authByPasskey()")
        scopeWithHandler.launch {
            // The same authentication request JSON feeds both the option conversion and the
            // verification, so the credential is verified against the request that produced it.
            val authRequest = registerRequestBuilder.fetchAuthenticationRequestFromSdk()
            val authOptions = passkeyCreator.toCredentialOption(authRequest)
            val authResult = passkeyRegistrar.getPasskeyCredential(activityContext, authOptions)
            val result = credentialManagerClient.verifyFromSdk(
                authenticationRequestJson = authRequest,
                credentialResponse = authResult,
            )

            // Only a successful verification writes the success record, but the result is posted
            // either way, so getRegisterResult observers see both outcomes.
            if (result.isSuccessful()) {
                savePasskeyPreference(true)
            }
            registerResultState.postValue(result)
        }
    }

    fun createPasskey(activityContext: Context) {
        NidLog.d(TAG, "createPasskey()")
        scopeWithHandler.launch {
            val originRequest = credentialOptionsRepository.fetchRegistrationRequestFromSdk()
            val mappedRequest = requestMapper.toCredentialRequest(originRequest)
            val request = credentialAuthenticator.createCredential(activityContext, mappedRequest)
            // Enrollment receives originRequest, not the mapped request, together with the created
            // credential.
            val result = authRequestBuilder.enrollFromSdk(originRequest, request)

            if (result.isSuccess) {
                savePasskeyPreference(true)
            }
            // Posts false when enrollment did not succeed, while thrown errors reach the error
            // code stream instead.
            registerSuccessState.postValue(result.isSuccess)
        }
    }

    fun canUsePasskey(): Boolean = passkeyPreference.fetchSucceed()

    /**
     * Returns the creation result stream, whereas the sign-in result is read through
     * getRegisterResult.
     */
    fun getAuthSuccess(): LiveData<Boolean> = registerSuccessState

    fun getErrorCode(): LiveData<Int> = authSuccessState

    /**
     * Checks run in order, and each failed one calls callback with false and returns: device lock,
     * API level 28 or higher, then bridge permission. After-join callers skip the environment, SNS
     * and referrer checks and go straight to the server. If a server call throws, the callback is
     * not called and the error stream gets the mapped code.
     */
    fun checkPasskeyEligibility(
        entryPoint: LoginEntryPoint = LoginEntryPoint("undefined"),
        isAfterJoin: Boolean = false,
        callback: (Boolean) -> Unit,
    ) {
        NidNelo.info(
            TAG,
            """
            getPasskeyEligibility()
            isAfterJoin: $isAfterJoin
            referrer: ${entryPoint.referrer}
        """.trimIndent(),
        )

        if (!NidSystemInfo.isDeviceLocked()) {
            NidNelo.info(TAG, "getPasskeyEligibility()\nisDeviceLocked: false")
            callback(false)
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            NidNelo.info(TAG, "getPasskeyEligibility()\nAndroid Api is under 28")
            callback(false)
            return
        }
        if (!NidSdk.isPasskeyBridgeAllowed()) {
            NidNelo.info(TAG, "getPasskeyEligibility()\nisPasskeyBridgeAllowed: false")
            callback(false)
            return
        }
        // This is the parameter, which shadows the field set by parseIntent.
        if (isAfterJoin) {
            scopeWithHandler.launch {
                val result = eligibilityChecker.getEligibilityAfterJoin()
                callback(result.isEligible())
            }
            return
        }

        if (!loginManager.isSameLoginEnvironment()) {
            NidNelo.info(TAG, "getPasskeyEligibility()\nisSameLoginEnvironment: false")
            callback(false)
            return
        }

        // A last login attempt of type SNS_LOGIN rules out the after-login prompt.
        val lastTryLoginType = loginManager.getLastTryLoginType()
        if (lastTryLoginType == LoginType.SNS_LOGIN) {
            NidNelo.info(
                TAG,
                """
                getPasskeyEligibility()
                lastTryLoginType : $lastTryLoginType
            """.trimIndent(),
            )
            callback(false)
            return
        }

        // 패스키를 노출할 진입점 리스트 (검색 앱에서만 화이트리스팅을 진행합니다.)
        val permittedReferrer = listOf("my_profile_info", "naver_app_settings", "my")
        if (AppUtil.isNaverSearchApp() && !permittedReferrer.contains(entryPoint.referrer)) {
            val message = """
                getPasskeyEligibility()
                referrer: ${entryPoint.referrer}
                not contained in whitelist: $permittedReferrer
            """.trimIndent()
            NidNelo.info(TAG, message)
            callback(false)
            return
        }

        // Reached only when every synchronous check has passed.
        scopeWithHandler.launch {
            val result = eligibilityChecker.getEligibilityAfterLogin()
            callback(result.isEligible())
        }
    }

    fun hasPendingRegistrationFlag(): Boolean = hasPendingRegistration

    fun getRegisterResult(): LiveData<VerifyCredentialResult> = registerResultState

    fun isAfterJoin(): Boolean = isAfterJoin

    fun markPendingRegistration() {
        hasPendingRegistration = true
    }

    /**
     * Writes through the same success record use case that canUsePasskey reads back.
     */
    fun savePasskeyPreference(flag: Boolean) {
        passkeyPreference.updateSucceed(flag)
    }

    /**
     * A null intent leaves the flag as it was, while a missing extra resets it to false.
     */
    fun parseIntent(intent: Intent?) {
        if (intent == null) return
        isAfterJoin = intent.getBooleanExtra("is_after_join", false)
    }
}
