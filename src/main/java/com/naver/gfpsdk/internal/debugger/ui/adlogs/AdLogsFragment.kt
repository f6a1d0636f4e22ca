/*
 * Builds a four-tab ad-log pager. It inflates a host layout, gives DebuggerPagerAdapter a title
 * resource and a factory for each tab, then links the tab strip to the ViewPager through
 * TabPagerBinder. Each factory passes the same eventId, which may be null, into an
 * AdLogTabFragment subclass.
 */
package com.naver.gfpsdk.internal.debugger.ui.adlogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.naver.gfpsdk.R
import debuggerui.DebuggerPagerAdapter
import debuggerui.TabPagerBinder

internal class AdLogsFragment(
    val eventId: String? = null,
) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.gfp__ad__debugger_pager_host_fragment, container, false)
        // The !! makes this throw if the inflated layout lacks this view id; the same holds for
        // the tab strip below.
        val viewPager: ViewPager = fragmentView.findViewById<ViewPager>(R.id.gfp__ad__debugger_view_pager)!!
        val adapter = DebuggerPagerAdapter(this).apply {
            addTab(R.string.gfp__ad__debugger_ad_logs_tab_overview, ::createOverviewTab)
            addTab(R.string.gfp__ad__debugger_ad_logs_tab_logs, ::createLogsTab)
            addTab(R.string.gfp__ad__debugger_ad_logs_tab_mediation, ::createMediationTab)
            addTab(R.string.gfp__ad__debugger_ad_logs_tab_params, ::createParamsTab)
        }
        viewPager.adapter = adapter
        val segmentedTabStrip: LinearLayout = fragmentView.findViewById<LinearLayout>(R.id.gfp__ad__debugger_segmented_tab_strip)!!
        // The adapter is set before binding, so the pager already holds all four tabs when the
        // strip is attached.
        TabPagerBinder.bind(segmentedTabStrip, viewPager)
        return fragmentView
    }

    private fun createOverviewTab() = AdLogTabFragment.OverviewTab(eventId)
    private fun createLogsTab() = AdLogTabFragment.EventsTab(eventId)
    /**
     * Tab titles and fragment types differ in name: the mediation tab gets CompactEventsTab and
     * the params tab gets SummaryTab.
     */
    private fun createMediationTab() = AdLogTabFragment.CompactEventsTab(eventId)
    private fun createParamsTab() = AdLogTabFragment.SummaryTab(eventId)
}
