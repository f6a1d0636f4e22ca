/*
 * A static resource's content, which may be null, and its creative type.
 */
package com.naver.ads.video.vast.raw

import android.os.Parcelable

interface StaticResource : Parcelable {

    val creativeType: String

    val content: String?
}
