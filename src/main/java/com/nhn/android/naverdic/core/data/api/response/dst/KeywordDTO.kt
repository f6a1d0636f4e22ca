/*
 * Serializable response tying a location code and keyword to a nullable list of banner ids.
 */
package com.nhn.android.naverdic.core.data.api.response.dst

import kotlinx.serialization.Serializable

@Serializable
data class KeywordDTO(
    val locationCode: String?,
    val keyword: String?,
    val bannerIds: List<Int>?,
)
