package media

import ads.video.RenderingOptions

/**
 * Written from its callers (VastParser.PreOptimizationOptions, VastParserImpl): the media files a
 * player can take (highest bitrate, -1 for any, and MIME types), as the media-file pick's
 * rendering options.
 */
interface MediaOptions : RenderingOptions
