/*
 * Feeds mediation provider rows to an AdapterView, where each row is an ItemView inflated from a
 * layout and bound from one ProviderInfo. Control runs from getView to bindItem to ItemView.bind,
 * and bind then calls bindAdapterTypes, which builds the adapter-type rows with getAdapterTypes
 * and createAdapterTypeView. The only shared state is selectedPositions, the set of expanded row
 * indices. A header tap toggles an index in that set and rebinds every row, and assigning a new
 * items list clears the set. Rows whose provider is NOT_INSTALLED can never expand.
 */
package com.naver.gfpsdk.internal.debugger.ui.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.R
import com.naver.gfpsdk.mediation.ProviderConfiguration
import app.events.ProviderInfo
import app.events.ProviderInfo.Status
import app.ui.view.AdViewExtensions
import kotlin.math.floor

internal class GfpPelnoFenMediationNetworksTabAdapter : BaseAdapter() {

    /**
     * Holds the row indices of expanded rows, not the items themselves, so an index only stays
     * meaningful while the same list is shown.
     */
    private val selectedPositions: MutableSet<Int> = mutableSetOf()

    var items: List<ProviderInfo> = emptyList()
        set(value) {
            field = value
            // Clearing is needed because stored indices refer to the old list; without it, the
            // same row numbers would open up in the new list.
            selectedPositions.clear()
            notifyDataSetChanged()
        }

    override fun getCount() = items.size

    override fun getItem(position: Int): ProviderInfo = items[position]

    /**
     * Ids are plain positions, so they do not follow an item when the list is replaced.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row only when it is an ItemView; anything else is discarded and a
        // fresh row is inflated.
        val view: ItemView = convertView as? ItemView ?: ItemView(parent.context)
        bindItem(view, position)
        return view
    }

    private fun bindItem(holder: ItemView, position: Int) {
        val item = items[position]
        val isInstalled = item.status != Status.NOT_INSTALLED
        // Installation gates expansion, so a stale index for a NOT_INSTALLED row still renders
        // collapsed.
        val isExpanded = isInstalled && position in selectedPositions

        holder.bind(item, isExpanded, isInstalled)

        // The listener is set or removed on every bind because rows are recycled; a reused view
        // would otherwise keep a listener that captured another row's position.
        if (isInstalled) {
            // Toggles the expanded state of the tapped row
            holder.headerView.setOnClickListener {
                if (position in selectedPositions) {
                    selectedPositions.remove(position)
                } else {
                    selectedPositions.add(position)
                }
                // Rebinds all rows so that the chevron and the expandable section of the toggled
                // row are redrawn.
                notifyDataSetChanged()
            }
        } else {
            // View.setOnClickListener marks a view clickable even when given null, so clickable is
            // reset to false afterwards, and this order matters.
            holder.headerView.setOnClickListener(null)
            holder.headerView.isClickable = false
        }
    }

    /**
     * Describes one adapter-type line: its label string and whether it is shown as usable.
     */
    data class AdapterTypeInfo(
        @StringRes val nameResId: Int,
        val availability: Availability
    )

    enum class Availability { AVAILABLE, UNAVAILABLE }

    /**
     * Bundles the glyph, colours and status label for one Availability value, and
     * createAdapterTypeView destructures it in declaration order.
     */
    data class AdapterTypeDisplay(
        val icon: String,
        val iconColorRes: Int,
        @StringRes val statusTextRes: Int,
        val statusColorRes: Int
    )

    class ItemView(context: Context) : NasFrameLayout(context), AdViewExtensions {

        /**
         * Each child lookup runs lazily on first access, after init has inflated the layout; the
         * !! throws if the id is absent from that layout.
         */
        val headerView by lazy {
            findViewById<View>(R.id.gfp__ad__debugger_sdk_item_mediation_network_header)!!
        }
        val networkNameTextView by lazy {
            findViewById<TextView>(R.id.gfp__ad__debugger_sdk_item_mediation_network_name)!!
        }
        val networkVersionTextView by lazy {
            findViewById<TextView>(R.id.gfp__ad__debugger_sdk_item_mediation_network_version)!!
        }
        val networkStatusTextView by lazy {
            findViewById<TextView>(R.id.gfp__ad__debugger_sdk_item_mediation_network_status)!!
        }
        val chevronTextView by lazy {
            findViewById<TextView>(R.id.gfp__ad__debugger_sdk_item_mediation_network_chevron)!!
        }
        val expandableSection by lazy {
            findViewById<View>(R.id.gfp__ad__debugger_sdk_item_mediation_network_expandable_section)!!
        }
        val errorMessageTextView by lazy {
            findViewById<TextView>(R.id.gfp__ad__debugger_sdk_item_mediation_network_error_message)!!
        }
        val adapterTypesContainer by lazy {
            findViewById<LinearLayout>(R.id.gfp__ad__debugger_sdk_item_mediation_network_adapter_types_container)!!
        }

