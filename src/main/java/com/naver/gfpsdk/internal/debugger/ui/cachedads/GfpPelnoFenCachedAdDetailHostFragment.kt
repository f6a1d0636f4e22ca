/*
 * Shows each debug cache entry of one ad unit as a swipeable page with a segmented tab strip.
 * onViewCreated loads the entries on a background task through DeferredTasks. On success,
 * setupViewPager builds one CachedAdsFragment page per entry and binds the strip to the pager. It
 * also moves to the page whose file name matches targetFileName.
 */
package com.naver.gfpsdk.internal.debugger.ui.cachedads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.naver.gfpsdk.AdCacheManager
import com.naver.gfpsdk.AdCacheManager.DebugCacheEntry
import com.naver.gfpsdk.R
import debuggerui.DebuggerPagerAdapter
import debuggerui.TabPagerBinder
import deferred.tasks.DeferredTasks
import deferred.addOnSuccessListener

internal class GfpPelnoFenCachedAdDetailHostFragment(
    val adUnitId: String? = null,
    private val targetFileName: String? = null
) : Fragment() {

    private fun setupViewPager(view: View, entries: List<DebugCacheEntry>) {
        val viewPager: ViewPager = view.findViewById<ViewPager>(R.id.gfp__ad__debugger_view_pager)!!
        val adapter = DebuggerPagerAdapter(this).apply {
            // Titles are one-based, so the entry at index 2 is labelled "#3".
            entries.forEachIndexed { index, entry ->
                addPage(title = "#${index + 1}") { CachedAdsFragment(entry) }
            }
        }
        viewPager.adapter = adapter

        val stripLayout: LinearLayout = view.findViewById<LinearLayout>(R.id.gfp__ad__debugger_segmented_tab_strip)!!
        TabPagerBinder.bind(stripLayout, viewPager)

        // Jump to the requested cache file when there is more than one page
        if (targetFileName != null && entries.size > 1) {
            val targetIndex = entries.indexOfFirst { it.fileName == targetFileName }
            // indexOfFirst gives -1 when nothing matches, and index 0 is already the pager's
            // starting page, so only a match at index 1 or later moves it; for example, a match at
            // index 2 of 3 entries opens page "#3".
            if (targetIndex > 0) {
                viewPager.currentItem = targetIndex
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.gfp__ad__debugger_pager_host_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an ad unit id or an attached context, nothing is loaded and the pager stays
        // empty.
        val currentAdUnitId = adUnitId ?: return
        val context = this.context ?: return

        DeferredTasks.asyncOnBackground {
            AdCacheManager.getDebugCacheEntries(context, currentAdUnitId)
        }.addOnSuccessListener { entries ->
            if (!isAdded) return@addOnSuccessListener
            setupViewPager(view, entries)
        }
    }
}
