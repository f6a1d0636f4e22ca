/*
 * Bundles request properties and arbitrary tags with an optional cancellation token held by the
 * CancellationTokenHolder base.
 */
package app.http

import com.naver.ads.network.raw.HttpRequestProperties
import deferred.tasks.CancellationToken
import deferred.tasks.CancellationTokenHolder

class HttpRequest @JvmOverloads constructor(
    val properties: HttpRequestProperties,
    val tags: Map<Any, Any> = mapOf(),
    token: CancellationToken? = null
) : CancellationTokenHolder(token)
