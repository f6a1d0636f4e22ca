/*
 * Lays out a native ad template with a square media area and a single product text to its right,
 * then binds them to a GfpNativeAdView. bindInternal registers the media view and, only when a
 * "title" label resolves, shows the product text and registers it as the title view.
 * measureAllChildrenWithRatio and onLayout both read sizes and margins from the current
 * aspect-ratio case, and do nothing when there is none.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.smartchannel

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.core.ViewMeasure
import app.ui.view.AdViewExtensions
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.mediation.nda.R
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

internal class SmartChannelFlickingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    SlotNativeTemplateView<SmartChannelFlickingCase>(context, attrs, defStyleAttr), AdViewExtensions {
    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView

    private val product: NasTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__smart_channel_flicking_view, this)
        // The !! operators throw during construction if the inflated layout lacks any of these
        // ids.
        mediaContainer = findViewById<NasFrameLayout>(R.id.gfp__ad__media_container)!!
        media = findViewById<GfpMediaView>(R.id.gfp__ad__media)!!
        product = findViewById<NasTextView>(R.id.gfp__ad__product)!!
    }

    override fun bindInternal(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        isNight: Boolean,
        isEditMode: Boolean,
    ) {
        nativeAdView.apply {
            mediaView = media
        }
        // Hidden first so that an ad without a "title" label leaves the product text GONE and not
        // registered as titleView.
        product.visibility = GONE
        resolvedAdForTemplate.getResolvedLabelResource("title")?.let { labelResource ->
            product.apply {
                visibility = VISIBLE
                text = labelResource.text
                // Night mode selects the dark variant of the same subtle foreground color.
                setTextColor(if (isNight) getColorCompat(R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_dark) else getColorCompat(R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_light))
            }
            nativeAdView.titleView = product
        }
    }

    override fun getCustomContentDescription(): CharSequence? {
        // The product text serves as this view's accessibility description.
        return product.getContentText()
    }



    override fun measureAllChildrenWithRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no case, children keep their previous measurements.
        getAspectRatioCase()?.apply {
            // mediaContainer 크기 mediaHeightInPixel 고정
            val mediaSize = mediaHeightInPixel.toInt()
            // Both sides use mediaHeightInPixel truncated to Int, e.g. 48.7 gives a 48x48
            // container.
            ViewMeasure.measureExactly(mediaContainer, mediaSize, mediaSize)

            // 상품명 영역
            val horizontalMargin = textAreaWidthInPixel.toInt()
            // 변환 텍스트 lineCount 에 따른 텍스트 영역 높이값 계산
            val productTextHeight = productHeightInPixel.toInt()
            val lineCount = productLineCount
            // Font size and maxLines are set before measuring so that the exact measure below uses
            // them.
            product.setTextSize(TypedValue.COMPLEX_UNIT_PX, productFontSizeInPixel) // Bon Ui
            product.maxLines = lineCount
            ViewMeasure.measureExactly(product, horizontalMargin, productTextHeight)



        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        getAspectRatioCase()?.apply {
            // mediaContainer
            mediaContainer.layoutAt(
                l + leftMarginInPixel.toInt(),
                t + verticalMarginInPixel.toInt()
            )

            // Product x is the media's right edge plus the text-area left margin, truncated after
            // adding.
            val productTopRightX = (mediaContainer.right + textAreaLeftMarginInPixel).toInt()
            val productTopRightY =
                mediaContainer.bottom - mediaContainer.measuredHeight / 2 - product.measuredHeight / 2
            product.layoutAt(productTopRightX, productTopRightY)
        }
    }

    companion object {
        @JvmStatic
        fun getAspectRatioCase(
            viewGroup: ViewGroup,
            resolvedAd: ResolvedAdForTemplate,
        ): SmartChannelFlickingCase {
            // Delegates to createWithProductLineCount, using the given view group and resolved ad.
            return SmartChannelFlickingCase.createWithProductLineCount(viewGroup, resolvedAd)
        }
    }
}
