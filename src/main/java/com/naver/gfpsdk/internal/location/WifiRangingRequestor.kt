/*
 * Turns a list of Wi-Fi scan results into AccessPoint entries and adds Wi-Fi RTT ranging data
 * where the device and the access points support it. Below Android P, create returns a singleton
 * that never ranges. Otherwise it returns a SystemWifiRangingRequestor cached behind a weak
 * reference. Every failed precondition or ranging error falls back to reporting the plain scan
 * results. On success, ranged access points come first and the remaining scan results follow
 * without ranging data. All entries from one request share the wall-clock and elapsed-realtime
 * values captured at the start of that request.
 */
package com.naver.gfpsdk.internal.location

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.MacAddress
import android.net.wifi.ScanResult
import android.net.wifi.rtt.RangingRequest
import android.net.wifi.rtt.RangingResult
import android.net.wifi.rtt.RangingResultCallback
import android.net.wifi.rtt.WifiRttManager
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import androidx.annotation.RequiresApi
import androidx.core.content.getSystemService
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.location.PermissionUtil.hasPermission
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

internal abstract class WifiRangingRequestor private constructor(
    protected val handler: Handler?,
) {
    /**
     * Each entry gets the same request id, request time, wall-clock timestamp and elapsed-realtime
     * hit time, so a single request reads as one snapshot.
     */
    fun List<ScanResult>.createResults(
        requestId: String?,
        requestTime: Int,
        timestamp: Long,
        hitTime: Long,
    ): List<AccessPoint> {
        return map { AccessPoint.fromScanResult(it, requestId, requestTime, timestamp, hitTime) }
    }

    abstract fun requestRanging(
        scanResults: List<ScanResult>?,
        requestId: String?,
        requestTime: Int,
        callback: (List<AccessPoint>) -> Unit,
    )

    /**
     * Used below Android P. The timestamps are taken when the call is made, and null scan results
     * give an empty list.
     */
    private object UnsupportedRangingRequestor : WifiRangingRequestor(null) {
        override fun requestRanging(
            scanResults: List<ScanResult>?,
            requestId: String?,
            requestTime: Int,
            callback: (List<AccessPoint>) -> Unit,
        ) {
            callback(
                if (scanResults == null) {
                    emptyList()
                } else {
                    scanResults.createResults(
                        requestId,
                        requestTime,
                        System.currentTimeMillis(),
                        SystemClock.elapsedRealtime(),
                    )
                },
            )
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private class SystemWifiRangingRequestor(
        private val context: Context,
        handler: Handler,
    ) : WifiRangingRequestor(handler) {
        // Delivers ranging callbacks on the given handler's thread.
        private val executor = Executor { command -> handler.post(command) }
        /**
         * Null when the system has no RTT service, and requestRanging checks for that before using
         * it.
         */
        private val wifiRttManager = context.getSystemService<WifiRttManager>()

        @SuppressLint("MissingPermission")
        override fun requestRanging(
            scanResults: List<ScanResult>?,
            requestId: String?,
            requestTime: Int,
            callback: (List<AccessPoint>) -> Unit,
        ) {
            // Captured once so that ranged entries and fallback entries carry identical times.
            val currentTimeMillis = System.currentTimeMillis()
            val elapsedRealtime = SystemClock.elapsedRealtime()

            // Reports the scan results without any ranging data.
            fun deliverResults() {
                callback(
                    if (scanResults == null) {
                        emptyList()
                    } else {
                        scanResults.createResults(
                            requestId,
                            requestTime,
                            currentTimeMillis,
                            elapsedRealtime,
                        )
                    },
                )
            }

            // Ranging needs scan results, fine location permission, the RTT feature and an
            // available RTT manager. Without any of these, only scan data is reported.
            if (scanResults == null ||
                !context.hasPermission(ACCESS_FINE_LOCATION) ||
                !context.packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI_RTT) ||
                wifiRttManager == null ||
                !wifiRttManager.isAvailable
            ) {
                deliverResults()
                return
            }
            // Only 802.11mc responders that report a positive channel width are ranged, capped at
            // getMaxPeers. For example, with 15 responders and a cap of 10, the first 10 are
            // ranged and the other 5 are reported from scan data only.
            val targetApList = scanResults.filter { it.is80211mcResponder() && it.channelWidth > 0 }.take(RangingRequest.getMaxPeers())
            if (targetApList.isEmpty()) {
                deliverResults()
                return
            }

            val rangingRequest =
                try {
                    // The builder can throw for an unacceptable access point list, and that case
                    // also falls back to scan data only.
                    RangingRequest.Builder().addAccessPoints(targetApList).build()
                } catch (e: Exception) {
                    deliverResults()
                    return
                }

            // The map covers every scan result, not just the ranged ones, so anything that was not
            // ranged can still be reported afterwards. Duplicate BSSIDs keep the last scan result.
            val apMap = HashMap<MacAddress, ScanResult>()
            scanResults.forEach { sr ->
                try {
                    // A BSSID that does not parse is left out of the map, and so out of the list
                    // built in onRangingResults.
                    apMap[MacAddress.fromString(sr.BSSID)] = sr
                } catch (_: IllegalArgumentException) {
                }
            }

            try {
                // Results and failures arrive on the handler's thread through the executor.
                wifiRttManager.startRanging(
                    rangingRequest,
                    executor,
                    object : RangingResultCallback() {
                        override fun onRangingFailure(code: Int) {
                            NasLogger.warn(TAG, "RTT ranging failed with code: $code")
                            deliverResults()
                        }

                        override fun onRangingResults(results: List<RangingResult>) {
                            NasLogger.debug(TAG, "RTT ranging succeeded: ${results.count { it.status == RangingResult.STATUS_SUCCESS }}/${results.size} results")
                            val resultList = buildList {
                                results.filter { it.status == RangingResult.STATUS_SUCCESS }.forEach {
                                    // Removing the entry means an access point cannot appear
                                    // twice, and whatever remains in the map afterwards never got
                                    // a successful ranging result.
                                    val scanResult = apMap.remove(it.macAddress)
                                    if (scanResult != null) {
                                        add(
                                            AccessPoint.fromRangingResult(
                                                scanResult,
                                                it,
                                                requestId,
                                                requestTime,
                                                currentTimeMillis,
                                                elapsedRealtime,
                                            ),
                                        )
                                    }
                                }
                                // For example, with 5 scan results where 3 were ranged and 2
                                // succeeded, the list holds 2 ranged entries followed by 3
                                // scan-only entries.
                                apMap.forEach { entry -> add(AccessPoint.fromScanResult(entry.value, requestId, requestTime, currentTimeMillis, elapsedRealtime)) }
                            }
                            callback(resultList)
                        }
                    },
                )
            } catch (e: Exception) {
                // startRanging can throw, for instance over permissions, and that also falls back
                // to scan-only results.
                NasLogger.warn(TAG, "RTT ranging failed. ${e.message}")
                deliverResults()
            }
        }
    }

    companion object {
        private val TAG: String = WifiRangingRequestor::class.java.simpleName

        @Volatile
        private var instance: WeakReference<WifiRangingRequestor>? = null

        fun create(
            context: Context,
            handler: Handler,
        ): WifiRangingRequestor {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return UnsupportedRangingRequestor
            }
            // Fast path without the lock. A cached instance keeps the context and handler from the
            // call that created it, so later handler arguments are ignored.
            instance?.get()?.let { return it }
            return synchronized(this) {
                // Checked again under the lock so that concurrent first calls build only one
                // instance.
                instance?.get() ?: SystemWifiRangingRequestor(context, handler).also { instance = WeakReference(it) }
            }
        }
    }
}
