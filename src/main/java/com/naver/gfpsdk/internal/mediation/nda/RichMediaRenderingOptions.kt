/*
 * Holds callbacks for changing background margins, corners, alpha, shadow radius and bottom
 * gradient alpha, together with a background color, alpha and minimum height provider.
 */
package com.naver.gfpsdk.internal.mediation.nda

import com.naver.gfpsdk.GfpNativeSimpleAdOptions

/**
 * As a data class, equality compares these lambdas by reference.
 */
internal data class RichMediaRenderingOptions(
    val updateBackgroundMargins: (
        topDp: Int,
        leftDp: Int,
        bottomDp: Int,
        rightDp: Int,
        topCornerDp: Int,
        bottomCornerDp: Int
    ) -> Unit,
    val updateBackgroundAlpha: (topAlpha: Float, bottomAlpha: Float) -> Unit,
    val updateBackgroundShadowRadius: (radiusDp: Float) -> Unit,
    val ndaBackgroundColor: Int?,
    val ndaBackgroundAlpha: Float,
    val minHeightProvider: GfpNativeSimpleAdOptions.MinHeightProvider,
    val updateBottomGradientAlpha: (alpha: Float) -> Unit
)
