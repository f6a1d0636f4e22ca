package request

import com.naver.ads.network.DefaultResponse
import deferred.tasks.CancellationToken

/** A call whose answer is kept as its raw body, e.g. an event tracker ping (written from AdCallFactory.createHttpRequest). */
class HttpRequestHolder(
    requestFactory: RequestPropertiesProvider.RequestFactory,
    cancellationToken: CancellationToken?,
    tags: Map<*, *>,
) : BaseRequest<DefaultResponse?>(requestFactory, cancellationToken, tags) {
    override fun parseBody(body: String): DefaultResponse? = DefaultResponse(body)
}
