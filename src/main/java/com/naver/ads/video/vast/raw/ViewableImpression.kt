/*
 * The impression lists of an ad for viewable, not viewable and undetermined.
 */
package com.naver.ads.video.vast.raw

import android.os.Parcelable


interface ViewableImpression : Parcelable {

    val viewable: List<String>

    val notViewable: List<String>

    val viewUndetermined: List<String>
}
