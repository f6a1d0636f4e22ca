/*
 * Groups a flat list of ads into a queue of playback units, each either one standalone ad or a pod
 * of consecutively sequenced ads. buildQueue walks the input once, opening a builder per new unit
 * or extending the last pod builder, then builds every unit in input order into a LinkedList
 * returned as a Queue.
 */
package com.naver.ads.internal.video

import java.util.LinkedList
import java.util.Queue

internal sealed class SingleAdOrAdPod {
    abstract val ads: List<AdImpl>

    val adCount: Int
        get() = ads.size

    val isEmpty: Boolean
        get() = ads.isEmpty()

    class SingleAd(ad: AdImpl) : SingleAdOrAdPod() {
        override val ads: List<AdImpl> = listOf(ad)

        class SingleAdBuilder(private val ad: AdImpl) : AdBuilder() {
            override fun build(): SingleAdOrAdPod = SingleAd(ad)
        }
    }

    class AdPod(override val ads: List<AdImpl>) : SingleAdOrAdPod() {
        class AdPodBuilder(ad: AdImpl) : AdBuilder() {
            private val ads = mutableListOf(ad)

            fun add(ad: AdImpl) = apply { ads.add(ad) }

            override fun build(): SingleAdOrAdPod = AdPod(ads)
        }
    }

    sealed class AdBuilder {
        abstract fun build(): SingleAdOrAdPod
    }

    companion object {
        @JvmStatic
        fun buildQueue(ads: List<AdImpl>): Queue<SingleAdOrAdPod> {
            val result = mutableListOf<AdBuilder>()

            // Ads whose sequence numbers follow each other are collected into one pod.
            for (index in ads.indices) {
                val ad = ads[index]
                val sequence = ad.sequence

                if (sequence == null) {
                    result.add(SingleAd.SingleAdBuilder(ad))
                    continue
                }

                // A sequence of 1 or less always opens a new pod, even right after another pod.
                if (sequence <= 1) {
                    result.add(AdPod.AdPodBuilder(ad))
                    continue
                }

                val prevAd = ads.getOrNull(index - 1)
                val prevAdPod = result.lastOrNull() as? AdPod.AdPodBuilder

                // Joins the last pod only when the directly preceding input ad has a sequence one
                // lower and the last builder is a pod. For example, sequences [1, 2, null, 3] give
                // pod(1, 2), single, single, and [2, 3] give two singles because no pod was ever
                // opened.
                if (prevAd?.sequence == sequence - 1 && prevAdPod != null) {
                    prevAdPod.add(ad)
                } else {
                    result.add(SingleAd.SingleAdBuilder(ad))
                }
            }

            return LinkedList(result.map { it.build() })
        }
    }
}
