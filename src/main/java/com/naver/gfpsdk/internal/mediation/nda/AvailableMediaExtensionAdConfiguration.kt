/*
 * Maps each integer extension type, 102 through 111, to the fully qualified class name of its
 * configuration. It also records whether that configuration needs a bottom margin, which only
 * EXPAND_VIDEO_PLUS_V2 does. parse turns a type code from outside into an entry.
 */
package com.naver.gfpsdk.internal.mediation.nda

internal enum class AvailableMediaExtensionAdConfiguration(
    val extensionType: Int,
    val className: String,
    val isNeededBottomMargin: Boolean
) {
    EXPAND_VIDEO(
        102, "com.naver.gfpsdk.mediation.expandvideo.ExpandVideoConfiguration",
        isNeededBottomMargin = false
    ),
    COUNTDOWN(
        103, "com.naver.gfpsdk.mediation.countdown.CountDownConfiguration",
        isNeededBottomMargin = false
    ),
    EXPAND_IMAGE(
        104, "com.naver.gfpsdk.mediation.expandimage.ExpandImageConfiguration",
        isNeededBottomMargin = false
    ),
    EXPAND_VIDEO_PLUS(
        105, "com.naver.gfpsdk.mediation.expandvideoplus.ExpandVideoPlusConfiguration",
        isNeededBottomMargin = false
    ),
    DRAG_EXPAND_IMAGE(
        106, "com.naver.gfpsdk.mediation.dragexpandimage.DragExpandImageConfiguration",
        isNeededBottomMargin = false
    ),
    EXPAND_VIDEO_PLUS_V2(
        107, "com.naver.gfpsdk.mediation.expandvideoplusv2.ExpandVideoPlusV2Configuration",
        isNeededBottomMargin = true
    ),
    DOUBLE_CROWN(
        108, "com.naver.gfpsdk.mediation.doublecrown.DoubleCrownConfiguration",
        isNeededBottomMargin = false
    ),
    EXPAND_DOUBLE_CROWN(
        109, "com.naver.gfpsdk.mediation.expanddoublecrown.ExpandDoubleCrownConfiguration",
        isNeededBottomMargin = false
    ),
    TRIPLE_CROWN(
        110, "com.naver.gfpsdk.mediation.TripleCrownConfiguration",
        isNeededBottomMargin = false
    ),
    EXPAND_DOUBLE_CROWN_IMAGE(
        111, "com.naver.gfpsdk.mediation.expanddoublecrownimage.ExpandDoubleCrownImageConfiguration",
        isNeededBottomMargin = false
    );

    companion object {
        @JvmStatic
        internal fun parse(extensionType: Int?): AvailableMediaExtensionAdConfiguration? {
            // Null input or an unknown code yields null. For example, parse(105) returns
            // EXPAND_VIDEO_PLUS and parse(101) returns null.
            return values().firstOrNull { extensionType?.let { type -> it.extensionType == type } == true }
        }
    }
}
