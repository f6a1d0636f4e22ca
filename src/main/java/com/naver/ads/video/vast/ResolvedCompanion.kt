/*
 * Describes a resolved companion creative by combining the creative, resource and tracking
 * contracts with size, slot and rendering fields. Both nested enums turn raw attribute text into
 * values by matching names case-insensitively and return null for null or unknown input.
 */
package com.naver.ads.video.vast

import ads.render.TrackingProvider
import ads.vast.model.VastResources

interface ResolvedCompanion : ResolvedCreative, VastResources, TrackingProvider {

    val width: Int

    val height: Int

    val expandedWidth: Int?

    val expandedHeight: Int?

    val required: Required?

    val altText: String?

    val adSlotId: String?

    val xmlEncoded: Boolean?

    val assetWidth: Int?

    val assetHeight: Int?

    val renderingMode: RenderingMode

    enum class Required {
        ALL,

        ANY,

        NONE;

        companion object {
            /**
             * Finds the value whose name matches [name], ignoring case.
             */
            @JvmStatic
            fun parse(name: String?): Required? {
                // For example, "all" yields ALL, while "some" or null yields null.
                return values().firstOrNull {
                    it.name.equals(name, ignoreCase = true)
                }
            }
        }
    }

    enum class RenderingMode {
        DEFAULT,

        END_CARD,

        CONCURRENT;

        companion object {
            /**
             * Finds the value whose name matches [name], ignoring case.
             */
            @JvmStatic
            fun parse(name: String?): RenderingMode? {
                // This uses the same rule as Required.parse; "end_card" yields END_CARD because
                // the underscore is part of the constant's name.
                return values().firstOrNull {
                    it.name.equals(name, ignoreCase = true)
                }
            }
        }
    }
}
