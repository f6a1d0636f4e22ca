package nid.login.cookie

import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.nelo.NidNelo
import nid.login.repository.BCookieRepository
import java.net.URLEncoder
import java.util.concurrent.CancellationException

/**
 * Holds the repository instance and delegates the task to it.
 *
 */
class BCookieRepositoryHolder(val repository: BCookieRepository) {

    /**
     * A convenience method for [BCookieRepository.getBCookie] which corresponds
     * for the method definition for Java.
     *
     */
    internal suspend fun fetchBCookie() {
        val serviceUrl = "client://${NaverLoginSdk.getServiceCode()}.android"
        // Falls back to the unencoded URL when encoding fails.
        val urlWithUTF8 = runCatching { URLEncoder.encode(serviceUrl, "EUC_KR") }.getOrDefault(serviceUrl)
        // Any failure from the repository call other than cancellation is logged and swallowed,
        // so this method only throws to callers when cancelled.
        try {
            repository.getBCookie(urlWithUTF8)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            NidNelo.error("GetBCookie", "fromJava()", Exception(e))
        }
    }

}
