package ads.vast.model

import com.naver.ads.video.vast.raw.StaticResource

/**
 * Interface for accessing VAST [Resource]s.
 *
 */
interface VastResources {
    /**
     * Returns list of Static VAST [StaticResource]s.
     */

    val staticResources: List<StaticResource>

    /**
     * Returns list of HTML resources.
     */
    val htmlResources: List<String>

    /**
     * Returns list of IFrame resources.
     */
    val iFrameResources: List<String>

    /**
     * Each subtype has a fixed priority: Html 1.2, then IFrame 1.0, then Image 0.8.
     */
    sealed class Resource(
        open val value: String,
        val priority: Double
    ) {

        /**
         * [Resource] implementation for HTML.
         */
        data class Html(override val value: String) : Resource(value, HTML_RESOURCE_PRIORITY)

        /**
         * [Resource] implementation for IFrame.
         */
        data class IFrame(override val value: String) : Resource(value, IFRAME_RESOURCE_PRIORITY)

        /**
         * [Resource] implementation for image.
         */
        data class Image(override val value: String) : Resource(value, IMAGE_RESOURCE_PRIORITY)

        // Keep these values in line with the list above; changing one changes how the resource
        // kinds rank against each other.
        private companion object {
            // Priority Info
            // 1.2 - Html
            // 1.0 - IFrame
            // 0.8 - Image

            private const val IMAGE_RESOURCE_PRIORITY = 0.8
            private const val HTML_RESOURCE_PRIORITY = 1.2
            private const val IFRAME_RESOURCE_PRIORITY = 1.0
        }
    }
}
