/*
 * A linear creative: it adds a duration, a skip offset and icons to ResolvedCreative, along with
 * the files it can be played from (media files, mezzanine, captions and an interactive file).
 */
package com.naver.ads.video.vast

import com.naver.ads.video.vast.raw.ClosedCaptionFile
import com.naver.ads.video.vast.raw.InteractiveCreativeFile
import com.naver.ads.video.vast.raw.MediaFile
import com.naver.ads.video.vast.raw.Mezzanine

/**
 * VAST Linear creative 에 대한 SDK 내부 표현.
 */
interface ResolvedLinear : ResolvedCreative {

    val duration: Long

    val skipOffset: Long

    val icons: List<ResolvedIcon>

    val mediaFiles: List<MediaFile>

    val closedCaptionFiles: List<ClosedCaptionFile>

    val mezzanine: Mezzanine?

    val interactiveCreativeFile: InteractiveCreativeFile?
}
