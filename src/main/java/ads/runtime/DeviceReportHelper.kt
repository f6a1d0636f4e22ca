/*
 * Assembles a plain-text crash report. buildReport writes Build fields and the package name, then
 * memory, disk and display summaries from the other helpers, and ends with the throwable's trace.
 * Each helper returns one bracket-tagged line. The runtime and debug memory helpers return null on
 * failure and their line is dropped, while getMemoryInfo and getDiskInfo fall back to fixed text.
 * getNetworkName and getAndroidVersion are not used by the report, and the object holds no state,
 * so calls may come in any order.
 */
package ads.runtime

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.view.Surface
import app.ads.core.DeviceUtils
import kotlin.jvm.JvmStatic
import request.NetworkMonitor
import network.NetworkType

/**
 * Helper object to generate a detailed device report for crash reporting.
 */
object DeviceReportHelper {

    /**
     * Builds a comprehensive device report string followed by the details of the given throwable.
     *
     * @param context The context.
     * @param throwable The throwable (exception) that occurred.
     * @return A string containing the device report.
     */
    @JvmStatic
    fun buildReport(context: Context, throwable: Throwable): String {
        return buildString {
            append("Product: ").append(Build.PRODUCT).append("\n")
            append("CPU_ABI: ").append(Build.CPU_ABI).append("\n")
            append("TAGS: ").append(Build.TAGS).append("\n")
            append("VERSION_CODES.BASE: ").append(Build.VERSION_CODES.BASE).append("\n")
            append("MODEL: ").append(Build.MODEL).append("\n")
            append("SDK: ").append(Build.VERSION.SDK_INT).append("\n")
            append("VERSION.RELEASE: ").append(Build.VERSION.RELEASE).append("\n")
            append("DEVICE: ").append(Build.DEVICE).append("\n")
            append("DISPLAY: ").append(Build.DISPLAY).append("\n")
            append("BRAND: ").append(Build.BRAND).append("\n")
            append("BOARD: ").append(Build.BOARD).append("\n")
            append("FINGERPRINT: ").append(Build.FINGERPRINT).append("\n")
            // The PACKAGE line is written only when the package name is non-null and not blank;
            // otherwise the report goes straight on to ID.
            context.packageName?.takeIf { it.isNotBlank() }?.let {
                append("PACKAGE: ").append(it).append("\n")
            }
            append("ID: ").append(Build.ID).append("\n")
            append("MANUFACTURER: ").append(Build.MANUFACTURER).append("\n")
            append("USER: ").append(Build.USER).append("\n")
            // Runtime and debug memory lines are left out entirely when their helpers return null,
            // with no placeholder in their place.
            getRuntimeMemoryInfo()?.let { append(it).append("\n") }
            append(getMemoryInfo(context)).append("\n")
            getDebugMemoryInfo()?.let { append(it).append("\n") }
            append(getDiskInfo()).append("\n")
            append(getDisplayInfo(context)).append("\n")
            // The trace text comes last and gets no trailing newline, unlike every line above it.
            append(stackTraceToString(throwable))
        }
    }

    /**
     * Returns the name of the current network connection type.
     */
    @JvmStatic
    fun getNetworkName(): String {
        // The when has no else branch, so it must name every NetworkType constant; all six
        // cellular cases, including the unknown cellular one, collapse to "Cellular".
        return when (NetworkMonitor.getNetworkType()) {
            NetworkType.NETWORK_TYPE_OFFLINE -> "No Connection"
            NetworkType.NETWORK_TYPE_WIFI -> "Wi-Fi"
            NetworkType.NETWORK_TYPE_ETHERNET -> "Ethernet"
            NetworkType.NETWORK_TYPE_CELLULAR_UNKNOWN,
            NetworkType.NETWORK_TYPE_2G,
            NetworkType.NETWORK_TYPE_3G,
            NetworkType.NETWORK_TYPE_4G,
            NetworkType.NETWORK_TYPE_5G_SA,
            NetworkType.NETWORK_TYPE_5G_NSA -> "Cellular"
            NetworkType.NETWORK_TYPE_VPN -> "Vpn"
            NetworkType.NETWORK_TYPE_UNKNOWN -> "Unknown"
            NetworkType.NETWORK_TYPE_OTHER -> "Other"
        }
    }

