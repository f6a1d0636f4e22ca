/*
 * Holds one image asset under a key, with an optional link.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw

import com.naver.gfpsdk.ScaledImage
import com.naver.gfpsdk.internal.services.adcall.NativeData
import com.naver.gfpsdk.internal.services.adcall.Style

/**
 * Only key and image must be given; link, dark-mode image, alt text and style default to null.
 */
internal data class ImageResource(
    override val key: String,
    override val link: NativeData.Link? = null,
    val image: ScaledImage,
    val imageForDarkMode: ScaledImage? = null,
    val altText: String? = null,
    val style: Style? = null
) : LinkableResource
