/*
 * Immutable record of one media file's URL, bitrate, dimensions, MIME type, delivery and kbps cap.
 */
package ads.vast.model

import tracking.DeliveryType

internal data class ResolvedAdMediaInfo(
    val mediaUrl: String,
    val mediaBitrate: Int,
    val mediaWidth: Int,
    val mediaHeight: Int,
    val mediaType: String,
    val mediaDelivery: DeliveryType?,
    val maxBitrateKbps: Int
)
