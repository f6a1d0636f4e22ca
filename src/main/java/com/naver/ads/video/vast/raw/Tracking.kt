/*
 * The URL tracked for one VAST event, with an optional offset.
 */
package com.naver.ads.video.vast.raw

import android.os.Parcelable

import tracking.VastEvent

interface Tracking : Parcelable {

    val event: VastEvent

    val url: String

    val offset: String?
}
