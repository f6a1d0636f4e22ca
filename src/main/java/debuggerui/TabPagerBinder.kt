/*
 * Rebuilds a tab strip from a ViewPager's adapter, one equally wide TextView per page. Tapping a
 * tab changes the page, and a page-change listener recolours the tabs so the colours follow the
 * pager.
 */
package debuggerui

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.naver.gfpsdk.R

/** Fills a tab strip with one tab a page of the pager: a tab shows its page, the current page's tab is highlighted. */
internal object TabPagerBinder {

    fun bind(strip: LinearLayout, viewPager: ViewPager) {
        // Without an adapter there are no pages, so the strip is left as it was.
        val adapter = viewPager.adapter ?: return
        // Clears earlier tabs so that binding again does not duplicate them.
        strip.removeAllViews()
        val tabs = (0 until adapter.count).map { position ->
            TextView(strip.context).apply {
                text = adapter.getPageTitle(position)
                gravity = Gravity.CENTER
                // Zero width with weight 1 splits the strip evenly; with three tabs, each takes a
                // third.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                setOnClickListener { viewPager.currentItem = position }
                strip.addView(this)
            }
        }
        fun highlight(selected: Int) = tabs.forEachIndexed { index, tab ->
            tab.setTextColor(ContextCompat.getColor(strip.context,
                if (index == selected) R.color.gfp__ad__debugger_color_tab_selected else R.color.gfp__ad__debugger_color_tab_unselected))
        }
        // Colours the tabs once for the current page; afterwards only onPageSelected recolours
        // them.
        highlight(viewPager.currentItem)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = highlight(position)
        })
    }
}
