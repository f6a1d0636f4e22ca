package media

import ads.video.MimeType

/** Written from its callers (VastParser.PreOptimizationOptions, VastParserImpl): the media files a player can take. */
interface MediaOptions {
    /** The highest bitrate to pick, -1 for any. */
    val maxBitrateKbps: Int

    val mimeTypes: List<MimeType>
}
