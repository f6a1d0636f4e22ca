/*
 * Holds one slot item whose content is inflated asynchronously by the stub. The template view is
 * looked up on each access and stays null until a view with that id exists.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview

import androidx.recyclerview.widget.RecyclerView

import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.AsyncNativeAdViewStub
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.mediation.nda.R

internal class SlotViewHolder(private val viewStub: AsyncNativeAdViewStub) : RecyclerView.ViewHolder(viewStub) {

    internal val slotNativeTemplateView: SlotNativeTemplateView<out SlotNativeTemplateView.AspectRatioCase>?
        get() = itemView.findViewById<SlotNativeTemplateView<out SlotNativeTemplateView.AspectRatioCase>>(R.id.assets_container)

    /**
     * Adds a listener to the stub and runs action, with this holder as receiver, once inflation
     * reports its view, which may be null.
     */
    fun onInflated(action: SlotViewHolder.(GfpNativeAdView?) -> Unit) =
        viewStub.addOnInflateListener(object : AsyncNativeAdViewStub.OnInflateListener {
            override fun onInflate(view: GfpNativeAdView?) {
                action(view)
            }
        })
}
