package media

import ads.video.MimeType

/** Written from its caller (VastParser.PreOptimizationOptions): the MIME types picked when none are given. */
object MediaDefaults {
    @JvmStatic
    fun defaultMimeTypes(): List<MimeType> = listOf(MimeType.PROGRESSIVE_MP4)
}
