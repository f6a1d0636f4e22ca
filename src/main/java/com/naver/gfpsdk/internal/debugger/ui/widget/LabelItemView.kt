/*
 * Shows a single text label row in the debugger's ad log. Init sizes the view to full width with
 * wrap-content height, then inflates the label layout into it. setLabel writes into the inflated
 * TextView, which is looked up lazily on the first call.
 */
package com.naver.gfpsdk.internal.debugger.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.R
import app.ui.view.AdViewExtensions

internal class LabelItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NasFrameLayout(context, attrs), AdViewExtensions {

    private val labelTextView: TextView by lazy {
        findViewById<TextView>(R.id.gfp__ad__debugger_ad_logs_item_tv_label)!!
    }

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__debugger_ad_logs_item_label, this, true)
    }

    fun setLabel(label: CharSequence?) {
        labelTextView.text = label
    }
}
