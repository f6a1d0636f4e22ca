/*
 * Shows privacy settings as titled sections of key-value rows, in the order advertising
 * identifiers, GDPR, CCPA, GPP, COPPA. When the view is created, every section is built at once
 * from GfpSdk.getUserProperties(), NasConsentFlags and the cached AdErrorReporter.privacyAdInfo.
 * loadPrivacyInfo then waits on the advertising-identifier task and swaps a rebuilt advertising
 * section into the adapter on the UI thread. Null or unrecognised values show NOT_SET, and
 * advertising values show LOADING while the cached info still equals PrivacyAdInfo.EMPTY. Only the
 * advertising section is refreshed after the first build.
 */
package com.naver.gfpsdk.internal.debugger.ui.sdk

import config.PrivacyAdInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.debugger.boolToText
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.DetailItem
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.ListItem
import consent.NasConsentFlags
import report.AdErrorReporter
import deferred.tasks.whenComplete
import config.PrivacyConfig

/**
 * Debugger SDK 탭 - Privacy 서브탭 프래그먼트
 *
 * GfpSdk.getUserProperties()와 AdErrorReporter.getPrivacyAdInfo()에서
 * Privacy 설정값을 읽어 섹션/항목 구조로 표시한다.
 */
internal class PrivacyTabFragment : Fragment() {

    /**
     * Kept for the fragment's whole life and reused by each new ListView; updateAdidSection reads
     * and replaces its items.
     */
    private val adapter = DebuggerListViewAdapter()

    /**
     * Set only between onViewCreated and onDestroyView, so the fragment does not keep a destroyed
     * view.
     */
    private var listView: ListView? = null

    companion object {
        // 값이 없거나 로딩 중일 때 세부 항목에 표시되는 텍스트
        const val NOT_SET = "Not Set"
        const val LOADING = "Loading..."
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gfp__ad__debugger_list_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById<ListView?>(R.id.gfp__ad__debugger_list)?.apply {
            this.adapter = this@PrivacyTabFragment.adapter
        }
        // Sections must be in adapter.items before loadPrivacyInfo runs, because updateAdidSection
        // only replaces an advertising section that is already present and otherwise does nothing.
        adapter.items = buildSections()
        loadPrivacyInfo()
    }

    /**
     * Returns the same adapter instance the ListView is bound to, so callers see and change the
     * live items.
     */
    internal fun getAdapter(): DebuggerListViewAdapter = adapter

    private fun buildSections(): List<ListItem> {
        // Only the COPPA section uses this instance; createAdvertisingSection fetches the user
        // properties again on its own.
        val privacyConfig = GfpSdk.getUserProperties()

        return listOf(
            createAdvertisingSection(),
            createGdprSection(),
            createCcpaSection(),
            createGppSection(),
            createCoppaSection(privacyConfig)
        )
    }

