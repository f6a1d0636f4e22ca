/*
 * A debugger list row that shows a title, an optional subtitle and optional extra text, which
 * folds open or shut when the row is tapped. bind sets the texts and decides which of the
 * subtitle, arrow and copy button are shown. setExpanded only acts while the arrow is visible, so
 * a row without extra text cannot be expanded. The extra text scrolls inside its own view because
 * it stops the parent from intercepting its touches.
 */
package com.naver.gfpsdk.internal.debugger.ui.widget

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.debugger.utils.ClipboardUtils
import app.ui.view.AdViewExtensions

internal class TextFoldableItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NasFrameLayout(context, attrs), AdViewExtensions {

    /**
     * Lookups are lazy and use !!, so a view is first found when it is used, and a missing id
     * throws at that point.
     */
    private val text1textView: TextView by lazy { findViewById<TextView>(R.id.gfp__ad__debugger_ad_logs_item_tv_text1)!! }
    private val text2textView: TextView by lazy { findViewById<TextView>(R.id.gfp__ad__debugger_ad_logs_item_tv_text2)!! }

    private val copyButton: ImageView by lazy { findViewById<ImageView>(R.id.gfp__ad__debugger_ad_logs_item_btn_copy)!! }
    private val moreButton: ImageView by lazy { findViewById<ImageView>(R.id.gfp__ad__debugger_ad_logs_item_toggle_more)!! }
    private val moreTextView: TextView by lazy { findViewById<TextView>(R.id.gfp__ad__debugger_ad_logs_item_tv_more)!! }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflation has to run before the listener and movement method below, because they are the
        // first to read the lazy views.
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__debugger_ad_logs_item_text_foldable, this, true)

        // A tap anywhere on the row flips the extra text between shown and hidden.
        setOnClickListener(::toggleMoreText)
        moreTextView.movementMethod = ScrollingMovementMethod.getInstance()
        moreTextView.setOnTouchListener(::onMoreTextTouch)
    }

    private fun toggleMoreText(v: View) {
        // The expanded state is read back from the extra text's visibility and is not stored in a
        // field.
        setExpanded(moreTextView.visibility != View.VISIBLE)
    }

    // Keeps the parent from intercepting touches so the more text can scroll.
    private fun onMoreTextTouch(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)
        // Returning false lets the scrolling movement method still receive and handle the event.
        return false
    }

    fun bind(title: CharSequence?, subtitle: CharSequence?, more: CharSequence?, isCopyable: Boolean = true) {
        text1textView.text = title
        text2textView.text = subtitle
        text2textView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE

        moreButton.visibility = if (more.isNullOrEmpty()) View.GONE else View.VISIBLE
        copyButton.visibility = if (more.isNullOrEmpty() || !isCopyable) View.GONE else View.VISIBLE
        // A row rebound without extra text is reset to collapsed with a down arrow; when there is
        // extra text, the previous expanded state is kept.
        if (moreButton.visibility == View.GONE) {
            moreTextView.visibility = View.GONE
            moreButton.setImageResource(R.drawable.gfp__ad__debugger_arrow_down)
        }
        moreTextView.text = more
        // The listener is replaced on each bind, so copying always uses the text from the latest
        // bind.
        copyButton.setOnClickListener { copyText(more, it) }
    }

    private fun copyText(text: CharSequence?, view: View) {
        ClipboardUtils.copyToClipboard(context, text)
    }

    private fun setExpanded(isExpanded: Boolean) {
        // When the arrow is hidden, the call does nothing.
        if (moreButton.visibility == View.VISIBLE) {
            moreTextView.visibility = if (isExpanded) View.VISIBLE else View.GONE

            if (moreTextView.visibility == View.VISIBLE) {
                moreButton.setImageResource(R.drawable.gfp__ad__debugger_arrow_up)
            } else {
                moreButton.setImageResource(R.drawable.gfp__ad__debugger_arrow_down)
            }
        }
    }
}
