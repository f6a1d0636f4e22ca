package com.naver.gfpsdk.internal.mediation

import com.naver.gfpsdk.ScaledImage

/**
 * Only this module creates instances; darkModeImage is optional.
 */
internal data class ImageResponse(
    val defaultImage: ScaledImage,
    val darkModeImage: ScaledImage? = null
)
