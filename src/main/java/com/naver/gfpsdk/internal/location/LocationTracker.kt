/*
 * Delivers periodic device locations to a caller-supplied callback through one of two trackers
 * picked by create: the Fused provider when the Play Services location class loads and Play
 * Services reports itself available, otherwise LocationManager's GPS provider. Both trackers share
 * one pattern. startUpdates checks permission, sets a requesting flag before registering, and on
 * an exception calls stopUpdates to clear the flag and unregister. Their listeners drop any
 * location that arrives while the flag is false. Callbacks run on the looper passed in, at about
 * intervalMs.
 */
package com.naver.gfpsdk.internal.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.getSystemService
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.location.PermissionUtil.hasAnyLocationPermission
import com.google.android.gms.common.GoogleApiAvailability

/**
 * 위치 추적을 위한 추상 클래스
 */
internal sealed class LocationTracker {

    /**
     * 위치 업데이트를 시작합니다.
     * @return 성공 시 true, 실패 시 false
     */
    abstract fun startUpdates(): Boolean

    /**
     * 위치 업데이트를 중지합니다.
     */
    abstract fun stopUpdates()

    /**
     * GPS 위치 트래커 구현
     * Android 표준 API(LocationManager) 사용
     */
    class GpsLocationTracker(
        private val context: Context,
        private val intervalMs: Long,
        private val looper: Looper,
        private val callback: (Location) -> Unit
    ) : LocationTracker() {
        // This can be null when the service is unavailable, in which case startUpdates returns
        // false without touching the flag.
        private val locationManager: LocationManager? =
            context.getSystemService<LocationManager>()

        // Checking requesting drops fixes that are already queued on the looper when stopUpdates
        // clears the flag.
        private val locationListener = LocationListener { location ->
            if (requesting) {
                handleLocation(location)
            }
        }

        private var requesting = false

        @SuppressLint("MissingPermission")
        override fun startUpdates(): Boolean {
            // A second start reports success without registering the listener again.
            if (requesting) return true
            if (locationManager == null || !context.hasAnyLocationPermission()) {
                return false
            }
            // The flag is set before the request, so the catch branch's stopUpdates gets past its
            // guard and calls removeUpdates.
            requesting = true
            return try {
                // When the GPS provider is disabled nothing is registered, yet the method still
                // returns true and requesting stays true.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // A minimum distance of 0f means updates are driven by time alone, one about
                    // every intervalMs.
                    locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        intervalMs,
                        0f,
                        locationListener,
                        looper
                    )
                }
                true
            } catch (e: Exception) {
                NasLogger.warn(LOG_TAG, "Failed to request location updates. ${e.message}")
                false.also { stopUpdates() }
            }
        }

        override fun stopUpdates() {
            // Because of this guard, stop calls made without a successful start, or repeated stop
            // calls, do nothing.
            if (!requesting) return
            requesting = false
            try {
                // Exceptions from removal are ignored; the flag is already cleared, so late
                // deliveries are dropped anyway.
                locationManager?.removeUpdates(locationListener)
            } catch (_: Exception) {
            }
        }

        private fun handleLocation(location: Location) {
            NasLogger.debug(LOG_TAG, "GPS Location received: accuracy=${location.accuracy}m")
            callback(location)
        }
    }

    /**
     * Fused Location Provider 기반 트래커
     * Google Play Services가 필요함
     */
    class FusedLocationTracker(
        private val context: Context,
        private val intervalMs: Long,
        private val looper: Looper,
        private val callback: (Location) -> Unit
    ) : LocationTracker() {

        /**
         * The client is built lazily, on the first start that passes the permission check.
         */
        private val fusedClient: FusedLocationProviderClient by lazy {
            LocationServices.getFusedLocationProviderClient(context)
        }

        private val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (requesting) {
                    // lastLocation is the newest fix in the batch; a null result is skipped.
                    locationResult.lastLocation?.let {
                        NasLogger.debug(LOG_TAG, "Fused Location received: accuracy=${it.accuracy}m")
                        callback(it)
                    }
                }
            }
        }

        private var requesting = false

        @SuppressLint("MissingPermission")
        override fun startUpdates(): Boolean {
            if (requesting) return true
            if (!context.hasAnyLocationPermission()) return false
            requesting = true
            return try {
                // Equal interval and fastestInterval stop faster updates shared by other apps from
                // arriving more often than intervalMs.
                val request = LocationRequest.create().apply {
                    interval = intervalMs
                    fastestInterval = intervalMs
                    priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                }
                fusedClient.requestLocationUpdates(request, locationCallback, looper)
                true
            } catch (e: Exception) {
                NasLogger.warn(LOG_TAG, "Failed to request location updates. ${e.message}")
                false.also { stopUpdates() }
            }
        }

        override fun stopUpdates() {
            if (!requesting) return
            requesting = false
            try {
                fusedClient.removeLocationUpdates(locationCallback)
            } catch (_: Exception) {
            }
        }
    }

    companion object {
        private const val LOCATION_SERVICES_CLASS_NAME = "com.google.android.gms.location.LocationServices"
        private val LOG_TAG = LocationTracker::class.java.simpleName

        /**
         * Google Play Services Location 클래스가 사용 가능한지 체크
         * 리플렉션으로 클래스 존재 여부 확인
         */
        fun isGmsAvailable(): Boolean = gmsAvailable
        /**
         * The lookup runs once per process; later calls reuse the cached result.
         */
        private val gmsAvailable by lazy {
            try {
                // 런타임에 클래스가 존재하는지 리플렉션으로 검사
                Class.forName(LOCATION_SERVICES_CLASS_NAME)
                true
            } catch (_: ClassNotFoundException) {
                false
            }
        }

        private fun isGooglePlayServicesAvailable(context: Context): Boolean {
            val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            // 0: 사용 가능 상태
            return status == 0
        }

        /**
         * 최적의 위치 트래커를 생성합니다.
         */
        fun create(
            context: Context,
            intervalMs: Long,
            looper: Looper,
            callback: (Location) -> Unit
        ): LocationTracker {
            // GMS가 사용 가능하고, Google Play에서 서비스가 사용 가능할 때만 FusedLocationProvider 사용
            val useFused = isGmsAvailable() && isGooglePlayServicesAvailable(context)
            // Because && short-circuits, Play Services availability is queried only after the
            // location class has loaded.
            return if (useFused) {
                FusedLocationTracker(context, intervalMs, looper, callback)
            } else {
                GpsLocationTracker(context, intervalMs, looper, callback)
            }
        }
    }
}
