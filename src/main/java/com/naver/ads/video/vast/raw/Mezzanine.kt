/*
 * The mezzanine file of a linear creative. Unlike MediaFile, its URI may be null, while its
 * delivery type is always given.
 */
package com.naver.ads.video.vast.raw

import android.os.Parcelable

import tracking.DeliveryType
import tracking.MediaType

interface Mezzanine : Parcelable {

    val id: String?

    val uri: String?

    val delivery: DeliveryType

    val type: String

    val width: Int

    val height: Int

    val fileSize: Int?

    val codec: String?

    val mediaType: MediaType
}
