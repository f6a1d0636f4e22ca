/*
 * RecyclerView ListAdapter that shows each ResolvedAdForTemplate in a SlotViewHolder, with the
 * view type taken from the item's slot template. Every bind first sizes the item view, preferring
 * the grid's expected size and falling back to the item's cached size. Only after the holder
 * reports inflation does it resolve the ad, attach the callback as event and error listener, bind
 * the template view and render. A PAYLOAD_SIZE_CHANGED payload resizes without rebinding, and
 * recycled holders unbind their template view.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.naver.gfpsdk.ErrorType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplate
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.mediation.nda.slots.SpanSlotGrid
import app.ads.core.ClickHandler

internal class AdRecyclerAdapter(
    private val clickHandler: ClickHandler,
    private val nativeAdOptions: NativeAdOptions,
    internal val slotGrid: SpanSlotGrid,
    private val callback: AdRenderer.Callback,
) : ListAdapter<ResolvedAdForTemplate, SlotViewHolder>(ResolvedAdForTemplateDiffCallback) {
    private fun bindItem(holder: SlotViewHolder, position: Int) {
        // Read at bind time, together with position, and captured by the deferred inflation block
        // below.
        val maxHeight = slotGrid.getLargestBaseHeight(position)
        holder.onInflated { gfpNativeAdView ->
            val slotViewHolder = this
            // Any exception here, including checkNotNull failures for a missing ad view or
            // template view, is caught and reported as a single NATIVE_RENDERING_ERROR through the
            // callback.
            runCatching {
                val item = getItem(position)
                val adView = checkNotNull(gfpNativeAdView)
                val slotNativeTemplateView =
                    checkNotNull(slotViewHolder.slotNativeTemplateView)

                val resolvedTemplateAd = NativeNormalAd.resolve(item, nativeAdOptions)
                resolvedTemplateAd.setAdEventListener(callback)
                resolvedTemplateAd.setAdErrorListener(callback)

                slotNativeTemplateView.bind(adView, item, nativeAdOptions, maxHeight)
                // The clickable views passed to rendering are read from adView after the template
                // bind above has run.
                resolvedTemplateAd.render(
                    adView.context,
                    NativeNormalAdRenderingOptions(
                        clickHandler = clickHandler,
                        clickableViews = adView.clickableViews,
                        adView = adView,
                        nativeAdOptions = nativeAdOptions
                    )
                )
            }.onFailure {
                callback.onAdError(
                    GfpError.create(
                        ErrorType.NATIVE_RENDERING_ERROR,
                        "GFP_FAILED_TO_BIND_SLOT_VIEW",
                        "Failed to bind SlotViewHolder"
                    )
                )
            }
        }
    }

    private fun updateItemSize(holder: SlotViewHolder, position: Int) {
        // getOrNull returns null for a position beyond the expected list, and then the cached size
        // is used. If both are null, the layout params stay untouched.
        val size = slotGrid.expectedSizeItems?.getOrNull(position) ?: getItem(position).cachedSize

        size?.let {
            holder.itemView.apply {
                val params = layoutParams
                params.width = size.width.toInt()
                // toInt truncates, so 120.9 becomes 120.
                params.height = size.height.toInt()
                // Reassigning the same params object goes through setLayoutParams, which makes the
                // view request a new layout.
                layoutParams = params
            }
        }
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        // The id is the index of the first element equal to this item, so duplicates share one id.
        // For [A, B, A], position 2 gets id 0. DEF_ID is returned only when nothing matches.
        val id = currentList.mapIndexed { index, it ->
            if (it == item) {
                index.toLong()
            } else {
                DEF_ID
            }
        }.firstOrNull { it >= 0L } ?: DEF_ID

        return id
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).slotNativeTemplate.viewType
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SlotViewHolder {
        // An unknown view type makes parse return null, and checkNotNull then throws
        // IllegalStateException.
        val nativeTemplate = checkNotNull(SlotNativeTemplate.parse(viewType))
        return nativeTemplate.createViewHolder(parent)
    }

    override fun onViewRecycled(holder: SlotViewHolder) {
        super.onViewRecycled(holder)
        holder.slotNativeTemplateView?.unbind()
    }

    override fun onBindViewHolder(
        holder: SlotViewHolder,
        position: Int
    ) {
        // A full bind is the payload overload with no payloads.
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(
        holder: SlotViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Only a payload list containing PAYLOAD_SIZE_CHANGED takes the resize-only path. An empty
        // list or any other payload resizes and rebinds.
        if (payloads.isNotEmpty() && payloads.contains(PAYLOAD_SIZE_CHANGED)) {
            updateItemSize(holder, position)
        } else {
            updateItemSize(holder, position)
            bindItem(holder, position)
        }
    }

    /**
     * Identity and contents are both compared with equals, so an edited item is reported as a
     * removal plus an insertion, never as a change.
     */
    object ResolvedAdForTemplateDiffCallback : DiffUtil.ItemCallback<ResolvedAdForTemplate>() {
        override fun areItemsTheSame(
            oldItem: ResolvedAdForTemplate,
            newItem: ResolvedAdForTemplate
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ResolvedAdForTemplate,
            newItem: ResolvedAdForTemplate
        ): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        /**
         * Callers pass this payload to get the resize-only bind path.
         */
        const val PAYLOAD_SIZE_CHANGED = "size_changed"

        private const val DEF_ID = -1L
    }
}
