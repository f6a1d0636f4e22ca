/*
 * Renders one horizontal latency bar per entry. setBars clears the container, finds the largest
 * latency and builds each row with createBarRow, where a bar's width is that entry's share of the
 * maximum. Each row holds a fixed-width label, a weighted bar area and a fixed-width millisecond
 * text. Bar widths are applied in a posted callback, because only after layout does the bar area
 * have a width to scale.
 */
package com.naver.gfpsdk.internal.debugger.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.annotation.SuppressLint
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.R
import app.ui.view.AdViewExtensions

/**
 * 네트워크별 로드 지연시간을 수평 막대 차트로 표시하는 View입니다.
 * [LatencyBarData] 목록을 받아 막대 너비를 비례적으로 계산하여 렌더링합니다.
 */
internal class LatencyBarChartItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NasFrameLayout(context, attrs), AdViewExtensions {

    data class LatencyBarData(
        val adapterName: String,
        val latencyMillis: Long,
        val isError: Boolean,
        val isLast: Boolean
    )

    private val container: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.gfp__ad__debugger_latency_bar_chart_container)!!
    }

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        LayoutInflater.from(context).inflate(
            R.layout.gfp__ad__debugger_ad_logs_item_latency_bar_chart,
            this,
            true
        )
    }

    fun setBars(bars: List<LatencyBarData>) {
        // Clearing first makes each call replace the previous rows instead of appending to them.
        // An empty list leaves the chart empty and also skips maxOf, which throws on an empty
        // list.
        container.removeAllViews()
        if (bars.isEmpty()) return

        // The floor of 1 keeps the later division defined when every latency is 0. In that case
        // each ratio is 0 and each bar falls back to the minimum width.
        val maxLatency = bars.maxOf { it.latencyMillis }.coerceAtLeast(1)

        bars.forEach { data ->
            container.addView(createBarRow(data, maxLatency))
        }
    }

    @SuppressLint("SetTextI18n")
    fun createBarRow(data: LatencyBarData, maxLatency: Long): View {
        val h = dpToPxInt(ROW_HEIGHT)
        val labelWidth = dpToPxInt(LABEL_WIDTH)
        val barHeight = dpToPxInt(BAR_HEIGHT)
        val barCorner = dpToPxFloor(BAR_CORNER_RADIUS)
        val latencyTextWidth = dpToPxInt(LATENCY_WIDTH)
        val margin = dpToPxInt(BAR_MARGIN)
        val eachBarWidth = dpToPxInt(BAR_WIDTH)

        val onSurface = getColorFromRes(R.color.gfp__ad__debugger_color_on_surface)
        val onSurfaceVariant = getColorFromRes(R.color.gfp__ad__debugger_color_on_surface_variant)

        // Error wins over last, so an entry with both flags set is drawn in the error color; all
        // other entries are gray.
        val barColor = getColorFromRes(
            when {
                data.isError -> R.color.gfp__ad__debugger_color_error
                data.isLast -> R.color.gfp__ad__debugger_color_pass
                else -> R.color.gfp__ad__debugger_color_text_gray
            }
        )

        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h)
            gravity = Gravity.CENTER_VERTICAL
        }

        // 어댑터 레이블 텍스트
        val label = TextView(context).apply {
            text = data.adapterName
            setTextColor(onSurface)
            textSize = TEXT_SIZE
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LinearLayout.LayoutParams(labelWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
        }

        // 가변 너비 막대 영역
        val barContainer = LinearLayout(context).apply {
            // Zero width with weight 1 gives this area whatever the row has left after the fixed
            // label and latency text. For example, a 360 dp row leaves 360 - 100 - 60 - 12 of
            // margins = 188 dp.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                marginStart = margin
                marginEnd = margin
            }
            gravity = Gravity.CENTER_VERTICAL
        }

        val bar = View(context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = barCorner
                setColor(barColor)
            }
            // The bar starts at the minimum width until the posted callback resizes it.
            layoutParams = LinearLayout.LayoutParams(eachBarWidth, barHeight)
        }

        // Example: latencies 200 and 50 give a maximum of 200, so the second bar gets a ratio of
        // 0.25.
        val ratio = data.latencyMillis.toFloat() / maxLatency

        // This is deferred because a freshly created container has width 0. Reading the width now
        // would collapse every bar to the minimum width.
        barContainer.post {
            applyBarWidth(barContainer, ratio, eachBarWidth, bar, barHeight)
        }
        barContainer.addView(bar)

        val latencyLabel = TextView(context).apply {
            text = context.getString(R.string.gfp__ad__debugger_latency_ms_format, data.latencyMillis)
            setTextColor(onSurfaceVariant)
            textSize = LATENCY_TEXT_SIZE
            maxLines = 1
            layoutParams = LinearLayout.LayoutParams(latencyTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }

        row.addView(label)
        row.addView(barContainer)
        row.addView(latencyLabel)

        return row
    }

    companion object {
        /**
         * These dimension values are in dp and are passed through the dpToPx helpers in
         * createBarRow.
         */
        const val ROW_HEIGHT = 40f
        const val LABEL_WIDTH = 100f
        const val BAR_HEIGHT = 14f
        const val BAR_CORNER_RADIUS = 8f
        const val LATENCY_WIDTH = 60f
        const val BAR_MARGIN = 6f
        const val BAR_WIDTH = 4f

        /**
         * These are applied through TextView.textSize, which takes scaled pixels.
         */
        const val TEXT_SIZE = 12f
        const val LATENCY_TEXT_SIZE = 12f

        private fun applyBarWidth(
            barContainer: LinearLayout,
            ratio: Float,
            minWidth: Int,
            bar: View,
            barHeight: Int
        ) {
            val containerWidth = barContainer.width
            // With a 188 px container and a ratio of 0.25, this gives 47 px. A container still at
            // width 0 yields 0, which is raised to minWidth so the bar stays visible.
            val targetWidth = (containerWidth * ratio).toInt().coerceAtLeast(minWidth)
            bar.layoutParams = LinearLayout.LayoutParams(targetWidth, barHeight)
        }
    }
}
