package confidentid

import com.navercorp.nid.login.network.model.CheckConfidentIdDto

/**
 * Callback of the confident-ID check of `app.login2.LoginRepository.checkConfidentIds`, written
 * from its callers: the start, the server's answer and a failure.
 */
interface ConfidentIdCallback {
    fun onRequestStart(ids: List<String>)

    fun onResult(result: CheckConfidentIdDto?)

    fun onExceptionOccured(e: Throwable)
}
