/*
 * Serializable response grouping nullable BannerDTO entries under a location code, with no keyword
 * field.
 */
package com.nhn.android.naverdic.core.data.api.response.dst

import api.response.dst.BannerDTO
import kotlinx.serialization.Serializable

@Serializable
data class NonKeywordContentDTO(
    val locationCode: String?,
    val banners: List<BannerDTO>?
)
