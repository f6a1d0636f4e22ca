/*
 * Hosts a RecyclerView that lists login IDs vertically through a LinearLayoutManager with an
 * ItemSpacingDecoration, and takes its adapter from the caller.
 */
package com.navercorp.nid.login.ui.widget

import login.ui.LoginIdListAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding2.SimpleLoginRecyclerBinding
import helper.ItemSpacingDecoration

internal class NidSimpleLoginRecyclerView : LinearLayout {

    private val binding: SimpleLoginRecyclerBinding

    constructor(context: Context?) : super(context) {
        binding =
            SimpleLoginRecyclerBinding.inflate(LayoutInflater.from(context), this, true)
        // Both constructors run this setup, so the list is configured however the view is created
        // and only the adapter is left for setAdapter.
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ItemSpacingDecoration())
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding =
            SimpleLoginRecyclerBinding.inflate(LayoutInflater.from(context), this, true)
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ItemSpacingDecoration())
        }
    }

    fun setAdapter(adapter: LoginIdListAdapter) {
        binding.recyclerView.adapter = adapter
    }
}
