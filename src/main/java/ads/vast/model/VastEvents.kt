/*
 * Top-level callbacks that take a VastParserListener plus request or parse details; each has an
 * empty body and ignores every argument.
 */
package ads.vast.model

import android.net.Uri
import tracking.AdWrapper
import tracking.Vast

fun onRequestFailed(
    @Suppress("UNUSED_PARAMETER") listener: VastParserListener,
    @Suppress("UNUSED_PARAMETER") uri: Uri,
    @Suppress("UNUSED_PARAMETER") statusCode: Int,
    @Suppress("UNUSED_PARAMETER") duration: Long
) {
    // Default empty
}

/**
 * A null raw response is accepted and ignored like the other arguments.
 */
fun onRequestCompleted(
    @Suppress("UNUSED_PARAMETER") listener: VastParserListener,
    @Suppress("UNUSED_PARAMETER") uri: Uri,
    @Suppress("UNUSED_PARAMETER") statusCode: Int,
    @Suppress("UNUSED_PARAMETER") vastRawResponse: AdWrapper?
) {
    // Default empty
}

/**
 * Here the requesting Uri may be null, unlike the Uri in the request callbacks.
 */
fun onVastRawLoaded(
    @Suppress("UNUSED_PARAMETER") listener: VastParserListener,
    @Suppress("UNUSED_PARAMETER") rawVast: Vast,
    @Suppress("UNUSED_PARAMETER") vastRequestingUri: Uri?,
    @Suppress("UNUSED_PARAMETER") statusCode: Int
) {
    // Default empty
}
