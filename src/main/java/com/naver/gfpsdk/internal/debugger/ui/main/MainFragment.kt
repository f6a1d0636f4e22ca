/*
 * Hosts four child screens behind four text tabs and switches between them by showing one and
 * hiding the rest. All four are added once in onCreate, and a tab click calls selectTab and then
 * recolours the tabs. Because selectedTab is a field, a recreated view is coloured to match the
 * last choice.
 */
package com.naver.gfpsdk.internal.debugger.ui.main

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.naver.gfpsdk.R
import app.ui.view.AdViewExtensions

/**
 * 탭 4개(Ad Logs/SDK/Device/Cached Ads)로 4개 하위 화면을 전환하는 Fragment입니다.
 *
 * 각 탭 Fragment는 최초 1회 추가된 후 [androidx.fragment.app.FragmentTransaction.show]/[androidx.fragment.app.FragmentTransaction.hide]로 가시성만 전환됩니다.
 */
internal class MainFragment(tag: String? = null) : Fragment(), AdViewExtensions {
    /**
     * tag reaches the ad logs screen alone; the fragments index is the tab index: 0 ad logs, 1
     * SDK, 2 device, 3 cached ads.
     */
    private val adLogsFragment = GfpPelnoFenAdLogsFragment(tag)
    private val sdkFragment = DebuggerPagerHostFragment()
    private val deviceFragment = DeviceFragment()
    private val cachedAdsFragment = GfpPelnoFenCachedAdsFragment()
    private val fragments = listOf<Fragment>(adLogsFragment, sdkFragment, deviceFragment, cachedAdsFragment)

    private var selectedTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 4개 탭 프래그먼트를 한 번에 추가하고, 첫 번째 탭만 보이게 전환
        val transaction = childFragmentManager.beginTransaction()
        // Children already in the manager, such as restored ones, are removed in the same
        // transaction, so the container ends up holding exactly these four.
        childFragmentManager.fragments.forEach { transaction.remove(it) }
        fragments.forEach { transaction.add(R.id.gfp__ad__debugger_fragment_container_nested, it) }
        transaction.commit()
        // This second transaction commits after the add, and one manager runs commits in order, so
        // hide/show applies to added fragments.
        selectTab(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = inflater.inflate(R.layout.gfp__ad__debugger_main_fragment, container, false)
        // listOfNotNull drops any missing tab view; each remaining view's position becomes the
        // index passed to selectTab.
        val tabs = listOfNotNull(
            root.findViewById<TextView>(R.id.gfp__ad__debugger_tab_ad_logs),
            root.findViewById<TextView>(R.id.gfp__ad__debugger_tab_sdk),
            root.findViewById<TextView>(R.id.gfp__ad__debugger_tab_device),
            root.findViewById<TextView>(R.id.gfp__ad__debugger_tab_cached_ads),
        )

        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener { clickedView -> onTabClicked(index, tabs, clickedView) }
        }

        // 초기 탭 색상 설정
        val selectedColor = root.getTabColor(R.color.gfp__ad__debugger_color_tab_selected)
        val unselectedColor = root.getTabColor(R.color.gfp__ad__debugger_color_tab_unselected)
        // Uses selectedTab rather than 0, so a view recreated after switching highlights the
        // current tab.
        tabs.forEachIndexed { index, tab ->
            val color = if (index == selectedTab) selectedColor else unselectedColor
            tab.setTextColor(color)
            TextViewCompat.setCompoundDrawableTintList(tab, ColorStateList.valueOf(color))
        }

        return root
    }

    /** 선택된 탭만 보이게 [androidx.fragment.app.FragmentTransaction.show]/[androidx.fragment.app.FragmentTransaction.hide]로 전환합니다. */
    private fun selectTab(index: Int) {
        // An out-of-range index changes nothing and commits nothing.
        val target = fragments.getOrNull(index) ?: return
        selectedTab = index
        val transaction = childFragmentManager.beginTransaction()
        fragments.forEach { transaction.hide(it) }
        transaction.show(target)
        transaction.commit()
    }

    private fun onTabClicked(index: Int, tabs: List<TextView>, clickedView: View) {
        selectTab(index)
        val selectedColor = clickedView.getTabColor(R.color.gfp__ad__debugger_color_tab_selected)
        val unselectedColor = clickedView.getTabColor(R.color.gfp__ad__debugger_color_tab_unselected)
        // Every tab is reset to unselected, then only the clicked index gets the selected colour,
        // for text and drawable tint alike.
        tabs.forEach {
            it.setTextColor(unselectedColor)
            TextViewCompat.setCompoundDrawableTintList(it, ColorStateList.valueOf(unselectedColor))
        }
        tabs.getOrNull(index)?.let {
            it.setTextColor(selectedColor)
            TextViewCompat.setCompoundDrawableTintList(it, ColorStateList.valueOf(selectedColor))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every child, hidden or visible, receives each result unfiltered.
        childFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
