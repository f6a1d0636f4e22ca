/*
 * Holds eight required string fields sent as one JSON object; the @Json names map networkType,
 * platform and deviceModel to the capitalized keys NetworkType, Platform and DeviceModel.
 */
package com.navercorp.nid.nelo.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use NidNeloRequestBodyJsonAdapter, the adapter class in this
 * package.
 */
@JsonClass(generateAdapter = true)
internal data class NidNeloRequestBody(
    @Json(name = "projectName")
    val projectName: String,

    @Json(name = "projectVersion")
    val projectVersion: String,

    @Json(name = "body")
    val body: String,

    @Json(name = "uid")
    val uid: String,

    @Json(name = "idNo")
    val idNo: String,

    @Json(name = "NetworkType")
    val networkType: String,

    @Json(name = "Platform")
    val platform: String,

    @Json(name = "DeviceModel")
    val deviceModel: String
)
