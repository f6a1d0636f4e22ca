/*
 * Concrete slots view that inflates its layout and exposes the recycler and grid views found in
 * it, with a Factory that builds it with a given theme.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridLayout
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.mediation.nda.R

internal class SlotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    resolvedTheme: ThemeMode = ThemeMode.SYSTEM
) : BaseSlotsView(context, attrs, defStyleAttr, resolvedTheme) {

    init {
        // Kotlin runs initializers in declaration order, so this inflate runs before the lookups
        // below, which need the inflated children.
        inflate(context, R.layout.gfp__ad__slots_view, this)
    }

    /**
     * Throws if the inflated layout has no view with this ID.
     */
    override val recyclerView: SlotRecyclerView = findViewById<SlotRecyclerView>(R.id.recycler_view)!!

    override val gridLayout: GridLayout = findViewById<GridLayout>(R.id.gfp_ad__ad_slot_grid_view)!!

    class Factory : BaseSlotsView.Factory {
        override fun create(context: Context, resolvedTheme: ThemeMode): BaseSlotsView {
            // attrs and defStyleAttr keep their defaults; only the theme is passed.
            return SlotsView(context, resolvedTheme = resolvedTheme)
        }
    }
}
