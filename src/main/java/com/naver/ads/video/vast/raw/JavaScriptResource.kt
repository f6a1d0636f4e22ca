/*
 * A JavaScript resource, given by its API framework and an optional URI.
 */
package com.naver.ads.video.vast.raw

import android.os.Parcelable

interface JavaScriptResource : Parcelable {

    val apiFramework: String

    val browserOptional: Boolean?

    val uri: String?
}
