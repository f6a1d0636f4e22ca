package app.http

/** Written from its callers (RequestSender.enqueue, HttpRequest.executeAsync): hears how a sent request ended. */
internal interface HttpCallback {
    fun onResponse(request: HttpRequest, response: HttpResponse)

    fun onFailure(request: HttpRequest, exception: Exception)
}
