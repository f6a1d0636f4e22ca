/*
 * Extension functions hand a request to RequestSender, either blocking for a response or enqueuing
 * it with a callback.
 */
package app.http

import ads.runtime.RequestSender

@JvmOverloads
internal fun HttpRequest.execute(timeoutMillis: Long = 0L): HttpResponse =
    RequestSender.execute(this, timeoutMillis)

internal fun HttpRequest.executeAsync(callback: HttpCallback) {
    RequestSender.enqueue(this, callback)
}
