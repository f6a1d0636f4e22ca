/*
 * Feeds a debugger ListView from a flat list of ListItem values, mapping each sealed subtype to
 * its own row view class and view type id. Assigning items replaces the whole list and triggers a
 * refresh. The ListView then calls getItemViewType and getView for each position. getView reuses a
 * recycled row when its class matches, otherwise builds a new one, and hands it to the matching
 * bind method. Section rows carry a nested list of DetailItem values, including MediaSlider
 * entries built from MediaSource values, and checklist rows carry ChecklistCategory groups of
 * ChecklistEvent values.
 */
package com.naver.gfpsdk.internal.debugger.ui.widget

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.annotation.ColorRes
import com.naver.gfpsdk.ResourceIds

internal class DebuggerListViewAdapter: BaseAdapter() {

    /**
     * Each subtype pairs with one view type id and one row view class. Adding a subtype means
     * extending both exhaustive when expressions, which the compiler enforces, and raising
     * getViewTypeCount.
     */
    sealed class ListItem {
        data class Text(
            val text: CharSequence?,
        ): ListItem()

        data class Label(
            val text: String,
        ): ListItem()

        /**
         * The color defaults are resource ids, not resolved colors; bindKeyValue passes them on as
         * valueColor and contentColor.
         */
        data class KeyValue(
            val key: CharSequence?,
            val value: CharSequence?,
            @ColorRes val valueColorRes: Int = ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface,
            @ColorRes val backgroundColorRes: Int = ResourceIds.ColorIds.gfp__ad__debugger_color_bg_plain,
        ): ListItem()

        /**
         * text1, text2 and more reach the view as title, subtitle and more. The copy button
         * defaults to on here, unlike DetailItem.KeyValue.
         */
        data class TextFoldable(
            val text1: CharSequence?,
            val text2: CharSequence?,
            val more: CharSequence?,
            val showCopyButton: Boolean = true,
        ): ListItem()

        data class EventTimeline(
            val events: List<EventTimelineView.TimelineEvent>,
        ): ListItem()

        data class LatencyBarChart(
            val bars: List<LatencyBarChartItemView.LatencyBarData>,
        ): ListItem()

        /**
         * Packs many DetailItem entries into a single list position, rendered as one card by
         * CardSectionItemView.
         */
        data class Section(
            val title: String,
            val items: List<DetailItem>,
            val showTitle: Boolean = true,
        ): ListItem()

        data class EventChecklist(
            val categories: List<ChecklistCategory>,
        ): ListItem()
    }

    /**
     * Nested data for EventChecklist; categories and their events, including isFired, are handed
     * as one list to bindCategories.
     */
    data class ChecklistCategory(
        val name: String,
        val events: List<ChecklistEvent>,
    )

    data class ChecklistEvent(
        val code: String,
        val description: String,
        val isFired: Boolean,
    )

    /**
     * Entries of a MediaSlider detail; each variant holds only the URL string for its kind of
     * media.
     */
    sealed class MediaSource {
        data class Video(val videoUrl: String): MediaSource()
        data class Image(val imageUrl: String): MediaSource()
        data class VastWrapper(val wrapperUrl: String): MediaSource()
    }

    sealed class DetailItem {
        data class ImagePreview(
            val label: String,
            val imageUrl: String,
        ): DetailItem()

        data class VideoPreview(
            val label: String,
            val videoUrl: String,
            val thumbnailUrl: String,
        ): DetailItem()

        /**
         * Unlike ListItem.KeyValue, this has no background color, and its copy button defaults to
         * off.
         */
        data class KeyValue(
            val key: CharSequence?,
            val value: CharSequence?,
            @ColorRes val valueColorRes: Int = ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface,
            val showCopyButton: Boolean = false,
        ): DetailItem()

        data class TextFoldable(
            val key: CharSequence?,
            val value: CharSequence?,
            val showCopyButton: Boolean = true,
        ): DetailItem()

        data class MediaSlider(
            val label: String,
            val items: List<MediaSource>,
        ): DetailItem()

        data class Text(
            val text: CharSequence?,
        ): DetailItem()

        /**
         * onClickAction defaults to null, so a Navigable can be built from its label alone.
         */
        data class Navigable(
            val label: CharSequence?,
            val onClickAction: (() -> Unit)? = null,
        ): DetailItem()

    }


