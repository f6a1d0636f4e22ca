/*
 * The interactive file of a linear creative, by type, API framework and URI.
 */
package com.naver.ads.video.vast.raw

import android.os.Parcelable

interface InteractiveCreativeFile : Parcelable {

    val type: String?

    val apiFramework: String?

    val uri: String?

    val variableDuration: Boolean?
}
