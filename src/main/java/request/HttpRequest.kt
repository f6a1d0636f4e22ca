package request

import com.naver.ads.network.raw.HttpRequestProperties
import deferred.tasks.CancellationToken
import deferred.tasks.DeferredTasks
import deferred.tasks.Task

/** A plain HTTP call whose properties are known up front (written from its caller, AdCallFactory.createHttpRequest). */
object HttpRequest {
    /** Hands the given properties to each call it makes. */
    class HttpRequestPropertiesProvider(
        private val properties: HttpRequestProperties,
    ) : RequestPropertiesProvider.RequestFactory {
        override fun create(cancellationToken: CancellationToken?): RequestPropertiesProvider =
            object : RequestPropertiesProvider {
                override fun getRequestProperties(): Task<HttpRequestProperties> = DeferredTasks.completed(properties)
            }
    }
}
