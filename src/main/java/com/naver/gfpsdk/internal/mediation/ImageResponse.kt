/*
 * Holds the default scaled image and an optional dark-mode image, null when absent.
 */
package com.naver.gfpsdk.internal.mediation

import com.naver.gfpsdk.ScaledImage

internal data class ImageResponse internal constructor(
    val defaultImage: ScaledImage,
    val darkModeImage: ScaledImage? = null
)
