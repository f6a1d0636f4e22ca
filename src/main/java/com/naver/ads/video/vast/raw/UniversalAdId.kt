/*
 * A creative's universal ad id: its registry and its values.
 */
package com.naver.ads.video.vast.raw

import android.os.Parcelable

interface UniversalAdId : Parcelable {

    val idRegistry: String

    val idValue: String

    val value: String
}
