/*
 * Holds the creative-level fields that each subclass copies once from a Creative at construction,
 * and leaves building a T and attaching wrapper data to subclasses.
 */
package com.naver.ads.internal.video

import tracking.Creative
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.UniversalAdId

abstract class BaseCreative<T>(creative: Creative) {

    val id: String? = creative.id
    val adId: String? = creative.adId
    val sequence: Int? = creative.sequence
    val apiFramework: String? = creative.apiFramework
    val universalAdIds: List<UniversalAdId> = creative.universalAdIds
    val creativeExtensions: List<Extension> = creative.creativeExtensions

    abstract fun create(): T

    abstract fun attach(wrapper: ResolvedWrapper)
}
