/*
 * Shows the device's VPN and proxy state in a debugger list screen. When the view is created, six
 * section builders run in a fixed order, and the resulting list is handed to an adapter that the
 * list view displays. The VPN flag comes from VpnChecker. HTTP, HTTPS and SOCKS settings come from
 * JVM system properties. The PAC URL and some exclusions come from the active network's link
 * properties through getProxyInfo. Values are read once per view creation, and unset or blank
 * values appear as "N/A" or a "none" text.
 */
package com.naver.gfpsdk.internal.debugger.ui.main

import android.content.Context
import android.net.ConnectivityManager
import android.net.ProxyInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.naver.gfpsdk.ResourceIds
import com.naver.gfpsdk.internal.debugger.boolToText
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter
import request.VpnChecker

internal class GfpPelnoFenProxyVpnFragment : Fragment() {

    /**
     * Nullable so onDestroyView can drop the reference, which keeps the fragment from holding a
     * destroyed view hierarchy while it stays in the back stack.
     */
    private var listView: ListView? = null
    /**
     * Created with the fragment, so it outlives view recreation, and onViewCreated refills its
     * items each time.
     */
    val adapter = DebuggerListViewAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            ResourceIds.LayoutIds.gfp__ad__debugger_list_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById(ResourceIds.IdRes.gfp__ad__debugger_list)
        listView?.adapter = adapter
        // Sections are built here, not in a constructor or field initializer, because the builders
        // call getString and requireContext, which need the fragment attached.
        adapter.items = buildSections()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    /**
     * The order of this list is the order in which sections appear on screen.
     */
    private fun buildSections(): List<DebuggerListViewAdapter.ListItem> {
        return listOf(
            buildVpnSection(),
            buildHttpSection(),
            buildHttpsSection(),
            buildSocksSection(),
            buildPacSection(),
            buildExceptionsSection(),
        )
    }

    fun buildVpnSection(): DebuggerListViewAdapter.ListItem.Section {
        val connected = VpnChecker.isVpnInUse()
        // The pass color marks an active VPN, and a VPN that is not in use uses the ordinary
        // surface text color.
        val valueColor = if (connected) {
            ResourceIds.ColorIds.gfp__ad__debugger_color_pass
        } else {
            ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface
        }
        return DebuggerListViewAdapter.ListItem.Section(
            title = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_section_vpn),
            items = listOf(
                DebuggerListViewAdapter.DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_vpn_connected),
                    value = boolToText(connected),
                    valueColorRes = valueColor,
                ),
            ),
        )
    }

    fun buildHttpSection(): DebuggerListViewAdapter.ListItem.Section {
        // Blank or unset values become "N/A". For example, a host property of "  " fails takeIf
        // and shows "N/A". The port stays a raw string and is never parsed.
        val host = (System.getProperty("http.proxyHost")?.takeIf { it.isNotBlank() } ?: "N/A")
        val port = (System.getProperty("http.proxyPort")?.takeIf { it.isNotBlank() } ?: "N/A")
        return DebuggerListViewAdapter.ListItem.Section(
            title = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_section_http),
            items = listOf(
                DebuggerListViewAdapter.DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_proxy_host),
                    value = host,
                ),
                DebuggerListViewAdapter.DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_proxy_port),
                    value = port,
                ),
            ),
        )
    }

    fun buildHttpsSection(): DebuggerListViewAdapter.ListItem.Section {
        val host = (System.getProperty("https.proxyHost")?.takeIf { it.isNotBlank() } ?: "N/A")
        val port = (System.getProperty("https.proxyPort")?.takeIf { it.isNotBlank() } ?: "N/A")
        return DebuggerListViewAdapter.ListItem.Section(
            title = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_section_https),
            items = listOf(
                DebuggerListViewAdapter.DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_proxy_host),
                    value = host,
                ),
                DebuggerListViewAdapter.DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_proxy_port),
                    value = port,
                ),
            ),
        )
    }

    /**
     * These are the standard Java networking property names for SOCKS, which have no "socks."
     * prefix.
     */
    fun buildSocksSection(): DebuggerListViewAdapter.ListItem.Section {
        val host = (System.getProperty("socksProxyHost")?.takeIf { it.isNotBlank() } ?: "N/A")
        val port = (System.getProperty("socksProxyPort")?.takeIf { it.isNotBlank() } ?: "N/A")
        return DebuggerListViewAdapter.ListItem.Section(
            title = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_section_socks),
            items = listOf(
                DebuggerListViewAdapter.DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_proxy_host),
                    value = host,
                ),
                DebuggerListViewAdapter.DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_proxy_port),
                    value = port,
                ),
            ),
        )
    }

    // HTTP proxy of the active network, or null when there is none or access is denied.
    fun getProxyInfo(): ProxyInfo? {
        return try {
            // A SecurityException, such as one from a missing network-state permission, is caught
            // below and gives null. requireContext still throws outside the try's handling if the
            // fragment is detached.
            val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager
            // The early returns inside try also yield null when there is no active network or it
            // has no link properties.
            val network = cm.activeNetwork ?: return null
            val linkProperties = cm.getLinkProperties(network) ?: return null
            linkProperties.httpProxy
        } catch (e: SecurityException) {
            null
        }
    }

    fun buildPacSection(): DebuggerListViewAdapter.ListItem.Section {
        val proxyInfo = getProxyInfo()
        // A ProxyInfo without a PAC file gives an empty URI, whose string is empty and is rejected
        // by takeIf. In that case enabled becomes false and url becomes "N/A".
        val pacUrl = proxyInfo?.pacFileUrl?.toString()?.takeIf { it.isNotBlank() }
        val enabled = boolToText(pacUrl != null)
        val url = pacUrl ?: "N/A"
        return DebuggerListViewAdapter.ListItem.Section(
            title = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_section_pac),
            items = listOf(
                DebuggerListViewAdapter.DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_pac_enabled),
                    value = enabled,
                ),
                DebuggerListViewAdapter.DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_pac_url),
                    value = url,
                ),
            ),
        )
    }

    fun buildExceptionsSection(): DebuggerListViewAdapter.ListItem.Section {
        // This reads only the HTTP property, so HTTPS or SOCKS exclusion settings are not shown.
        val systemExclusions = System.getProperty("http.nonProxyHosts")?.takeIf { it.isNotBlank() }
        // This queries the connectivity service again, separately from buildPacSection, so the two
        // sections can reflect slightly different moments.
        val proxyInfo = getProxyInfo()
        val proxyExclusions = proxyInfo?.exclusionList
            ?.takeIf { it.isNotEmpty() }
            ?.joinToString(", ")
        // Both sources are concatenated as-is. For example, a system value "localhost|*.test" and
        // a proxy list [a.com, b.com] give "localhost|*.test, a.com, b.com".
        val combined = when {
            systemExclusions != null && proxyExclusions != null -> "$systemExclusions, $proxyExclusions"
            systemExclusions != null -> systemExclusions
            proxyExclusions != null -> proxyExclusions
            else -> getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_none)
        }
        return DebuggerListViewAdapter.ListItem.Section(
            title = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_section_exceptions),
            items = listOf(
                DebuggerListViewAdapter.DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_proxy_vpn_exceptions_list),
                    value = combined,
                ),
            ),
        )
    }
}
