package com.nhn.android.naverdic.module.melveza.fragments

import androidx.recyclerview.widget.GridLayoutManager

/** Every stored image of the history grid takes one column. */
class HistorySpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = 1
}
