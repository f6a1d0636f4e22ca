/*
 * Renders one list row per ad unit from cached-ad debug data, where each item pairs a unit ID with
 * its cache entries. Assigning items replaces the data and refreshes the list. getView reuses an
 * ItemView when the ListView offers one, otherwise builds a new one, then calls bind to fill it.
 * Tapping a row opens the cached-ad detail screen for the unit ID most recently bound to that row.
 */
package com.naver.gfpsdk.internal.debugger.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.AdCacheManager
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.debugger.ui.cachedads.GfpPelnoFenCachedAdDetailActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.ui.view.AdViewExtensions

internal class GfpPelnoFenCachedAdsAdapter : BaseAdapter() {

    /**
     * Rows can only be updated by replacing the whole list; the setter then calls
     * notifyDataSetChanged so the ListView redraws.
     */
    var items: List<Pair<String, List<AdCacheManager.DebugCacheEntry>>> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): Pair<String, List<AdCacheManager.DebugCacheEntry>> {
        return items[position]
    }

    override fun getCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        // The position doubles as the ID, so an ID follows the slot, not the ad unit, when the
        // list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is reused only when it is an ItemView; a null or different view leads to a
        // new row being inflated.
        val view = (convertView as? ItemView) ?: ItemView(parent.context)

        // The destructured items shadows the property and holds only this unit's entries.
        val (unitId, items) = this.items[position]
        view.bind(unitId, items)

        return view
    }

    inner class ItemView(context: Context) : NasFrameLayout(context),
        AdViewExtensions {

        /**
         * Set by bind so the click listener knows which unit to open; it stays null until the
         * first bind, and openDetail does nothing then.
         */
        var unitId: String? = null

        /**
         * Each lookup runs on first access, after init has inflated the layout; the ID must exist
         * in that layout or the !! throws.
         */
        val adViewTypeTextView: TextView by lazy {
            findViewById<TextView>(R.id.gfp__ad__debugger_tv_ad_view_type)!!
        }

        val providerNameTextView: TextView by lazy {
            findViewById<TextView>(R.id.gfp__ad__debugger_tv_provider_name)!!
        }

        val unitIdTextView: TextView by lazy {
            findViewById<TextView>(R.id.gfp__ad__debugger_tv_unit_id)!!
        }

        val createdAtTextView: TextView by lazy {
            findViewById<TextView>(R.id.gfp__ad__debugger_tv_event_created_at)!!
        }

        val stateTextView: TextView by lazy {
            findViewById<TextView>(R.id.gfp__ad__debugger_tv_ad_state)!!
        }

        init {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            LayoutInflater.from(context)
                .inflate(R.layout.gfp__ad__debugger_ad_logs_item, this, true)

            // The listener is set once per view but reads unitId at click time, so a recycled row
            // opens whichever unit it currently shows.
            setOnClickListener { openDetail() }
        }

        private fun openDetail() {
            val unitId = unitId ?: return
            GfpPelnoFenCachedAdDetailActivity.start(context, unitId)
        }

        fun bind(unitId: String, entries: List<AdCacheManager.DebugCacheEntry>) {
            this.unitId = unitId

            // Only entries that have not expired are counted as cached
            val cachedItemCount = entries.count { !it.isExpired }

            // Type and provider come from the last entry; with no entries both are set to empty
            // text, so a recycled row does not keep old values.
            entries.lastOrNull().apply {
                adViewTypeTextView.text = this?.connectionType ?: ""
                providerNameTextView.text = this?.adProviderName ?: ""
            }

            unitIdTextView.text = unitId
            // Shows the last entry's timestamp as yyyy-MM-dd HH:mm:ss, or empty text when there
            // are no entries.
            createdAtTextView.text = entries.lastOrNull()
                ?.cachedTimestamp
                ?.let(::formatCreatedAt)
                ?: ""

            // The count picks the plural form and fills the first argument, and maxCount fills the
            // second; with 3 unexpired entries out of 4, the arguments are 3 and 5.
            stateTextView.text = context.resources.getQuantityString(
                R.plurals.gfp__ad__debugger_cached_ads_count,
                cachedItemCount,
                cachedItemCount,
                maxCount,
            )
            stateTextView.setTextColor(getColorFromRes(R.color.gfp__ad__debugger_color_cached))
        }
    }

    /**
     * Builds a new formatter on each call, using the default locale at that moment.
     */
    @SuppressLint("ConstantLocale")
    private fun formatCreatedAt(timeMillis: Long): String {

        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .format(Date(timeMillis))
    }

    companion object {
        /**
         * Fixed value shown next to the count in each row's state text; the code here uses it only
         * as a format argument.
         */
        const val maxCount = 5
    }
}
