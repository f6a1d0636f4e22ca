package com.naver.ads.internal.video

import ads.vast.model.VastParserListener
import com.naver.ads.video.vast.ResolvedVast

/**
 * Written from its caller (VastParserImpl.parse with useCache): keeps a parsed VAST in the
 * parser's disk cache under the source's key, then hands it on.
 */
internal class CachingListenerImpl(
    private val listener: VastParserListener,
    private val parser: VastParserImpl,
    private val key: String,
) : VastParserListener by listener {

    override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
        runCatching { parser.cache.put(key, resolvedVast) }
        listener.onParsedResolvedVast(resolvedVast)
    }
}
