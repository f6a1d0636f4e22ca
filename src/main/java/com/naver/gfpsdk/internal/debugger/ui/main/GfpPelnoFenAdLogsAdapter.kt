/*
 * Feeds a list view with one row per ad call group, and each row is summarized from the group's
 * events by AdCallEventFormatter. In normal mode, tapping a row stores its id as selectedAdCallId,
 * which moves the highlight, and opens the log activity for that id. In selection mode, a tap
 * toggles the id in selectedAdCallIds and updates the row's checkbox. ItemView is an inner class,
 * so rows read the adapter's mode, selection set and ids directly. Rows are reused through
 * convertView, and boundAdCallId ties each reused row to the group it currently shows.
 */
package com.naver.gfpsdk.internal.debugger.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import app.events.AdCallEvent
import app.ui.view.AdViewExtensions
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.debugger.ui.adlogs.GfpPelnoFenAdLogActivity
import ad.debugger.formatter.AdCallEventFormatter

internal class GfpPelnoFenAdLogsAdapter(
    private val defaultAdCallId: String? = null,
) : BaseAdapter() {

    /**
     * The list refreshes only when the value actually changes, and bindView recomputes every row's
     * highlight from it.
     */
    var selectedAdCallId: String? = null
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * The tapped id wins, and the constructor id is the fallback: if selectedAdCallId is null and
     * defaultAdCallId is "a", this yields "a".
     */
    val effectiveAdCallId: String?
        get() = selectedAdCallId ?: defaultAdCallId

    /**
     * Returns the first matching group's index, or -1 when nothing matches, which includes a null
     * effective id because primaryAdCallId is non-null.
     */
    fun indexOfSelectedGroup(): Int =
        callGroups.indexOfFirst { it.primaryAdCallId == effectiveAdCallId }

    // --- Selection mode ---
    var isSelectionMode = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Within this class, toggleSelection adds or removes single ids and selectAll rebuilds the
     * set; replacing callGroups or leaving selection mode does not clear it.
     */
    val selectedAdCallIds = mutableSetOf<String>()

    fun selectAll() {
        // Clearing first drops ids from earlier lists, and duplicate primary ids collapse into one
        // entry.
        selectedAdCallIds.clear()
        callGroups.forEach { selectedAdCallIds.add(it.primaryAdCallId) }
        notifyDataSetChanged()
    }

    data class AdCallGroup(
        val primaryAdCallId: String,
        val events: List<AdCallEvent>,
    )

    var callGroups: List<AdCallGroup> = emptyList()
        set(value) {
            /**
             * The setter refreshes on every assignment, even when the same list is assigned again.
             */
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = callGroups.size

    override fun getItem(position: Int): AdCallGroup = callGroups[position]

    /**
     * Ids are positions, so they are not stable when callGroups is replaced.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused only if it is an ItemView; otherwise a new row is inflated.
        val view = (convertView as? ItemView) ?: ItemView(parent.context)
        bindView(view, position)
        return view
    }

    fun bindView(view: ItemView, position: Int) {
        val group = callGroups[position]
        view.bind(group)
        // Highlights the tapped ad call, or the one the adapter was created with
        view.setSelectedHighlight(group.primaryAdCallId == effectiveAdCallId)
    }

    inner class ItemView(context: Context) : NasFrameLayout(context), AdViewExtensions {

        /**
         * Lookups run lazily after init has inflated the row layout; each non-null assertion
         * throws if an id is missing.
         */
        val adViewTypeTextView by lazy<TextView> { findViewById<TextView>(R.id.gfp__ad__debugger_tv_ad_view_type)!! }
        val providerNameTextView by lazy<TextView> { findViewById<TextView>(R.id.gfp__ad__debugger_tv_provider_name)!! }
        val unitIdTextView by lazy<TextView> { findViewById<TextView>(R.id.gfp__ad__debugger_tv_unit_id)!! }
        val createdAtTextView by lazy<TextView> { findViewById<TextView>(R.id.gfp__ad__debugger_tv_event_created_at)!! }
        val stateTextView by lazy<TextView> { findViewById<TextView>(R.id.gfp__ad__debugger_tv_ad_state)!! }
        val cacheBadgeTextView by lazy<TextView> { findViewById<TextView>(R.id.gfp__ad__debugger_tv_cache_badge)!! }
        val checkBox by lazy<CheckBox> { findViewById<CheckBox>(R.id.gfp__ad__debugger_cb_select)!! }

        /**
         * Set by bind, so click handling acts on the group this row currently shows rather than on
         * the row's first group.
         */
        var boundAdCallId: String? = null

        init {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            // Inflates with attachToRoot true, so the item layout's views become children of this
            // frame.
            LayoutInflater.from(context)
                .inflate(R.layout.gfp__ad__debugger_ad_logs_item, this, true)

            setOnClickListener { handleClick() }
        }

        fun bind(group: AdCallGroup) {
            val eventList = group.events

            val summary = AdCallEventFormatter.summarize(eventList)

            adViewTypeTextView.text = summary.renderedMediationType.orEmpty()
            providerNameTextView.text = summary.adProviderName.orEmpty()
            unitIdTextView.text = summary.unitId.orEmpty()
            createdAtTextView.text = summary.createdAtFormatted

            // getTabStyle returns a pair of a string resource for the label and a color resource
            // for the text.
            val (stateLabelRes, stateColorRes) = AdCallEventFormatter.getTabStyle(summary.state)
            stateTextView.text = getStringCompat(stateLabelRes)
            stateTextView.setTextColor(getColorCompat(stateColorRes))

            cacheBadgeTextView.visibility = if (summary.isPrefetch) VISIBLE else GONE

            boundAdCallId = group.primaryAdCallId

            // Outside selection mode the checkbox is hidden and its checked state is left as it
            // was.
            checkBox.visibility = if (isSelectionMode) VISIBLE else GONE
            if (isSelectionMode) {
                checkBox.isChecked = group.primaryAdCallId in selectedAdCallIds
            }
        }

        fun handleClick() {
            if (isSelectionMode) {
                toggleSelection()
            } else {
                // Assigning the id triggers a refresh when it differs, moving the highlight; the
                // activity opens on every tap, including repeat taps.
                selectedAdCallId = boundAdCallId
                boundAdCallId?.let { adCallId ->
                    GfpPelnoFenAdLogActivity.start(context, adCallId)
                }
            }
        }

        fun setSelectedHighlight(selected: Boolean) {
            setBackgroundColor(
                getColorCompat(
                    if (selected) {
                        R.color.gfp__ad__debugger_color_bg_selected
                    } else {
                        R.color.gfp__ad__debugger_color_bg_plain
                    }
                )
            )
        }

        fun toggleSelection() {
            // Does nothing if the row has never been bound.
            val adCallId = boundAdCallId ?: return
            if (adCallId in selectedAdCallIds) {
                selectedAdCallIds.remove(adCallId)
            } else {
                selectedAdCallIds.add(adCallId)
            }
            // Only this row's checkbox is updated, with no notifyDataSetChanged.
            checkBox.isChecked = adCallId in selectedAdCallIds
        }
    }
}
