/*
 * Holds a NonLinear creative after its wrappers are merged. The id and the three click values are
 * stored under their own constructor names. Getters then expose them under the ResolvedNonLinear
 * names.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedNonLinear
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.StaticResource
import com.naver.ads.video.vast.raw.Tracking
import com.naver.ads.video.vast.raw.UniversalAdId
import kotlinx.parcelize.Parcelize

/** A NonLinear creative after its wrappers are merged in (ResolvedNonLinearCreative.create; written from that caller). */
@Parcelize
internal data class ResolvedNonLinearImpl(
    val creativeId: String?,
    override val adId: String?,
    override val sequence: Int?,
    override val apiFramework: String?,
    override val universalAdIds: List<UniversalAdId>,
    override val creativeExtensions: List<Extension>,
    override val trackingEvents: List<Tracking>,
    val clickThrough: String?,
    val clickTrackings: List<String>,
    val customClicks: List<String>,
    override val width: Int?,
    override val height: Int?,
    override val expandedWidth: Int?,
    override val expandedHeight: Int?,
    override val scalable: Boolean?,
    override val maintainAspectRatio: Boolean?,
    override val minSuggestedDuration: Long,
    override val staticResources: List<StaticResource>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
) : ResolvedNonLinear {
    /**
     * id forwards to creativeId, so creativeId is the property that data-class equality, copy and
     * Parcelize work on.
     */
    override val id: String? get() = creativeId
    override val clickThroughUrlTemplate: String? get() = clickThrough
    override val clickTrackingUrlTemplates: List<String> get() = clickTrackings
    override val customClickUrlTemplates: List<String> get() = customClicks
}