        init {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // attachToRoot is true, so the layout's views become direct children of this frame and
            // the lazy lookups find them.
            LayoutInflater.from(context)
                .inflate(R.layout.gfp__ad__debugger_sdk_mediation_networks_item, this, true)
        }

        @SuppressLint("SetTextI18n")
        fun bind(providerInfo: ProviderInfo, isExpanded: Boolean, isExpandable: Boolean) {
            // Network name
            networkNameTextView.text = providerInfo.definition.friendlyName

            // SDK version
            val version = providerInfo.sdkVersion
            networkVersionTextView.isVisible = version != null
            // The text is written only when a version exists; otherwise the view is just hidden.
            version?.let { networkVersionTextView.text = "v$it" }

            // Status badge
            val (statusTextRes, statusBadgeRes) = providerInfo.status.toStatusBadgeResIdPair()
            networkStatusTextView.text = getStringFromRes(statusTextRes)
            networkStatusTextView.setBackgroundResource(statusBadgeRes)

            // Chevron
            chevronTextView.isVisible = isExpandable
            // Only expandable rows show a chevron, pointing down when open and right when closed.
            if (isExpandable) {
                chevronTextView.text = if (isExpanded) EXPANDED_ARROW else COLLAPSED_ARROW
            }

            // Expandable section
            expandableSection.isVisible = isExpanded
            // Collapsed rows skip rebinding the hidden section, so a recycled view keeps its
            // earlier section content until it is next expanded.
            if (isExpanded) {
                // Error message
                val errorMessage = providerInfo.errorMessage
                // An error shows only for NOT_INITIALIZED with a non-empty message; for example,
                // BLOCKED with a message, or NOT_INITIALIZED with "", both hide it.
                val hasError = providerInfo.status == Status.NOT_INITIALIZED && !errorMessage.isNullOrEmpty()
                errorMessageTextView.isVisible = hasError
                if (hasError) {
                    errorMessageTextView.text = errorMessage
                }

                // Adapter types
                val isInitialized = providerInfo.status == Status.INITIALIZED || providerInfo.status == Status.INSTALLED
                bindAdapterTypes(providerInfo.configuration, isInitialized)
            }
        }

        private fun bindAdapterTypes(configuration: ProviderConfiguration?, isAvailable: Boolean) {
            // Old children must be removed first, or a recycled row would keep piling up
            // adapter-type lines on each bind.
            adapterTypesContainer.removeAllViews()
            val adapterTypes = getAdapterTypes(configuration, isAvailable)
            adapterTypes.forEach { info ->
                adapterTypesContainer.addView(createAdapterTypeView(context, info))
            }
        }

        companion object {

            /**
             * Chevron glyphs for the open and closed states of an expandable row.
             */
            const val EXPANDED_ARROW = "⌄"
            const val COLLAPSED_ARROW = "›"
        }
    }

