/*
 * The ad server that served a VAST ad, by name and version.
 */
package com.naver.ads.video.vast.raw

import android.os.Parcelable

interface AdSystem : Parcelable {

    val adServerName: String?

    val version: String?
}
