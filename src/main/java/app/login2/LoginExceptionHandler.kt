/*
 * Turns an exception that escapes a login coroutine into a login result code, then reports it on
 * the main thread. Because the handler is a coroutine context element, it runs when an uncaught
 * exception reaches the scope that holds it. It first writes the code into the shared LoginResult,
 * then starts a separate main-dispatcher coroutine that gives the exception and callback to
 * LoginExceptionNotifier.
 */
package app.login2

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import java.io.FileNotFoundException
import java.net.MalformedURLException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoginExceptionHandler(
    private val loginResult: LoginResult,
    private val connectionCallBack: NaverLoginConnectionCallBack?
) : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // The first matching branch wins, and every SSLException subtype maps to
        // NO_PEER_CERTIFICATE. For example, UnknownHostException gives CONNECTION_FAIL, while
        // IllegalStateException falls through to UNKNOWN_FAIL.
        val loginResultType = when (exception) {
            is MalformedURLException -> LoginResultType.CONNECTION_FAIL
            is SSLPeerUnverifiedException, is SSLProtocolException, is SSLKeyException, is SSLHandshakeException, is SSLException -> LoginResultType.NO_PEER_CERTIFICATE
            is SocketTimeoutException -> LoginResultType.CONNECTION_TIMEOUT
            is SocketException, is FileNotFoundException, is UnknownHostException -> LoginResultType.CONNECTION_FAIL
            else -> LoginResultType.UNKNOWN_FAIL
        }

        // The code is written on the handling thread, before the notification is even launched.
        loginResult.setLoginResultCode(loginResultType)
        // The new scope has its own Job, so the cancellation of the failing coroutine does not
        // affect the notification.
        CoroutineScope(Dispatchers.Main).launch {
            LoginExceptionNotifier(exception, connectionCallBack, null).invokeSuspend(Unit)
        }
    }
}
