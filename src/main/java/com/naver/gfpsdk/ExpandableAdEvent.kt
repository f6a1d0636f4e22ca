/*
 * Describes state changes of an expandable ad: each event carries its Type, an aspect Ratio, a
 * width and height, and the rect before and after the change, and is delivered to a Listener.
 * Events are built through the companion create, which wraps the values in ExpandableAdEventImpl.
 * Ratio maps a numeric width-to-height value onto one of three known ratios, and fromVast derives
 * that ratio from the first media file found in a resolved VAST response.
 */
package com.naver.gfpsdk

import android.graphics.Rect
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedVast

interface ExpandableAdEvent {
    val type: Type
    val ratio: Ratio
    val width: Int
    val height: Int
    val oldRect: Rect
    val newRect: Rect

    class ExpandableAdEventImpl(
        override val type: Type,
        override val ratio: Ratio,
        override val width: Int,
        override val height: Int,
        override val oldRect: Rect,
        override val newRect: Rect,
    ) : ExpandableAdEvent

    enum class Type {
        EXPAND_STARTED,
        EXPAND_ENDED,
        COLLAPSE_STARTED,
        COLLAPSE_ENDED,
        SIZE_CHANGED;
    }

    enum class Ratio(val value: Float) {
        RATIO_16_9(16f / 9f),        // 1.77777
        RATIO_9_16(9f / 16f),       // 0.5625
        RATIO_1_1(1f),                  // 1.0
        RATIO_UNKNOWN(-1f);             // 잘못된 값 방어

        companion object {
            const val TOLERANCE = 0.1f

            /**
             * Returns the first constant whose value lies within TOLERANCE of the input, else
             * RATIO_UNKNOWN; for example 1920/1080 = 1.78 gives RATIO_16_9, while 4:3 = 1.33
             * matches nothing. NaN or infinite input also ends in RATIO_UNKNOWN, since the
             * difference is then never below the tolerance.
             */
            fun fromValue(ratioValue: Float): Ratio {
                return values().find {
                    kotlin.math.abs(it.value - ratioValue) < TOLERANCE
                } ?: RATIO_UNKNOWN
            }

            @JvmStatic
            fun fromVast(vast: ResolvedVast, default: Ratio = RATIO_16_9): Ratio {
                val linearAds = vast.resolvedAds
                    .flatMap { it.creatives }
                    .filterIsInstance<ResolvedLinear>()

                val mediaFile = linearAds
                    .flatMap { it.mediaFiles }
                    .firstOrNull()

                // Only the first media file of the first linear creative across all ads is used. A
                // zero height gives an infinite or NaN quotient, which ends up as default.
                val vastRatio = mediaFile?.let {
                    fromValue(it.width.toFloat() / it.height)
                }

                return when {
                    vastRatio == null || vastRatio == RATIO_UNKNOWN -> default
                    else -> vastRatio
                }
            }

            /**
             * A null receiver maps to RATIO_UNKNOWN, not to any default ratio.
             */
            fun Float?.toAspectRatio(): Ratio {
                if (this == null) return Ratio.RATIO_UNKNOWN
                return Ratio.fromValue(this)
            }
        }
    }

    interface Listener {
        /**
         * 확장형 광고 상태값 알리는 콜백
         */
        fun onExpandableAdEvent(event: ExpandableAdEvent)
    }

    companion object {
        fun create(
            type: Type,
            ratio: Ratio,
            width: Int,
            height: Int,
            oldRect: Rect,
            newRect: Rect
        ): ExpandableAdEvent = ExpandableAdEventImpl(type, ratio, width, height, oldRect, newRect)
    }
}