    /**
     * Returns the current Android version as a formatted string.
     */
    @JvmStatic
    fun getAndroidVersion() = "Android " + Build.VERSION.RELEASE

    fun getDebugMemoryInfo(): String? {
        // Debug.getMemoryInfo fills the new object in place before its fields are read; any
        // exception makes runCatching yield null, which buildReport treats as "omit this line".
        return runCatching {
            Debug.MemoryInfo().apply { Debug.getMemoryInfo(this) }.run {
                "[Debug.MemoryInfo] dalvikPss: ${dalvikPss}kB, dalvikPrivateDirty: ${dalvikPrivateDirty}kB, " +
                        "dalvikSharedDirty: ${dalvikSharedDirty}kB, nativePss: ${nativePss}kB, " +
                        "nativePrivateDirty: ${nativePrivateDirty}kB, nativeSharedDirty: ${nativeSharedDirty}kB, " +
                        "otherPss: ${otherPss}kB, otherPrivateDirty: ${otherPrivateDirty}kB, " +
                        "otherSharedDirty: ${otherSharedDirty}kB"
            }
        }.getOrNull()
    }

    fun getDisplayInfo(context: Context): String {
        val width = DeviceUtils.getScreenWidthPx(context)
        val height = DeviceUtils.getScreenHeightPx(context)
        // A null orientation and any value other than portrait or landscape both become an empty
        // string.
        val orientation = DeviceUtils.getOrientation(context)?.let {
            when (it) {
                Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
                Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
                else -> ""
            }
        } ?: ""
        // Unrecognized rotation values keep their number, so 5 gives "ROTATION_UNKNOWN_5"; a null
        // rotation gives an empty string.
        val rotation = DeviceUtils.getDisplayRotation(context)?.let {
            when (it) {
                Surface.ROTATION_0 -> "ROTATION_0"
                Surface.ROTATION_90 -> "ROTATION_90"
                Surface.ROTATION_180 -> "ROTATION_180"
                Surface.ROTATION_270 -> "ROTATION_270"
                else -> "ROTATION_UNKNOWN_$it"
            }
        } ?: ""

        // A null width or height prints as empty, so the line still carries all four labels.
        return "[Display] 0.height: ${height ?: ""}, 0.width: ${width ?: ""}, 0.rotation: $rotation, 0.orientation: $orientation"
    }

    fun getDiskInfo(): String {
        // A null data directory and any StatFs failure both end in the "No information" text.
        return runCatching {
            Environment.getDataDirectory()?.let { file ->
                StatFs(file.path).run {
                    val blockSize = blockSizeLong
                    val blockCount = blockCountLong
                    val availableBlocks = availableBlocksLong
                    // Total and free are converted to kB here, but used stays in bytes until the
                    // string divides it. With blockSize 4096, blockCount 1000 and availableBlocks
                    // 250, total is 4000kB, free is 1000kB, and used is 3072000 bytes, shown as
                    // 3000kB.
                    val total = blockCount * blockSize / 1024
                    val free = availableBlocks * blockSize / 1024
                    val used = (blockCount - availableBlocks) * blockSize
                    "[DiskInfo.Internal Disk] total: ${total}kB, used: ${used / 1024}kB, free: ${free}kB"
                }
            }
        }.getOrNull() ?: "[DiskInfo.Internal Disk] No information"
    }

    fun getMemoryInfo(context: Context): String {
        // A null result gives the fallback text; availMem is divided down to kB and then narrowed
        // to Int.
        return DeviceUtils.getMemoryInfo(context)?.let { info ->
            "[MemoryInfo] availMem: ${(info.availMem / 1024).toInt()}kB, lowMemory: ${info.lowMemory}"
        } ?: "[MemoryInfo] No Information"
    }

    fun getRuntimeMemoryInfo(): String? {
        return runCatching {
            with(Runtime.getRuntime()) {
                // Used is derived from the already truncated kB values. For example, totalMemory
                // 8388608 and freeMemory 2097152 give total 8192kB, free 2048kB and used 6144kB.
                val total = totalMemory() / 1024
                val free = freeMemory() / 1024
                val used = total - free
                "[Runtime memory] total: ${total}kB, used: ${used}kB, free: ${free}kB"
            }
        }.getOrNull()
    }
}
