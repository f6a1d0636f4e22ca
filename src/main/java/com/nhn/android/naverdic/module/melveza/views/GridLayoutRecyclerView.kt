/*
 * Makes layout animations run in grid order on a RecyclerView. When an adapter and a
 * GridLayoutManager are set, each child gets GridLayoutAnimationController parameters whose row
 * and column come from its index and the span count; otherwise the superclass assigns the
 * parameters.
 */
package com.nhn.android.naverdic.module.melveza.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridLayoutRecyclerView: RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun attachLayoutAnimationParameters(
        child: View,
        params: ViewGroup.LayoutParams,
        index: Int,
        count: Int
    ) {
        val layoutManager = layoutManager
        if (adapter != null &&
            layoutManager is GridLayoutManager
        ) {
            var animationParams = params.layoutAnimationParameters
            // Reuses parameters that are already of the grid type; any other kind is replaced so
            // the row and column fields exist.
            if (animationParams !is GridLayoutAnimationController.AnimationParameters) {
                animationParams = GridLayoutAnimationController.AnimationParameters()
                params.layoutAnimationParameters = animationParams
            }
            animationParams.count = count
            animationParams.index = index
            val columns = layoutManager.spanCount
            animationParams.columnsCount = columns
            // Rounds up, so a partial row is counted as a row.
            animationParams.rowsCount = (count + columns - 1) / columns
            // Positions are counted back from the last child, which lands in the last row and
            // column. Example with count 7 and 3 columns: rowsCount is 3, index 6 gives column 2
            // and row 2, and index 1 gives inverted 5, column 0 and row 1.
            val invertedIndex = count - 1 - index
            animationParams.column = columns - 1 - invertedIndex % columns
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }
}