    companion object {

        private const val CHECK_MARK = "✓"
        private const val CROSS_MARK = "✗"
        private const val STATUS_TEXT_SIZE_SP = 14f
        private const val ICON_WIDTH_DP = 20f
        private const val ICON_PADDING_DP = 3f

        /**
         * Lists one entry per non-null adapter in a fixed order: banner, video, native, native
         * simple, combined, rewarded, interstitial. All entries share one availability. For
         * example, a configuration with only banner and native adapters and isAvailable false
         * yields two UNAVAILABLE entries, banner first.
         */
        private fun getAdapterTypes(
            configuration: ProviderConfiguration?,
            isAvailable: Boolean
        ): List<AdapterTypeInfo> {
            // With no configuration the section gets no adapter-type lines at all.
            if (configuration == null) return emptyList()
            return listOf(
                configuration.bannerAdAdapter to R.string.gfp__ad__debugger_sdk_tab_mediation_adapter_banner,
                configuration.videoAdAdapter to R.string.gfp__ad__debugger_sdk_tab_mediation_adapter_video,
                configuration.nativeAdAdapter to R.string.gfp__ad__debugger_sdk_tab_mediation_adapter_native,
                configuration.nativeSimpleAdAdapter to R.string.gfp__ad__debugger_sdk_tab_mediation_adapter_native_simple,
                configuration.combinedAdAdapter to R.string.gfp__ad__debugger_sdk_tab_mediation_adapter_combined,
                configuration.rewardedAdAdapter to R.string.gfp__ad__debugger_sdk_tab_mediation_adapter_rewarded,
                configuration.interstitialAdAdapter to R.string.gfp__ad__debugger_sdk_tab_mediation_adapter_interstitial
            )
                .filter { (adapter, _) -> adapter != null }
                .map { (_, nameResId) ->
                    AdapterTypeInfo(
                        nameResId = nameResId,
                        availability = if (isAvailable) Availability.AVAILABLE else Availability.UNAVAILABLE
                    )
                }
        }

        private fun createAdapterTypeView(context: Context, info: AdapterTypeInfo): View {
            // AVAILABLE gives a check mark with the pass colour, and UNAVAILABLE gives a cross
            // with the error colour for both the icon and the status text.
            val (icon, iconColorRes, statusTextRes, statusColorRes) = when (info.availability) {
                Availability.AVAILABLE -> AdapterTypeDisplay(
                    icon = CHECK_MARK,
                    iconColorRes = R.color.gfp__ad__debugger_color_pass,
                    statusTextRes = R.string.gfp__ad__debugger_sdk_tab_mediation_available,
                    statusColorRes = R.color.gfp__ad__debugger_color_pass
                )
                Availability.UNAVAILABLE -> AdapterTypeDisplay(
                    icon = CROSS_MARK,
                    iconColorRes = R.color.gfp__ad__debugger_color_error,
                    statusTextRes = R.string.gfp__ad__debugger_sdk_tab_mediation_unavailable,
                    statusColorRes = R.color.gfp__ad__debugger_color_error
                )
            }

            // Builds a three-column line: a fixed-width icon, a name that takes the remaining
            // width through weight 1, and a status that wraps its content.
            return LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The same converted padding goes above and below each line.
                val verticalPadding = dpToPx(context, ICON_PADDING_DP)
                setPadding(0, verticalPadding, 0, verticalPadding)
                addView(TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        dpToPx(context, ICON_WIDTH_DP),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The TextView textSize setter reads the value as sp.
                    textSize = STATUS_TEXT_SIZE_SP
                    text = icon
                    setTextColor(ContextCompat.getColor(context, iconColorRes))
                })
                addView(TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    textSize = STATUS_TEXT_SIZE_SP
                    text = context.getString(info.nameResId)
                    setTextColor(ContextCompat.getColor(context, R.color.gfp__ad__debugger_color_on_surface))
                })
                addView(TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    textSize = STATUS_TEXT_SIZE_SP
                    text = context.getString(statusTextRes)
                    setTextColor(ContextCompat.getColor(context, statusColorRes))
                })
            }
        }

        private fun dpToPx(context: Context, dp: Float): Int {
            val pxFloat = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.resources.displayMetrics
            )
            // Rounds down, so 3dp at density 2.625 (7.875px) becomes 7px and 20dp (52.5px) becomes
            // 52px.
            return floor(pxFloat.toDouble()).toInt()
        }

        /**
         * Returns a pair of (status string, badge drawable); NOT_INITIALIZED and INSTALLED share
         * the green badge and differ only in their text.
         */
        private fun Status.toStatusBadgeResIdPair(): Pair<Int, Int> = when (this) {
            Status.INITIALIZED -> Pair(
                R.string.gfp__ad__debugger_sdk_tab_mediation_initialized,
                R.drawable.gfp__ad__debugger_badge_blue
            )

            Status.NOT_INITIALIZED -> Pair(
                R.string.gfp__ad__debugger_sdk_tab_mediation_not_initialized,
                R.drawable.gfp__ad__debugger_badge_green
            )

            Status.BLOCKED -> Pair(
                R.string.gfp__ad__debugger_sdk_tab_mediation_blocked,
                R.drawable.gfp__ad__debugger_badge_red
            )

            Status.INSTALLED -> Pair(
                R.string.gfp__ad__debugger_sdk_tab_mediation_installed,
                R.drawable.gfp__ad__debugger_badge_green
            )

            Status.NOT_INSTALLED -> Pair(
                R.string.gfp__ad__debugger_sdk_tab_mediation_not_installed,
                R.drawable.gfp__ad__debugger_badge_gray
            )
        }
    }
}