    /**
     * Only reassignment refreshes the list. Changing the contents of a list that is already
     * assigned does not call notifyDataSetChanged, so the ListView keeps showing stale rows.
     */
    var items: List<ListItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): ListItem = items[position]

    /**
     * Ids are just positions, so they do not follow an item when the list is replaced. BaseAdapter
     * reports ids as not stable by default.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Has to exceed every id getItemViewType returns, 0 through 7 here. ListView keeps a separate
     * recycle pool per type, so a type at or above this count breaks recycling.
     */
    override fun getViewTypeCount(): Int = 8

    /**
     * An out-of-range position, for which getView returns a bare View, is reported as the label
     * type.
     */
    override fun getItemViewType(position: Int): Int =
        when (items.getOrNull(position)) {
            is ListItem.Label -> VIEW_TYPE_LABEL
            is ListItem.Text -> VIEW_TYPE_TEXT
            is ListItem.KeyValue -> VIEW_TYPE_KEY_VALUE
            is ListItem.TextFoldable -> VIEW_TYPE_TEXT_FOLDABLE
            is ListItem.EventTimeline -> VIEW_TYPE_TIMELINE
            is ListItem.LatencyBarChart -> VIEW_TYPE_BAR_CHART
            is ListItem.Section -> VIEW_TYPE_SECTION
            is ListItem.EventChecklist -> VIEW_TYPE_CHECKLIST
            null -> VIEW_TYPE_LABEL
        }

    /**
     * ListView normally passes a convertView of the same view type. The safe cast still falls back
     * to a fresh view if a recycled row has a different class, instead of throwing.
     */
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View =
        when (val item = items.getOrNull(position)) {
            is ListItem.Label ->
                (convertView as? LabelItemView ?: LabelItemView(parent.context))
                    .also { bindLabel(it, item) }

            is ListItem.Text ->
                (convertView as? TextItemView ?: TextItemView(parent.context))
                    .also { bindText(it, item) }

            is ListItem.KeyValue ->
                (convertView as? KeyValueItemView ?: KeyValueItemView(parent.context))
                    .also { bindKeyValue(it, item) }

            is ListItem.TextFoldable ->
                (convertView as? TextFoldableItemView ?: TextFoldableItemView(parent.context))
                    .also { bindTextFoldable(it, item) }

            is ListItem.EventTimeline ->
                (convertView as? EventTimelineView ?: EventTimelineView(parent.context))
                    .also { bindTimeline(it, item) }

            is ListItem.LatencyBarChart ->
                (convertView as? LatencyBarChartItemView ?: LatencyBarChartItemView(parent.context))
                    .also { bindBarChart(it, item) }

            is ListItem.Section ->
                (convertView as? CardSectionItemView ?: CardSectionItemView(parent.context))
                    .also { bindSection(it, item) }

            is ListItem.EventChecklist ->
                (convertView as? EventChecklistItemView ?: EventChecklistItemView(parent.context))
                    .also { bindChecklist(it, item) }

            // Positions outside the list get an empty view
            null -> View(parent.context)
        }

    /**
     * Each bind method only forwards fields to its row view. Being public, they can rebind an
     * existing row without going through getView.
     */
    fun bindText(view: TextItemView, listItem: ListItem.Text) {
        view.bindText(listItem.text)
    }

    fun bindLabel(view: LabelItemView, item: ListItem.Label) {
        view.setLabel(item.text)
    }

    /**
     * backgroundColorRes reaches the view under the name contentColor.
     */
    fun bindKeyValue(view: KeyValueItemView, item: ListItem.KeyValue) {
        view.bind(
            key = item.key,
            value = item.value,
            valueColor = item.valueColorRes,
            contentColor = item.backgroundColorRes,
        )
    }

    fun bindTextFoldable(view: TextFoldableItemView, item: ListItem.TextFoldable) {
        view.bind(
            title = item.text1,
            subtitle = item.text2,
            more = item.more,
            isCopyable = item.showCopyButton,
        )
    }

    fun bindTimeline(view: EventTimelineView, item: ListItem.EventTimeline) {
        view.bindEvents(item.events)
    }

    fun bindChecklist(view: EventChecklistItemView, item: ListItem.EventChecklist) {
        view.bindCategories(item.categories)
    }

    fun bindBarChart(view: LatencyBarChartItemView, item: ListItem.LatencyBarChart) {
        view.setBars(item.bars)
    }

    /**
     * The Section's items list is passed as details, together with the title and its showTitle
     * flag.
     */
    fun bindSection(view: CardSectionItemView, item: ListItem.Section) {
        view.renderItems(
            title = item.title,
            details = item.items,
            showTitle = item.showTitle,
        )
    }

    /**
     * Ids 0 to 7 are what getItemViewType returns. They must stay dense and below
     * getViewTypeCount.
     */
    companion object {
        const val VIEW_TYPE_LABEL = 0
        const val VIEW_TYPE_TEXT = 1
        const val VIEW_TYPE_KEY_VALUE = 2
        const val VIEW_TYPE_TEXT_FOLDABLE = 3
        const val VIEW_TYPE_TIMELINE = 4
        const val VIEW_TYPE_BAR_CHART = 5
        const val VIEW_TYPE_SECTION = 6
        const val VIEW_TYPE_CHECKLIST = 7
        const val VIEW_TYPE_RESERVED = 8
    }
}
