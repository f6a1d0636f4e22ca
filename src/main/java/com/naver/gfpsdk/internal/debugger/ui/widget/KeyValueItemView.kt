/*
 * Displays one key/value row of the debugger's ad log. Init sizes the view to full width with
 * wrap-content height and inflates the row layout into it. Bind then fills both texts, colors the
 * value text and paints the background of the inflated content. The lazy lookups resolve on the
 * first bind, after inflation, so bind can be called repeatedly once the view is constructed.
 */
package com.naver.gfpsdk.internal.debugger.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.R
import androidx.annotation.ColorRes
import app.ui.view.AdViewExtensions

internal class KeyValueItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NasFrameLayout(context, attrs), AdViewExtensions {

    private val keyTextView: TextView by lazy {
        findViewById<TextView>(R.id.gfp__ad__debugger_ad_logs_item_tv_key)!!
    }
    private val valueTextView: TextView by lazy {
        findViewById<TextView>(R.id.gfp__ad__debugger_ad_logs_item_tv_value)!!
    }
    /**
     * This is the first child, which is the content inflated in init. Its background takes
     * contentColor, not this frame's background.
     */
    private val contentContainer: View by lazy {
        getChildAt(0)
    }

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__debugger_ad_logs_item_key_value, this, true)
    }

    fun bind(
        key: CharSequence?,
        value: CharSequence?,
        @ColorRes valueColor: Int,
        @ColorRes contentColor: Int
    ) {
        keyTextView.text = key
        valueTextView.text = value
        valueTextView.setTextColor(getColorFromRes(valueColor))
        contentContainer.setBackgroundColor(getColorFromRes(contentColor))
    }
}
