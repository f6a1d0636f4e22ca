/*
 * One playable file of a linear creative. Its URI, MIME type, bitrate and size are always given,
 * and its other attributes may be null.
 */
package com.naver.ads.video.vast.raw

import android.os.Parcelable

import tracking.DeliveryType
import tracking.MediaType

interface MediaFile : Parcelable {
    val id: String?

    val uri: String

    val type: String

    val bitrate: Int

    val minBitrate: Int?

    val maxBitrate: Int?

    val width: Int

    val height: Int

    val scalable: Boolean?

    val maintainAspectRatio: Boolean?

    val fileSize: Int?

    val codec: String?

    val delivery: DeliveryType?

    val apiFramework: String?

    val mediaType: MediaType
}
