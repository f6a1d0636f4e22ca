/*
 * Extends AdRenderingOptions with clickableViews, a map from string keys to views.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.view.View

import com.naver.gfpsdk.internal.mediation.nda.AdRenderingOptions

interface NativeAdRenderingOptions : AdRenderingOptions {
    val clickableViews: Map<String, View>
}
