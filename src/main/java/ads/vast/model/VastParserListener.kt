package ads.vast.model

import ads.video.LoadException
import android.net.Uri
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import tracking.AdWrapper
import tracking.Vast

/**
 * Hears a VastParser's result (written from its callers: VastParserImpl, VideoAdsLoaderImpl,
 * ResourceLoader). Every fetch of a document and every parsed document is told too; those
 * callbacks do nothing unless overridden.
 */
interface VastParserListener {
    fun onParsedResolvedVast(resolvedVast: ResolvedVast)

    fun onFailedToParse(error: LoadException, extensions: List<Extension>)

    fun onRequestStarted(uri: Uri, depth: Int, wrapper: AdWrapper?) = Unit

    fun onResponseReceived(uri: Uri, depth: Int, duration: Long) = Unit

    fun onParsed(vast: Vast, uri: Uri?, depth: Int) = Unit
}
