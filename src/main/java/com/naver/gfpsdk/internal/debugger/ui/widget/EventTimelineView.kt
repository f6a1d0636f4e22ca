/*
 * Draws a vertical event timeline inside a container that comes from an inflated layout. Each
 * event becomes a fixed-height row with a dot on a line at the left and its name and time at the
 * right. bindEvents replaces all rows each time it is called. Each row's line is made of a top
 * half and a bottom half that meet at the dot. Because of this, stacked rows form one continuous
 * line, and the event marked isLast hides its bottom half so the line ends at that dot.
 */
package com.naver.gfpsdk.internal.debugger.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import app.ui.view.AdViewExtensions
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.ResourceIds
import kotlin.jvm.JvmOverloads

internal class EventTimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NasFrameLayout(context, attrs), AdViewExtensions {

    /**
     * Looked up lazily, on the first call to bindEvents, which comes after init has inflated the
     * layout. The non-null assertion throws if the inflated layout has no view with this id.
     */
    private val container: LinearLayout by lazy {
        findViewById<LinearLayout>(ResourceIds.IdRes.gfp__ad__debugger_event_timeline_container)!!
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Passing this as the parent with attach set to true adds the inflated content directly as
        // children of this view.
        LayoutInflater.from(context)
            .inflate(ResourceIds.LayoutIds.gfp__ad__debugger_ad_logs_item_event_timeline, this, true)
    }

    /**
     * Clears earlier rows and then adds one row per event in list order. An empty list leaves the
     * container empty.
     */
    fun bindEvents(events: List<TimelineEvent>) {
        container.removeAllViews()
        events.forEach { event ->
            container.addView(createEventView(event))
        }
    }

    private fun createEventView(event: TimelineEvent): View {
        // Sizes are read again for each row. Every row gets the same fixed height, which keeps the
        // line halves of adjacent rows touching.
        val rowHeight = dpToPxInt(ROW_HEIGHT)
        val dotSize = dpToPxInt(DOT_SIZE)
        val lineWidth = dpToPxInt(LINE_WIDTH)
        val columnWidth = dpToPxInt(COLUMN_WIDTH)
        val spacingMargin = dpToPxInt(SPACING_MARGIN)

        val lineColor = getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface_variant)
        val textColorPrimary = getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface)
        // Only the dot's color comes from the event; the lines and time text share the variant
        // color.
        val dotColor = getColorFromRes(event.colorRes)

        // Container
        val rowLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                rowHeight
            )
            gravity = Gravity.CENTER_VERTICAL
        }

        // Timeline column
        val timelineColumn = FrameLayout(context).apply {
            // The timeline column is exactly one row tall, so the half-height lines inside it
            // reach its top and bottom edges.
            layoutParams = LinearLayout.LayoutParams(columnWidth, rowHeight)
        }

        // Top line
        val topLine = View(context).apply {
            // Each half is rowHeight / 2 in integer division. For an odd pixel height such as 147,
            // both halves are 73, which leaves one uncovered pixel at the center, where the dot
            // sits.
            layoutParams = FrameLayout.LayoutParams(lineWidth, rowHeight / 2).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
            setBackgroundColor(lineColor)
        }

        // Bottom line
        val bottomLine = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(lineWidth, rowHeight / 2).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            setBackgroundColor(lineColor)
            // INVISIBLE hides the segment below the last dot, so the line stops there. The top
            // half is always shown, so the line still enters the first dot from above.
            visibility = if (event.isLast) INVISIBLE else VISIBLE
        }

        // Dot
        val dot = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(dotSize, dotSize).apply {
                gravity = Gravity.CENTER
            }
            // A filled oval in the event's color, centered where the two line halves meet.
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(dotColor)
            }
        }

        // The dot is added last so that it draws on top of both line halves.
        timelineColumn.addView(topLine)
        timelineColumn.addView(bottomLine)
        timelineColumn.addView(dot)

        // Text column
        val textColumn = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The text column takes the remaining row width after the fixed timeline column, and
            // is offset from it by spacingMargin.
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            ).apply {
                marginStart = spacingMargin
            }
            gravity = Gravity.CENTER_VERTICAL
        }

        val nameTextView = TextView(context).apply {
            text = event.name
            setTextColor(textColorPrimary)
            textSize = TEXT_SIZE_NAME
            maxLines = 1
        }

        val timeTextView = TextView(context).apply {
            text = event.timeText
            // The time uses the line color, which sets it apart from the name in the primary text
            // color. Both are limited to one line.
            setTextColor(lineColor)
            textSize = TEXT_SIZE_TIME
            maxLines = 1
        }

        textColumn.addView(nameTextView)
        textColumn.addView(timeTextView)

        rowLayout.addView(timelineColumn)
        rowLayout.addView(textColumn)

        return rowLayout
    }

    /**
     * One timeline row's data. colorRes is a color resource that is resolved for the dot. isLast
     * should be true only for the final event; otherwise the line runs on below the last dot.
     */
    data class TimelineEvent(
        val name: String,
        val timeText: String,
        @param:ColorRes val colorRes: Int,
        val isLast: Boolean
    )

    private companion object {
        const val ROW_HEIGHT = 56f
        const val DOT_SIZE = 12f
        const val LINE_WIDTH = 2f
        const val COLUMN_WIDTH = 24f
        const val SPACING_MARGIN = 16f
        const val TEXT_SIZE_NAME = 14f
        const val TEXT_SIZE_TIME = 12f
    }
}
