/*
 * Turns an exception that escapes a general request coroutine into a ResponseDataStat on the
 * shared ResponseData. It then reports the exception to CommonExceptionNotifier in a fresh
 * main-dispatcher coroutine that is independent of the failing Job.
 */
package app.login2

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.api.model.ResponseData.ResponseDataStat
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

internal class ResponseErrorHandler(
    private val responseData: ResponseData,
    private val connectionCallBack: CommonConnectionCallBack?
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // Unlike the login handler, MalformedURLException maps to URL_ERROR here, and unmatched
        // exceptions map to EXCEPTION_FAIL. For example, SSLHandshakeException gives
        // NO_PEER_CERTIFICATE.
        val responseDataType = when (exception) {
            is MalformedURLException -> ResponseDataStat.URL_ERROR
            is SSLPeerUnverifiedException, is SSLProtocolException, is SSLKeyException, is SSLHandshakeException, is SSLException -> ResponseDataStat.NO_PEER_CERTIFICATE
            is SocketTimeoutException -> ResponseDataStat.CONNECTION_TIMEOUT
            is SocketException, is FileNotFoundException, is UnknownHostException -> ResponseDataStat.CONNECTION_FAIL
            else -> ResponseDataStat.EXCEPTION_FAIL
        }

        // mStat is set synchronously, before the notifier coroutine is launched.
        responseData.mStat = responseDataType
        CoroutineScope(Dispatchers.Main).launch {
            CommonExceptionNotifier(exception, connectionCallBack, null).invokeSuspend(Unit)
        }
    }
}
