/*
 * Shows coupon labels in one row and, when they don't fit the width, swaps the tail for a "+N"
 * count label. setCoupons builds one item view per coupon. Each onMeasure pass restores every
 * item's text, measures the items, finds the first that overflows, and walks back from it until a
 * "+N" label fits. It then hides every item after the label before LinearLayout measures what is
 * left.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingResponse
import app.ads.core.ViewMeasure.measureUnspecified
import kotlin.jvm.JvmOverloads
import app.ui.view.AdViewExtensions

internal class ShoppingCouponContainerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
) : LinearLayout(context, attrs),
        AdViewExtensions {

    private val gapPx = dpToPixels(ITEM_GAP_SIZE_IN_DP)
    private val itemHeightPx = dpToPixels(ITEM_HEIGHT_SIZE_IN_DP)

    /**
     * Child i is built from coupons[i], and resetAndMeasureItems relies on that index match to
     * restore each item's text.
     */
    private var coupons: List<PersonalizedShoppingResponse.Value> = emptyList()

    fun setCoupons(coupons: List<PersonalizedShoppingResponse.Value>) {
        this.coupons = coupons
        renderCoupons()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        if (coupons.isNotEmpty() && childCount != 0 && parentWidth > 0) {
            resetAndMeasureItems(parentWidth)
            val indicatorStartIndex = findOverflowStart(parentWidth)
            // A result of 0 means the first coupon alone is wider than the row, and -1 means all
            // items fit; neither case adds a label.
            if (indicatorStartIndex > 0) {
                placeIndicator(indicatorStartIndex, parentWidth)
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    // 쿠폰마다 아이템 뷰를 추가하고, 쿠폰이 없으면 컨테이너를 감춥니다.
    private fun renderCoupons() {
        removeAllViews()

        if (coupons.isEmpty()) {
            visibility = GONE
            return
        }

        coupons.forEach { coupon ->
            val couponView = ShoppingCouponItemView(context).apply {
                setText(coupon.formatted)
            }
            addView(couponView, LayoutParams(LayoutParams.WRAP_CONTENT, itemHeightPx).apply {
                // Checked before addView, so only the first item has no gap before it, which is
                // what the width sums assume.
                if (childCount != 0) marginStart = gapPx
            })
        }
        visibility = VISIBLE
    }

    // onMeasure 전에 모든 자식을 max 너비로 측정 (너비 계산용).
    private fun resetAndMeasureItems(maxWidth: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            (child as? ShoppingCouponItemView)?.apply {
                this.visibility = View.VISIBLE
                // Undoes any "+N" text that an earlier measure pass left on this item.
                this.setText(coupons[i].formatted)
            }
            measureUnspecified(child, maxWidth, itemHeightPx)
        }
    }

    /**
     * Width sums include the gap before every item but the first. For example, with items 100px
     * wide, a gap of 3 and a width of 320, the sums are 100, 203, 306 and 409, so it returns 3.
     */
    private fun findOverflowStart(maxWidth: Int): Int {
        var accumulatedWidth = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            accumulatedWidth += child.measuredWidth + if (index > 0) gapPx else 0
            if (accumulatedWidth > maxWidth) {
                return index
            }
        }
        return -1
    }

    private fun placeIndicator(preferredStartIndex: Int, maxWidth: Int) {
        // 넘치는 위치부터 앞으로 이동하며 +N 인디케이터가 들어갈 위치를 찾습니다.
        var start = preferredStartIndex
        while (start >= 0) {
            val indicator = getChildAt(start) as? ShoppingCouponItemView ?: break
            // N counts this item and every item after it.
            indicator.setText("+${childCount - start}")
            measureUnspecified(indicator, maxWidth, itemHeightPx)

            val truncateWidth = (0 until start).fold(0) { acc, i -> acc + getChildAt(i).measuredWidth + if (i > 0) gapPx else 0 }
            // Continuing the example, "+2" at index 3 is 40px wide and needs 306 + 43 = 349 > 320,
            // so item 3 is hidden. "+3" at index 2 needs 203 + 43 = 246 and fits, leaving two
            // coupons and "+3". At index 0 the label stays even if it is too wide.
            if (truncateWidth + (indicator.measuredWidth + if (start > 0) gapPx else 0) <= maxWidth || start == 0) {
                // 살아남은 이후 아이템 모두 감춤
                for (i in start + 1 until childCount) {
                    getChildAt(i).visibility = View.GONE
                }
                return
            }

            // 들어가지 않으면 감추고 앞 아이템으로 이동
            indicator.visibility = View.GONE
            start--
        }

        // 전부 오버플로우
        for (i in 1 until childCount) {
            getChildAt(i).visibility = View.GONE
        }
    }

    companion object {
        private const val ITEM_GAP_SIZE_IN_DP = 3F
        private const val ITEM_HEIGHT_SIZE_IN_DP = 30F
    }
}
