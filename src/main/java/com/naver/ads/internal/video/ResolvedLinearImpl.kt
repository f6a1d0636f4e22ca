/*
 * Holds a Linear creative after its wrappers are merged. Its secondary constructor copies every
 * value from any ResolvedLinear except the media files, which it takes from its argument. The
 * media file pick uses it to keep the same creative with a filtered list of files. The three click
 * values are stored under short constructor names and exposed through the interface's URL-template
 * getters.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedIcon
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.raw.ClosedCaptionFile
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.InteractiveCreativeFile
import com.naver.ads.video.vast.raw.MediaFile
import com.naver.ads.video.vast.raw.Mezzanine
import com.naver.ads.video.vast.raw.Tracking
import com.naver.ads.video.vast.raw.UniversalAdId
import kotlinx.parcelize.Parcelize

/** A Linear creative after its wrappers are merged in (ResolvedLinearBuilder.create; written from that caller). */
@Parcelize
internal data class ResolvedLinearImpl(
    override val id: String?,
    override val adId: String?,
    override val sequence: Int?,
    override val apiFramework: String?,
    override val universalAdIds: List<UniversalAdId>,
    override val creativeExtensions: List<Extension>,
    override val trackingEvents: List<Tracking>,
    val clickThrough: String?,
    val clickTrackings: List<String>,
    val customClicks: List<String>,
    override val duration: Long,
    override val skipOffset: Long,
    override val mediaFiles: List<MediaFile>,
    override val mezzanine: Mezzanine?,
    override val interactiveCreativeFile: InteractiveCreativeFile?,
    override val closedCaptionFiles: List<ClosedCaptionFile>,
    override val icons: List<ResolvedIcon>,
) : ResolvedLinear {
    /** The same Linear with another list of media files (the media file pick). */
    constructor(linear: ResolvedLinear, mediaFiles: List<MediaFile>) : this(
        linear.id, linear.adId, linear.sequence, linear.apiFramework, linear.universalAdIds,
        linear.creativeExtensions, linear.trackingEvents, linear.clickThroughUrlTemplate,
        linear.clickTrackingUrlTemplates, linear.customClickUrlTemplates, linear.duration,
        linear.skipOffset, mediaFiles, linear.mezzanine, linear.interactiveCreativeFile,
        linear.closedCaptionFiles, linear.icons,
    )

    /**
     * These getters only forward to constructor properties. Because the short-named properties are
     * the ones in the constructor, they are what Parcelize writes and what the data class compares
     * in equals.
     */
    override val clickThroughUrlTemplate: String? get() = clickThrough
    override val clickTrackingUrlTemplates: List<String> get() = clickTrackings
    override val customClickUrlTemplates: List<String> get() = customClicks
}
