package ads.video

/**
 * Written from its callers (the media file pick and the bitrate ordering): which media files a
 * video ad may play, by MIME type and highest bitrate.
 */
interface RenderingOptions {
    val maxBitrateKbps: Int
    val mimeTypes: List<MimeType>
}
