/*
 * Adds a 10 dp bottom gap under every simple-login row except the last one.
 */
package com.navercorp.nid.login.simple

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SimpleLoginItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter ?: return
        // With 3 items, positions 0 and 1 get the gap and position 2 gets none. At density 2.0, 10
        // dp converts to 20 px.
        if (parent.getChildAdapterPosition(view) != adapter.itemCount - 1) {
            outRect.bottom = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                view.context.resources.displayMetrics
            ).toInt()
        }
    }
}
