/*
 * A plain debugger list row with one text view. init fills the parent's width, wraps its content
 * height and inflates the layout, and bindText replaces the shown text.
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

internal class TextItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NasFrameLayout(context, attrs), AdViewExtensions {

    /**
     * The lazy lookup runs after inflation in init, and !! throws if the id is missing.
     */
    private val textView: TextView by lazy { findViewById<TextView>(R.id.gfp__ad__debugger_ad_logs_item_tv_text)!! }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__debugger_ad_logs_item_text, this, true)
    }

    fun bindText(text: CharSequence?) {
        textView.text = text
    }
}
