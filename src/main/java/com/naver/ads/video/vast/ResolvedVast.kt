/*
 * Carries a fully resolved VAST response, meaning its ads, error URL templates and optional
 * version, as a Parcelable value.
 */
package com.naver.ads.video.vast

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResolvedVast(
    val resolvedAds: List<ResolvedAd>,
    val errorUrlTemplates: List<String>,
    val version: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
}
