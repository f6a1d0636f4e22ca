/*
 * Runs a web-browser login with a token on the IO dispatcher and exposes the outcome as two pieces
 * of state. loginCompleted starts false and is posted true when the attempt ends, whether the call
 * returned a result, returned null or threw. A non-null result is first handed to
 * NidLoginProcess.handleFindIdLogin. Failures become a network toast for UnknownHostException and
 * an error report otherwise.
 */
package webbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.browser.BrowserApiModule
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.nelo.NidNelo
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login3.WebBrowserLoginUseCase
import com.navercorp.nid.login.R

/**
 * Login flow state: run a login with getLoginResult, observe isLoginCompleted, then read
 * isLoginSuccess once it emits true.
 */
internal class WebBrowserViewModel : ViewModel() {

    private val loginRepository = WebBrowserLoginUseCase(BrowserApiModule.createApi())

    /**
     * Seeded with false so observers get a value before any login runs; it is only ever posted
     * true, so a second getLoginResult does not emit false again.
     */
    private val loginCompleted = MutableLiveData<Boolean>().apply {
        value = false
    }

    /**
     * Written on the IO dispatcher and read through isLoginSuccess.
     */
    private var loginSuccess: Boolean = false

    fun getLoginResult(loginToken: String) {
        // Logs only whether the token is non-empty, not the token itself.
        NidLog.d(TAG, """
            getLoginResult()
            loginToken received : ${loginToken.isNotEmpty()}
        """.trimIndent())

        viewModelScope.launch(Dispatchers.IO) {
            // Any exception thrown by loginWithWebBrowser ends up in the onFailure branch instead
            // of escaping the coroutine.
            runCatching {
                loginRepository.loginWithWebBrowser(loginToken)
            }.onSuccess { loginResult ->
                    NidLog.d(TAG, """
                    getLoginResult()
                    loginResult received : ${loginResult != null}
                """.trimIndent())

                if (loginResult == null) {
                    loginSuccess = false
                } else {
                    // Called for every non-null result, whether or not it reports success.
                    NidLoginProcess.handleFindIdLogin(loginResult)

                    NidLog.d(TAG, "isLoginSuccess : ${loginResult.isLoginSuccess}")
                    if (loginResult.isLoginSuccess) {
                        loginSuccess = loginResult.isLoginSuccess
                    }
                }
                loginCompleted.postValue(true)

            }.onFailure {
                it.printStackTrace()

                loginCompleted.postValue(true)
                loginSuccess = false

                handleError(it)
            }
        }
    }

    private fun handleError(throwable: Throwable) {
        // An unresolved host is shown to the user as a network-unavailable toast and not reported;
        // any other throwable goes to NidNelo.error.
        if (throwable is UnknownHostException) {
            NidAppContext.toast(R.string.nid_network_not_available_dialog_message)
            return
        }

        NidNelo.error( "NidWebBrowserViewModel::errorHandling()", throwable)
    }

    fun isLoginSuccess(): Boolean {
        return loginSuccess
    }

    /**
     * Exposed as read-only LiveData, so only this class can post to it.
     */
    fun isLoginCompleted(): LiveData<Boolean> {
        return loginCompleted
    }

    companion object {
        const val TAG: String = "NidWebBrowserViewModel"
    }

}
