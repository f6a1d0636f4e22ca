/*
 * The ad's price, with its currency and pricing model always given.
 */
package com.naver.ads.video.vast.raw

import android.os.Parcelable

interface Pricing : Parcelable {

    val currency: String

    val model: String

    val price: String?
}
