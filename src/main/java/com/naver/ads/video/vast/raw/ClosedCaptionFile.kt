/*
 * A closed caption file of a linear creative: its URI, language and type.
 */
package com.naver.ads.video.vast.raw

import android.os.Parcelable

interface ClosedCaptionFile : Parcelable {

    val uri: String?

    val language: String?

    val type: String?
}
