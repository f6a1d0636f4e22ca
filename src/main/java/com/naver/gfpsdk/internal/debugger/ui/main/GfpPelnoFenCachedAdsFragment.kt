/*
 * Shows the cached-ad list in a ListView and reloads it on every resume. The adapter lives as long
 * as the fragment, while the ListView reference exists only between onViewCreated and
 * onDestroyView. loadAds reads the cache on a background task and passes the result to the
 * adapter, whose setter refreshes the rows.
 */
package com.naver.gfpsdk.internal.debugger.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.naver.gfpsdk.AdCacheManager
import com.naver.gfpsdk.R
import deferred.tasks.DeferredTasks
import deferred.addOnSuccessListener

class GfpPelnoFenCachedAdsFragment : Fragment() {

    private val adapter: GfpPelnoFenCachedAdsAdapter = GfpPelnoFenCachedAdsAdapter()

    private var listView: ListView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.gfp__ad__debugger_list_fragment,
            container,
            false,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view; the adapter is kept and attached again in
        // onViewCreated.
        listView = null
    }

    override fun onResume() {
        super.onResume()
        // Reloading here picks up cache changes made while the fragment was not visible, such as
        // after returning from the detail screen.
        loadAds()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listView = view.findViewById(R.id.gfp__ad__debugger_list)
        listView?.adapter = adapter
    }

    private fun loadAds() {
        // Skips loading when the fragment has no context.
        val context = context ?: return

        val deferredCachedAds = DeferredTasks.asyncOnBackground {
            AdCacheManager.getCachedAdsDebugInfo(context)
        }

        deferredCachedAds.addOnSuccessListener {
            // The result becomes a list of unit-ID and entries pairs that replaces all rows; the
            // adapter does not depend on the view, so assigning it still works.
            adapter.items = it.toList()
        }
    }
}
