/*
 * Keeps the login referrer for a login-info screen and starts refreshes of the simple-login ID
 * list. parseIntent overrides the default "login_info" referrer from the intent.
 * updateSimpleLoginIdList runs SimpleIdListCoroutine for a device ID in viewModelScope, where an
 * uncaught throwable is logged to NidNelo instead of being rethrown.
 */
package app.login.modal

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.nelo.NidNelo

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import provider.LoginInfoRepositoryHolder

import usecase.RsaIdUseCase
import usecase.SimpleIdUseCase

class NidLoginInfoActivityViewModel(
) : ViewModel() {
    /**
     * Each use case gets its repository from its own call to
     * LoginInfoRepositoryHolder.provideRepository.
     */
    private val simpleIdRepository = SimpleIdUseCase(LoginInfoRepositoryHolder.provideRepository())
    private val rsaIdRepository = RsaIdUseCase(LoginInfoRepositoryHolder.provideRepository())
    // 현재 간편인증 ID 리스트 갱신 여부
    private val _loading = MutableLiveData<Boolean>(false)

    fun getLoading(): LiveData<Boolean> = _loading

    private var loginReferrer = "login_info"

    /**
     * Logs any uncaught throwable from the refresh coroutine under this class's TAG and does
     * nothing else. In particular, it does not reset _loading.
     */
    private class NidLoginInfoExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, throwable: Throwable) {
            NidNelo.error(TAG, throwable)
        }
    }

    private val exceptionHandler = NidLoginInfoExceptionHandler()

    fun getLoginReferrer() = loginReferrer

    fun setLoginReferrer(referrer: String) {
        loginReferrer = referrer
    }

    fun parseIntent(intent: Intent) {
        // A missing extra keeps the current referrer rather than clearing it.
        intent.getStringExtra("login_referrer")?.run { loginReferrer = this }
        NidLog.d(TAG, """
            parseIntent()
            loginReferrer: $loginReferrer
        """.trimIndent())
    }

    /**
     * Each call launches a new coroutine and calls are not merged, so two quick calls run two
     * refreshes side by side.
     */
    fun updateSimpleLoginIdList(deviceId: String) {
        viewModelScope.launch(exceptionHandler) {
            SimpleIdListCoroutine(deviceId)
        }
    }

    companion object {
        private const val TAG = "NidLoginInfoActivityViewModel"
    }
}
