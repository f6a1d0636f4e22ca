package com.naver.gfpsdk.internal.services.adcall

import android.content.Context
import android.graphics.Rect
import app.ads.core.DeviceUtils

/**
 * The slots types an ad style can name (`adStyle.slots.type`). Each type carries how its slots
 * are laid out, which slot lists it accepts and how it trims them.
 *
 * @property value The type as the ad call answer names it.
 * @property renderingOptions The layout of the slots.
 * @property slotsValidator Whether the answer's slot list can be shown as this type.
 * @property slotsNormalizer The slots that are shown, from the answer's slot list.
 */
internal enum class SlotsType(
    val value: String,
    val renderingOptions: RenderStyle,
    val slotsValidator: (List<Ad>) -> Boolean = AlwaysTrueFilter,
    val slotsNormalizer: (List<Ad>) -> List<Ad> = IdentityListMapper,
) {
    SLIDE_HORIZONTAL_1("SLIDE_HORIZONTAL_1", HorizontalStyle(Orientation.HORIZONTAL)),
    SLIDE_HORIZONTAL_ONE_LINE("SLIDE_HORIZONTAL_ONE_LINE", HorizontalStyle(Orientation.HORIZONTAL)),
    COLLECTION_2("COLLECTION_2", OrientedRenderStyle(Orientation.VERTICAL, 8.0f, 8.0f, 2)),
    AUTO_TRANSITION("AUTO_TRANSITION", FixedAdSizeSpec(0.0f, 0.0f, 1, true)),
    FULL_SLIDE_HORIZONTAL_1_INDICATOR_ON_MEDIA(
        "FULL_SLIDE_HORIZONTAL_1_INDICATOR_ON_MEDIA",
        IndicatorStyle(0.0f, 0.0f, 1, true, OverlayPosition.OnMedia),
    );

    /** The space between two slots side by side: the style's spacing. */
    fun getHorizontalItemSpaceInPixels(context: Context): Int =
        DeviceUtils.dpToPxRounded(context, renderingOptions.spacing)

    /** The space between two slots one above the other: the style's margin. */
    fun getVerticalItemSpaceInPixels(context: Context): Int =
        DeviceUtils.dpToPxRounded(context, renderingOptions.margin)

    companion object {
        /** The type named [value], or null for an unknown or missing one. */
        @JvmStatic
        fun fromValue(value: String?): SlotsType? = entries.firstOrNull { it.value == value }

        /**
         * The type an ad names in its style's slots. Every type is shown with any visual key, so
         * [visualKey] does not narrow the choice.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun findByType(type: String, visualKey: String?): SlotsType? = fromValue(type)

        /** The rich media padding when the native ad options set none: no padding. */
        @JvmStatic
        fun defaultRichMediaPaddingInDp(): Rect = Rect(0, 0, 0, 0)
    }
}
