/*
 * Builds the debugger's tabbed screen. It inflates the host layout and registers the SDK, privacy
 * and mediation-network tab fragments, each with a title resource and a factory lambda, on a
 * DebuggerPagerAdapter. It then attaches that adapter to the ViewPager and links the segmented tab
 * strip to the same pager. Tabs are registered in the order of the addTab calls.
 */
package com.naver.gfpsdk.internal.debugger.ui.main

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
import com.naver.gfpsdk.internal.debugger.ui.sdk.DebuggerSdkTabFragment
import com.naver.gfpsdk.internal.debugger.ui.sdk.MediationNetworksTabFragment
import com.naver.gfpsdk.internal.debugger.ui.sdk.PrivacyTabFragment

internal class DebuggerPagerHostFragment : Fragment() {

    companion object {
        private fun createSdkFragment(): Fragment = DebuggerSdkTabFragment()
        private fun createPrivacyFragment(): Fragment = PrivacyTabFragment()
        private fun createMediationFragment(): Fragment = MediationNetworksTabFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(
            R.layout.gfp__ad__debugger_pager_host_fragment, container, false
        )

        // The non-null assertion throws if the inflated layout lacks this id.
        val viewPager = view.findViewById<ViewPager>(R.id.gfp__ad__debugger_view_pager)!!
        // Each lambda returns a new fragment instance when invoked, so no tab fragment is shared
        // between calls.
        val adapter = DebuggerPagerAdapter(this).apply {
            addTab(R.string.gfp__ad__debugger_sdk_tab_sdk) { createSdkFragment() }
            addTab(R.string.gfp__ad__debugger_sdk_tab_privacy) { createPrivacyFragment() }
            addTab(R.string.gfp__ad__debugger_sdk_tab_mediation_networks) { createMediationFragment() }
        }
        // The adapter is attached before TabPagerBinder.bind runs, so the strip is bound to a
        // pager that already holds all three tabs.
        viewPager.adapter = adapter

        val strip = view.findViewById<android.widget.LinearLayout>(
            R.id.gfp__ad__debugger_segmented_tab_strip
        )!!
        TabPagerBinder.bind(strip, viewPager)

        return view
    }
}