    fun createAdvertisingSection(): ListItem.Section {
        val privacyConfig = GfpSdk.getUserProperties()
        val privacyInfo = AdErrorReporter.privacyAdInfo

        // 아직 로드되지 않은 경우 Loading...으로 표시
        val adid = if (privacyInfo == PrivacyAdInfo.EMPTY) LOADING else privacyInfo.adid ?: NOT_SET
        val limitAdTracking = if (privacyInfo == PrivacyAdInfo.EMPTY) LOADING else privacyInfo.limitAdTracking?.let { boolToText(it) } ?: NOT_SET
        val appSetId = if (privacyInfo == PrivacyAdInfo.EMPTY) LOADING else privacyInfo.appSetId ?: NOT_SET

        return ListItem.Section(
            title = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_advertising_identifier),
            items = listOf(
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_adid),
                    value = adid,
                    showCopyButton = true
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_limit_ad_tracking),
                    value = limitAdTracking
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_disable_adid),
                    value = boolToText(privacyConfig.isAdidDisabled)
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_app_set_id),
                    value = appSetId,
                    showCopyButton = true
                ),
            )
        )
    }

    fun createGdprSection(): ListItem.Section {
        // Only 0 and 1 are mapped to a boolean text; any other value, e.g. 2, or null shows
        // NOT_SET.
        val gdprApplies = when (NasConsentFlags.gdprApplies) {
            0 -> boolToText(false)
            1 -> boolToText(true)
            else -> NOT_SET
        }
        val tcString = NasConsentFlags.tcString ?: NOT_SET
        return ListItem.Section(
            title = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_gdpr),
            items = listOf(
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_gdpr_applies),
                    value = gdprApplies
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_tc_string),
                    value = tcString,
                    showCopyButton = true
                )
            )
        )
    }

    fun createCcpaSection(): ListItem.Section {
        val usPrivacyString = NasConsentFlags.usPrivacyString ?: NOT_SET
        return ListItem.Section(
            title = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_ccpa),
            items = listOf(
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_us_privacy_string),
                    value = usPrivacyString,
                    showCopyButton = true
                )
            )
        )
    }

    /**
     * Unlike the other builders, this one takes the user properties as a parameter; a null
     * childDirected or underAge shows NOT_SET.
     */
    fun createCoppaSection(privacyConfig: PrivacyConfig): ListItem.Section {
        return ListItem.Section(
            title = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_coppa),
            items = listOf(
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_child_directed),
                    value = privacyConfig.childDirected?.let { boolToText(it) } ?: NOT_SET
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_under_age),
                    value = privacyConfig.underAge?.let { boolToText(it) } ?: NOT_SET
                )
            )
        )
    }

    fun createGppSection(): ListItem.Section {
        // Both GPP values come straight from NasConsentFlags, each falling back to NOT_SET when
        // null.
        val gppString = NasConsentFlags.gppHdrString ?: NOT_SET
        val gppSid = NasConsentFlags.gppSid ?: NOT_SET
        return ListItem.Section(
            title = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_gpp),
            items = listOf(
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_gpp_string),
                    value = gppString,
                    showCopyButton = true
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_gpp_sid),
                    value = gppSid,
                    showCopyButton = true
                )
            )
        )
    }

    fun loadPrivacyInfo() {
        // 광고 식별자 정보 로드가 끝나면 UI 스레드에서 해당 섹션을 갱신
        AdErrorReporter.privacyAdInfoTask.whenComplete { task ->
            val privacyInfo = task.takeIf { it.isComplete }?.result as PrivacyAdInfo?

            val adid = privacyInfo?.adid ?: NOT_SET
            // A task that is not complete, or a null result, shows NOT_SET for both values
            // instead of LOADING.
            val limitAdTracking = privacyInfo?.limitAdTracking?.let { boolToText(it) } ?: NOT_SET
            val appSetId = privacyInfo?.appSetId ?: NOT_SET

            // If the fragment has no activity when the task completes, the update is dropped;
            // isAdded is checked again inside because the fragment may be detached before the
            // posted block runs.
            activity?.runOnUiThread {
                if (isAdded) updateAdidSection(adid, limitAdTracking, appSetId)
            }
        }
    }

    fun updateAdidSection(
        adid: String,
        limitAdTracking: String,
        appSetId: String
    ) {
        val currentItems = adapter.items.toMutableList()
        // Locates the section by its localized title, so this must stay the same string resource
        // createAdvertisingSection uses for its title; the first match is replaced.
        val adidSectionIndex = currentItems.indexOfFirst { item ->
            item is ListItem.Section &&
                item.title == getString(R.string.gfp__ad__debugger_sdk_tab_privacy_advertising_identifier)
        }

        // No advertising section in the current items means the update is skipped and the items
        // stay unchanged.
        if (adidSectionIndex < 0) return

        // The Disable ADID row is read again here, so it shows the setting at update time rather
        // than at the first build.
        val privacyConfig = GfpSdk.getUserProperties()
        // Rebuilds the rows in the same order and with the same copy buttons as
        // createAdvertisingSection.
        currentItems[adidSectionIndex] = (currentItems[adidSectionIndex] as ListItem.Section).copy(
            items = listOf(
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_adid),
                    value = adid,
                    showCopyButton = true
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_limit_ad_tracking),
                    value = limitAdTracking
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_disable_adid),
                    value = boolToText(privacyConfig.isAdidDisabled)
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_sdk_tab_privacy_app_set_id),
                    value = appSetId,
                    showCopyButton = true
                ),
            )
        )
        // A new list is assigned instead of changing the adapter's list in place; every section
        // except the advertising one is carried over unchanged.
        adapter.items = currentItems
    }
}
