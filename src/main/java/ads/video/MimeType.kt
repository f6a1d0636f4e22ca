package ads.video

import tracking.DeliveryType

/** Written from its callers (GfpVideoAdOptions, MediaDefaults): a media file's MIME type and how it is delivered. */
enum class MimeType(val value: String, val delivery: DeliveryType) {
    PROGRESSIVE_MP4("video/mp4", DeliveryType.PROGRESSIVE),
}
