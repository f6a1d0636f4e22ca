/*
 * Serializable response holding a location code and banner type, either of which may be null.
 */
package com.nhn.android.naverdic.core.data.api.response.dst

import kotlinx.serialization.Serializable

@Serializable
data class BannerLocationDTO (
    val locationCode: String?,
    val bannerType: String?,
)
