/*
 * Read-only view of a finished batch that looks up images and parsed VASTs by the tags set on the
 * requests.
 */
package com.naver.gfpsdk.internal.mediation

import com.naver.ads.video.vast.ResolvedVast
import com.naver.gfpsdk.ScaledImage

internal data class ResourceResponse(
    val images: Map<String, ImageResponse>,
    val vasts: Map<String, ResolvedVast>,
) {
    fun getImageByTag(tag: String): ScaledImage? = images[tag]?.defaultImage

    fun getImageForDarkModeByTag(tag: String): ScaledImage? = images[tag]?.darkModeImage

    fun getVastByTag(tag: String): ResolvedVast? = vasts[tag]

    /**
     * Dark VASTs use a suffixed key, so tag "banner" reads "banner_dark".
     */
    fun getVastForDarkModeByTag(tag: String): ResolvedVast? = vasts[tag + "_dark"]
}
