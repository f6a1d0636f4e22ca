/*
 * Wraps a NeloHttpRequest factory in a BaseRequest whose parsed result is the raw response body
 * inside a DefaultResponse. create is the entry point, bundling the collector URL and request body
 * into that factory.
 */
package com.naver.ads.internal

import com.naver.ads.network.DefaultResponse
import request.BaseRequest

internal class NeloRequest(
    requestFactory: NeloHttpRequest.NeloHttpRequestFactory
) : BaseRequest<DefaultResponse>(requestFactory, null) {
    override fun parseBody(body: String): DefaultResponse {
        return DefaultResponse(body)
    }

    companion object {
        @JvmStatic
        fun create(
            neloUrl: String,
            requestBody: String,
        ): NeloRequest {
            return NeloRequest(NeloHttpRequest.NeloHttpRequestFactory(
                neloUrl = neloUrl,
                requestBody = requestBody,
            ))
        }
    }
}
