package com.naver.ads.video.vast.raw

import android.os.Parcelable

/**
 * Extensions form a tree: each node has a name, attributes, an optional text value and a list of
 * children.
 */
interface Extension : Parcelable {

    val name: String

    val attributes: Map<String, String>

    val value: String?

    /**
     * Non-null, so a leaf returns an empty list.
     */
    val child: List<Extension>

    /**
     * Extension 모델로 파싱된 VAST 모델을 Verification 의 리스트로 해석.
     *
     * @return Verification List.
     */
    fun toVerifications(): List<Verification>
}
