package ads.vast.model

import androidx.annotation.WorkerThread
import com.naver.ads.internal.video.VastParserImpl
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.vast.ResolvedVast
import ads.video.LoadException
import media.MediaDefaults
import media.MediaOptions
import ads.video.MimeType

/**
 * Interface for parsing VAST raw XML and convert it to [ResolvedVast].
 *
 */
interface VastParser {

    /**
     * Parse {@link VastRequestSource} raw XML and convert it to [ResolvedVast] and provide result as { [VastParserListener] }.
     */
    fun parse(source: VastRequestSource, options: VastRequestOptions, listener: VastParserListener)

    /**
     * Parse {@link VastRequestSource} raw XML and returns [ResolvedVast].
     *
     * @throws LoadException     if the request or parse failed
     */
    @Throws(LoadException::class)
    @WorkerThread
    fun parseAsync(source: VastRequestSource, options: VastRequestOptions): ResolvedVast

    /**
     * Unlike the listener-only overload, this one takes the caller's own statement of whether it
     * is on the main thread and may throw LoadException.
     */
    @Throws(LoadException::class)
    fun parse(
        source: VastRequestSource,
        options: VastRequestOptions,
        listener: VastParserListener,
        isMainThread: Boolean
    )

    /**
     * Factory for [VastParser] instances.
     */
    companion object ParserFactory {
        /**
         * Create [VastParser] with [MediaOptions].
         *
         * @param mediaOptions media options passed to the created parser
         * @return [VastParser] instances
         */

        @JvmStatic
        fun create(mediaOptions: MediaOptions? = null): VastParser {
            // A null mediaOptions is passed through unchanged, and it is also the default when no
            // argument is given.
            return VastParserImpl(mediaOptions = mediaOptions)
        }
    }

    /**
     * [MediaOptions] holding the maximum bitrate and the accepted mime types.
     */
    data class PreOptimizationOptions(
        override val maxBitrateKbps: Int = -1,
        override val mimeTypes: List<MimeType> = MediaDefaults.defaultMimeTypes()
    ) : MediaOptions
}
