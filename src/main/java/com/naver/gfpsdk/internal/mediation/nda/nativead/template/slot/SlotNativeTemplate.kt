/*
 * Catalogs the slot native ad templates, each tying a visual key from ad data to a container
 * layout, a distinct recycler view type and a function that picks its aspect ratio case from a
 * parent and resolved ad. Ad data is matched to an entry through parse by visual key, the adapter
 * maps its view type back through parse by view type, and createViewHolder builds the holder from
 * that entry's layout.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.naver.gfpsdk.internal.mediation.nda.AsyncNativeAdViewStub
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.NativeTemplate
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.smartchannel.SmartChannelFlickingView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday.NaverTodayView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview.SlotViewHolder
import com.naver.gfpsdk.mediation.nda.R

/**
 * Static information of slot native templates.
 *
 * @property visualKey Unique code that distinguishes native visual type.
 * @property layoutId Layout id.
 * @property viewType Unique view type in recycler view.
 * @property getAspectRatioCase Returns aspect ratio case.
 */
internal enum class SlotNativeTemplate(
    override val visualKey: String,
    @LayoutRes override val layoutId: Int,
    val viewType: Int,
    val getAspectRatioCase: (ViewGroup, ResolvedAdForTemplate) -> SlotNativeTemplateView.AspectRatioCase?,
) : NativeTemplate {
    /**
     * Visual keys and view types must stay unique across entries, since both parse lookups return
     * the first match in declaration order; here key "1" and view type 1 both resolve to this
     * entry.
     */
    SHOPPING_NDA(
        "1",
        R.layout.gfp__ad__shopping_nda_view_container,
        1,
        ShoppingNdaView.Companion::getAspectRatioCase
    ),
    SHOPPING_SEARCH(
        "2",
        R.layout.gfp__ad__shopping_search_view_container,
        2,
        ShoppingSearchView.Companion::getAspectRatioCase
    ),
    SHOPPING_1PLUS3(
        "3",
        R.layout.gfp__ad__shopping_1plus3_view_container,
        3,
        Shopping1Plus3View.Companion::getAspectRatioCase
    ),
    NAVER_TODAY(
        "4",
        R.layout.gfp__ad__naver_today_view_container,
        4,
        NaverTodayView.Companion::getAspectRatioCase
    ),
    SMART_CHANNEL_FLICKING(
        "5",
        R.layout.gfp__ad__smart_channel_flicking_view_container,
        5,
        SmartChannelFlickingView.Companion::getAspectRatioCase
    ),
    SHOPPING_1_PLUS_N(
        "6",
        R.layout.gfp__ad__shopping_1plusn_view_container,
        6,
        Shopping1PlusNView.Companion::getAspectRatioCase
    ),
    SHOPPING_SEARCH_FULLSLIDE(
        "7",
        R.layout.gfp__ad__shopping_search_view_fullslide_container,
        7,
        ShoppingSearchFullSlideView.Companion::getAspectRatioCase
    ),
    TRAVELLING_NDA(
        "8",
        R.layout.gfp__ad__travelling_nda_view_container,
        8,
        TravellingNdaView.Companion::getAspectRatioCase
    ),
    INTERACTION_COLLECTION_SLIDE(
        "9",
        R.layout.gfp__ad__interaction_collection_slide_container,
        9,
        InteractionCollectionSlideView.Companion::getAspectRatioCase
    );

    /**
     * Create view holder.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to an adapter position.
     * @return View holder for slot ad.
     */
    internal fun createViewHolder(parent: ViewGroup): SlotViewHolder {
        // The layout id is handed to a stub built from the parent's context rather than inflated
        // directly, and the stub, not the layout root, becomes the holder's view.
        val view = AsyncNativeAdViewStub(parent.context).apply {
            inflate(parent, layoutId)
        }
        return SlotViewHolder(view)
    }

    companion object {

        @JvmStatic
        fun parse(viewType: Int): SlotNativeTemplate? {
            // Returns null for a view type no entry declares, such as 0 or 10, so callers must
            // handle an unknown type.
            return values().firstOrNull { it.viewType == viewType }
        }

        @JvmStatic
        fun parse(visualKey: String): SlotNativeTemplate? {
            // Matches the exact string, so "09" or " 9" finds nothing and yields null; only "9"
            // resolves to INTERACTION_COLLECTION_SLIDE.
            return values().firstOrNull { it.visualKey == visualKey }
        }
    }
}
