/*
 * Shows a collapsible "event checklist" card built entirely in code. The header row shows a title,
 * a count of fired events and an arrow, and a hidden details section lists each category with one
 * row per event. bindCategories fills the count and rebuilds the details, and a tap on the header
 * calls toggle. The expanded flag is the only mutable state. refreshExpandedState applies it both
 * to the details' visibility and to the arrow's image, so the two always agree. Each bind
 * collapses the card again.
 */
package com.naver.gfpsdk.internal.debugger.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.view.AdViewExtensions
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.ResourceIds
import kotlin.jvm.JvmOverloads

/**
 * All child views are created and attached in init, so every non-null view field is set before any
 * bind or click can happen.
 */
internal class EventChecklistItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NasFrameLayout(context, attrs), AdViewExtensions {

    private val rootLayout: LinearLayout
    private val headerLayout: LinearLayout
    private val titleView: TextView
    private val countView: TextView
    private val arrowView: ImageView
    private val detailsLayout: LinearLayout

    /**
     * Starts false to match detailsLayout being GONE at creation; only toggle and bindCategories
     * change it, and both then call refreshExpandedState.
     */
    private var expanded: Boolean = false

    init {
        // Full width and content height by default; a parent that adds this view with its own
        // layout params replaces these.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val horizontalPadding = dpToPxInt(SPACING_LARGE)
        val verticalPadding = dpToPxInt(SPACING_MEDIUM)
        val bottomPadding = dpToPxInt(SPACING_SMALL)

        rootLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // The bottom padding is smaller than the top padding, so the card sits a little
            // tighter above whatever follows it.
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, bottomPadding)
        }

        // Header
        val headerPaddingVertical = dpToPxInt(SPACING_MEDIUM_ALT)

        headerLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Gives the tappable header a minimum height even when the title is short.
            minimumHeight = this@EventChecklistItemView.dpToPxInt(HEADER_MIN_HEIGHT)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(0, headerPaddingVertical, 0, headerPaddingVertical)
            // The whole header row is the tap target for expand and collapse, not just the arrow.
            isClickable = true
            isFocusable = true
            setOnClickListener { toggle() }
        }

        titleView = TextView(context).apply {
            // Zero width with weight 1 lets the title take all the width left after the count and
            // arrow, which keep their own sizes at the end of the row.
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            textSize = SPACING_LARGE_ALT
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(
                this@EventChecklistItemView.getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface)
            )
        }

        val countEndMargin = dpToPxInt(SPACING_MEDIUM_B)
        countView = TextView(context).apply {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = countEndMargin
            }
            layoutParams = params
            textSize = TEXT_SIZE_SMALL
            setTextColor(
                this@EventChecklistItemView.getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface_variant)
            )
        }

        val iconSize = dpToPxInt(ICON_SIZE)
        arrowView = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setImageResource(ResourceIds.DrawableIds.gfp__ad__debugger_ic_chevron_right)
            imageTintList = ColorStateList.valueOf(
                this@EventChecklistItemView.getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface_variant)
            )
        }

        // The order of addView sets the left-to-right order: title, fired count, then arrow.
        headerLayout.addView(titleView)
        headerLayout.addView(countView)
        headerLayout.addView(arrowView)

        // Details
        detailsLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Hidden at creation, matching expanded = false and the chevron image set on
            // arrowView.
            visibility = GONE
        }

        rootLayout.addView(headerLayout)
        rootLayout.addView(detailsLayout)
        addView(rootLayout)
    }

    /**
     * Flips the state and redraws it. A second tap returns the card to exactly the state it had
     * before the first tap.
     */
    private fun toggle() {
        expanded = !expanded
        refreshExpandedState()
    }

    /**
     * Expanded shows the details with the down-arrow image. Collapsed uses GONE, so the details
     * take no space, and puts back the same chevron image used at creation.
     */
    private fun refreshExpandedState() {
        detailsLayout.visibility = if (expanded) VISIBLE else GONE
        arrowView.setImageResource(
            if (expanded) {
                ResourceIds.DrawableIds.gfp__ad__debugger_arrow_down
            } else {
                ResourceIds.DrawableIds.gfp__ad__debugger_ic_chevron_right
            }
        )
    }

    /**
     * Fills the card from the given categories and can be called again on the same view. The
     * details are rebuilt from scratch and the card ends up collapsed. An empty list gives a count
     * of 0 and an empty details section.
     */
    fun bindCategories(categories: List<DebuggerListViewAdapter.ChecklistCategory>) {
        // Counts fired events across all categories. For example, one category with 3 fired events
        // and another with 2 gives a count of 5, which is formatted into the count string.
        var firedCount = 0
        categories.forEach { category ->
            firedCount += category.events.count { it.isFired }
        }
        titleView.text = context.getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_event_checklist)
        countView.text = context.getString(
            ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_event_checklist_fired_count,
            firedCount
        )

        // Clears the rows from any earlier bind, so rebinding replaces the category views instead
        // of adding to them.
        detailsLayout.removeAllViews()
        categories.forEach { category ->
            detailsLayout.addView(createCategoryView(category))
        }

        // Every bind resets the card to collapsed, even if the user had expanded it before.
        expanded = false
        refreshExpandedState()
    }

    /**
     * Builds one vertical block for a category: a bold label with its name, then one row per event
     * in list order.
     */
    private fun createCategoryView(category: DebuggerListViewAdapter.ChecklistCategory): View {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        val paddingTop = dpToPxInt(TEXT_SIZE_BODY_SPACING)

        val label = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Only top padding is set, which separates each category label from the rows of the
            // category above it.
            setPadding(0, paddingTop, 0, 0)
            text = category.name
            textSize = CATEGORY_TEXT_SIZE
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(
                this@EventChecklistItemView.getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface_variant)
            )
        }
        container.addView(label)

        // A category with no events still gets its label, with no rows under it.
        category.events.forEach { event ->
            container.addView(createCheckItemView(event))
        }

        return container
    }

    /**
     * Builds one horizontal row for an event: a status symbol, the event code, then the
     * description. Fired events are drawn in the stronger surface color, and unfired ones in the
     * variant color.
     */
    private fun createCheckItemView(event: DebuggerListViewAdapter.ChecklistEvent): View {
        val minHeight = dpToPxInt(ITEM_MIN_HEIGHT)
        val iconSize = dpToPxInt(ITEM_ICON_SIZE)
        val iconMarginStart = dpToPxInt(SPACING_SMALL_ALT)
        val codeMarginStart = dpToPxInt(SPACING_TINY_ALT)

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            minimumHeight = minHeight
            gravity = Gravity.CENTER_VERTICAL
        }

        // A fixed square TextView with centered text holds the status symbol, so the code column
        // lines up across rows.
        val iconView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            gravity = Gravity.CENTER
            textSize = TEXT_SIZE_ITEM

            // Fired events show CHECK_SYMBOL in the pass color, and unfired events show
            // CROSS_SYMBOL in the error color.
            if (event.isFired) {
                text = CHECK_SYMBOL
                setTextColor(this@EventChecklistItemView.getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_pass))
            } else {
                text = CROSS_SYMBOL
                setTextColor(this@EventChecklistItemView.getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_error))
            }
        }
        container.addView(iconView)

        val codeView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = iconMarginStart
            }
            text = event.code
            textSize = TEXT_SIZE_ITEM_ALT
            // The code text color follows the same fired or unfired rule as the description, so
            // the whole row reads as one state.
            if (event.isFired) {
                setTextColor(this@EventChecklistItemView.getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface))
            } else {
                setTextColor(this@EventChecklistItemView.getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface_variant))
            }
        }
        container.addView(codeView)

        val descView = TextView(context).apply {
            // Zero width with weight 1 lets the description fill the rest of the row after the
            // icon and code.
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            ).apply {
                marginStart = codeMarginStart
            }
            text = event.description
            textSize = TEXT_SIZE_ITEM_ALT
            if (event.isFired) {
                setTextColor(this@EventChecklistItemView.getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface))
            } else {
                setTextColor(this@EventChecklistItemView.getColorFromRes(ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface_variant))
            }
        }
        container.addView(descView)

        return container
    }

    /**
     * Size values are passed either to dpToPxInt or straight to textSize. Several equal values are
     * kept under separate names, so one can change without affecting the others.
     */
    private companion object {
        const val SPACING_LARGE = 16f
        const val SPACING_MEDIUM = 8f
        const val SPACING_SMALL = 4f
        const val SPACING_MEDIUM_ALT = 8f
        const val HEADER_MIN_HEIGHT = 48f
        const val SPACING_LARGE_ALT = 16f
        const val TEXT_SIZE_SMALL = 13f
        const val SPACING_MEDIUM_B = 8f
        const val ICON_SIZE = 18f
        const val TEXT_SIZE_BODY_SPACING = 12f
        const val CATEGORY_TEXT_SIZE = 12f
        const val ITEM_MIN_HEIGHT = 36f
        const val ITEM_ICON_SIZE = 20f
        const val TEXT_SIZE_ITEM = 13f
        const val SPACING_SMALL_ALT = 8f
        const val SPACING_TINY_ALT = 12f
        const val TEXT_SIZE_ITEM_ALT = 13f
        const val CHECK_SYMBOL = "\u2713"
        const val CROSS_SYMBOL = "\u00D7"
    }
}
