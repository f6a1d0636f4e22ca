/*
 * Parcelable holder for a response body kept as raw text.
 */
package com.naver.ads.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DefaultResponse(
    val rawBody: String,
) : Parcelable
