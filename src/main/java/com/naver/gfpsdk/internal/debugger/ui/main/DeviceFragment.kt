/*
 * Shows a read-only list of network, permission, hardware and app details in the debugger. Each
 * new view binds its ListView to the one long-lived adapter. loadSections then builds all four
 * sections on a background task and gives them to the adapter on success, but only if the fragment
 * is still added. A missing reported value shows as "N/A" or falls back to a platform value. The
 * network section's last row replaces the shared container with the proxy/VPN screen and pushes it
 * to the back stack.
 */
package com.naver.gfpsdk.internal.debugger.ui.main

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.debugger.boolToText
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter
import app.ads.core.DeviceUtils
import deferred.tasks.DeferredTasks
import network.NetworkType
import report.AdErrorReporter
import request.VpnChecker
import request.NetworkMonitor

internal class DeviceFragment : Fragment() {

    /**
     * Created with the fragment rather than the view, so it survives view destruction; every new
     * ListView is attached to this same instance, which keeps the last items until the reload
     * replaces them.
     */
    val adapter = DebuggerListViewAdapter()
    private var listView: ListView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.gfp__ad__debugger_list_fragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed ListView, since the fragment itself can stay alive on the back
        // stack while the proxy/VPN screen is shown.
        listView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById(R.id.gfp__ad__debugger_list)
        listView?.adapter = adapter
        // Sections are rebuilt on every view creation, so coming back from the detail screen shows
        // freshly read values.
        loadSections()
    }

    private fun navigateToProxyVpnDetail() {
        // Without an attached activity there is no manager to navigate with, so the tap is
        // ignored.
        val fragmentManager = activity?.supportFragmentManager ?: return
        // commit() after state is saved throws IllegalStateException, so a tap arriving then is
        // dropped instead.
        if (fragmentManager.isStateSaved) return
        // Stops repeated taps from stacking duplicate detail screens on the back stack.
        if (fragmentManager.findFragmentById(R.id.gfp__ad__debugger_fragment_container) is GfpPelnoFenProxyVpnFragment) return

        fragmentManager.beginTransaction()
            .replace(R.id.gfp__ad__debugger_fragment_container, GfpPelnoFenProxyVpnFragment())
            .addToBackStack(null)
            .commit()
    }

    private fun loadSections() {
        // collectSections and every builder it calls run on the background thread, including their
        // getString and requireContext calls; only a success listener is attached, so a failed
        // task leaves the adapter as it was.
        DeferredTasks.asyncOnBackground { collectSections() }
            .addOnSuccessListener { sections ->
                if (!isAdded) return@addOnSuccessListener
                // The isAdded check above discards results that arrive after the fragment has been
                // removed.
                adapter.items = sections
            }
    }

    /**
     * List order is display order: network, permissions, hardware, app; each builder reads its
     * values at call time.
     */
    private fun collectSections(): List<DebuggerListViewAdapter.ListItem> =
        listOf(
            buildNetworkSection(),
            buildPermissionSection(),
            buildHardwareSection(),
            buildAppSection(),
        )

    private fun buildNetworkSection(): DebuggerListViewAdapter.ListItem.Section {
        val networkType = NetworkMonitor.getNetworkType()
        val isVpnActive = VpnChecker.isVpnInUse()
        val deviceInfo = AdErrorReporter.deviceInfo
        // A null, empty or whitespace-only carrier, such as "" or "  ", is shown as N/A.
        val carrierName = deviceInfo.carrier

        // Offline and unknown both get the error colour and any other type the pass colour;
        // NETWORK_TYPE_WIFI gives pass plus a true Wi-Fi row, NETWORK_TYPE_UNKNOWN gives error
        // plus a false one.
        val isOffline = networkType == NetworkType.NETWORK_TYPE_OFFLINE
            || networkType == NetworkType.NETWORK_TYPE_UNKNOWN
        val isWifi = networkType == NetworkType.NETWORK_TYPE_WIFI
        val colorRes = if (isOffline) R.color.gfp__ad__debugger_color_error
            else R.color.gfp__ad__debugger_color_pass

        val sectionTitle = getString(R.string.gfp__ad__debugger_device_section_network)
        // The last row is Navigable, not key/value, and carries a reference to
        // navigateToProxyVpnDetail as its action.
        val items = listOf<DebuggerListViewAdapter.DetailItem>(
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_network_type),
                networkType.detailedName,
                colorRes,
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_wifi_connected),
                boolToText(isWifi),
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_vpn_active),
                boolToText(isVpnActive),
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_network_carrier),
                carrierName.takeUnless { it.isNullOrBlank() } ?: "N/A",
            ),
            DebuggerListViewAdapter.DetailItem.Navigable(
                getString(R.string.gfp__ad__debugger_device_proxy_vpn_detail),
                ::navigateToProxyVpnDetail,
            ),
        )
        return DebuggerListViewAdapter.ListItem.Section(sectionTitle, items)
    }

    private fun buildPermissionSection(): DebuggerListViewAdapter.ListItem.Section {
        val ctx = requireContext()
        // Each entry becomes one row in this order; AD_ID is a literal string while the rest come
        // from android.Manifest.permission.
        val permissions = listOf(
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            "com.google.android.gms.permission.AD_ID",
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_WIFI_STATE,
        )
        // The key is the text after the last dot, so android.permission.ACCESS_WIFI_STATE becomes
        // ACCESS_WIFI_STATE and the AD_ID string becomes AD_ID.
        val items = permissions.map { perm ->
            val shortName = perm.substringAfterLast(".")
            val granted = ctx.checkCallingOrSelfPermission(perm) == PackageManager.PERMISSION_GRANTED
            // A missing permission gets the neutral variant colour, not the error colour used in
            // the network section.
            val colorRes = if (granted) R.color.gfp__ad__debugger_color_pass
                else R.color.gfp__ad__debugger_color_on_surface_variant
            DebuggerListViewAdapter.DetailItem.KeyValue(
                key = shortName,
                value = if (granted) "Granted" else "Not Granted",
                valueColorRes = colorRes,
            )
        }

        return DebuggerListViewAdapter.ListItem.Section(
            getString(R.string.gfp__ad__debugger_device_section_permissions),
            items,
        )
    }

    private fun buildHardwareSection(): DebuggerListViewAdapter.ListItem.Section {
        val deviceInfo = AdErrorReporter.deviceInfo
        val appContext = requireContext()

        val displayMetrics = appContext.resources.displayMetrics
        val density = displayMetrics.densityDpi
        // Only the six standard buckets are named; any other value prints raw, so 420 shows as
        // "420dpi".
        val densityText = when (density) {
            DisplayMetrics.DENSITY_LOW -> "ldpi"
            DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
            DisplayMetrics.DENSITY_HIGH -> "hdpi"
            DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
            DisplayMetrics.DENSITY_XXHIGH -> "xxhdpi"
            DisplayMetrics.DENSITY_XXXHIGH -> "xxxhdpi"
            else -> "${density}dpi"
        }
        // Reported dimensions are used only when both are non-null; with width 1080 and height
        // null the row falls back to the display metrics.
        val screenResolution = if (deviceInfo.screenWidth != null && deviceInfo.screenHeight != null) {
            "${deviceInfo.screenWidth} x ${deviceInfo.screenHeight}"
        } else {
            "${displayMetrics.widthPixels} x ${displayMetrics.heightPixels}"
        }

        val sectionTitle = getString(R.string.gfp__ad__debugger_device_section_hardware)
        // Manufacturer, model and locale show N/A when null and OS version falls back to
        // Build.VERSION.RELEASE, while API level and the emulator flag bypass deviceInfo entirely.
        val items = listOf(
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_manufacturer),
                deviceInfo.manufacturer ?: "N/A",
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_model),
                deviceInfo.deviceModel ?: "N/A",
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_os_version),
                "Android ${deviceInfo.osVersion ?: Build.VERSION.RELEASE}",
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_api_level),
                Build.VERSION.SDK_INT.toString(),
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_screen_resolution),
                screenResolution,
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_screen_density),
                densityText,
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_locale),
                deviceInfo.locale?.toString() ?: "N/A",
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_emulator),
                boolToText(DeviceUtils.isEmulator()),
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_rooted),
                boolToText(deviceInfo.isRooted),
            ),
        )
        return DebuggerListViewAdapter.ListItem.Section(sectionTitle, items)
    }

    private fun buildAppSection(): DebuggerListViewAdapter.ListItem.Section {
        val appContext = requireContext()
        val applicationProperties = AdErrorReporter.applicationProperties
        val applicationInfo = appContext.applicationInfo
        val targetSdk = applicationInfo.targetSdkVersion.toString()
        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices show N/A here.
        val minSdk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applicationInfo.minSdkVersion.toString()
        } else {
            "N/A"
        }

        val sectionTitle = getString(R.string.gfp__ad__debugger_device_section_app)
        // Package, version and installer show N/A when null; the user agent is passed through as
        // given.
        val items = listOf(
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_package_name),
                applicationProperties.packageName ?: "N/A",
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_app_version),
                applicationProperties.version ?: "N/A",
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_installer),
                applicationProperties.installerPackageName ?: "N/A",
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_user_agent),
                AdErrorReporter.userAgent,
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_target_sdk),
                targetSdk,
            ),
            DebuggerListViewAdapter.DetailItem.KeyValue(
                getString(R.string.gfp__ad__debugger_device_min_sdk),
                minSdk,
            ),
        )
        return DebuggerListViewAdapter.ListItem.Section(sectionTitle, items)
    }

}
