/*
 * Lists the reserved native-simple templates, each tying a visual key string to the layout it
 * inflates; the lighting and non-lighting shopping keys share one layout. parse finds the template
 * for a key, and createTemplateViewContainer inflates that template's layout and wraps its pieces
 * for rendering.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAd
import com.naver.gfpsdk.mediation.NativeSimpleTemplateView
import com.naver.gfpsdk.mediation.nda.R
import kotlin.jvm.JvmStatic

internal enum class ReservedNativeSimpleTemplate(override val visualKey: String, @LayoutRes override val layoutId: Int) :
        NativeSimpleTemplate {
    SHOPPING_LABEL("NORMAL_IMAGE_SHOPPINGLABEL", R.layout.gfp__ad__shopping_label_view_container),
    SPECIAL_SHOPPING_NDA("NORMAL_IMAGE_SHOPPING_H84", R.layout.gfp__ad__special_shopping_nda_view_container),
    SPECIAL_SHOPPING_NDA_LIGHTING(
            "NORMAL_IMAGE_SHOPPING_H84_LIGHTING",
            R.layout.gfp__ad__special_shopping_nda_view_container
    ),
    SPECIAL_TRAVELLING_NDA("NORMAL_IMAGE_TRAVEL", R.layout.gfp__ad__special_travelling_nda_view_container);

    companion object {

        @JvmStatic
        fun parse(visualKey: String?): ReservedNativeSimpleTemplate? {
            // Uses an exact string match, so a null or unknown key returns null.
            return values().find { it.visualKey == visualKey }
        }
    }

    override fun createTemplateViewContainer(
            parent: ViewGroup,
            nativeAdOptions: NativeAdOptions,
            nativeNormalAd: NativeNormalAd
    ): NativeSimpleTemplateViewContainer {
        val inflater = LayoutInflater.from(parent.context)
        // The parent supplies layout parameters, but the view is not attached; the renderer adds
        // it to the media view itself.
        val nativeSimpleTemplateViewWithAdMarker = inflater.inflate(layoutId, parent, false)
        // The layout's root must be a GfpNativeAdView containing assets_container, or the cast or
        // the !! below throws.
        val nativeAdView: GfpNativeAdView = nativeSimpleTemplateViewWithAdMarker as GfpNativeAdView
        val nativeSimpleTemplateView = nativeAdView.findViewById<NativeSimpleTemplateView>(
                R.id.assets_container
        )!!

        return NativeSimpleTemplateViewContainer(
                nativeAdView,
                nativeAdOptions,
                nativeNormalAd,
                nativeSimpleTemplateView
        )
    }
}
