/*
 * Collects location fixes and keeps only those inside Korea, storing each one as a GpsPoint. A
 * single shared instance is created lazily from the application context. Its tracker delivers
 * fixes on the main looper at a ten-minute interval. The running flag reports whether the last
 * start succeeded, and stop clears it.
 */
package com.naver.gfpsdk.internal.location

import android.content.Context
import android.location.Location
import android.os.Looper
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.location.KoreaBoundsChecker.isInKorea
import config.PrivacyConfig

/**
 * Runs the location signal collection that InternalGfpSdk starts and stops with the user
 * properties: a [LocationTracker] whose fixes inside Korea are kept in [LocationDataStorage].
 */
internal class LocationManager private constructor(context: Context) {
    private val storage = LocationDataStorage(context)
    private val tracker =
        LocationTracker.create(context, UPDATE_INTERVAL_MS, Looper.getMainLooper(), ::onLocation)

    var running: Boolean = false
        private set

    fun start() {
        // running takes the tracker's own result, so a start that fails leaves it false.
        running = tracker.startUpdates()
    }

    fun stop() {
        tracker.stopUpdates()
        running = false
    }

    private fun onLocation(location: Location) {
        // Fixes outside Korea are dropped before anything reaches storage.
        if (!location.isInKorea()) return
        // If storing fails, the error is logged as a warning and is not thrown out of the tracker
        // callback.
        runCatching {
            storage.appendGpsPoint(
                GpsPoint(location.time, location.latitude, location.longitude, location.accuracy.takeIf { location.hasAccuracy() }),
            )
        }.onFailure { NasLogger.warn(LOG_TAG, "Failed to store a location. ${it.message}") }
    }

    companion object {
        private val LOG_TAG = LocationManager::class.java.simpleName
        /**
         * 10 × 60 × 1000 = 600,000 ms, which is ten minutes.
         */
        private const val UPDATE_INTERVAL_MS = 10 * 60 * 1000L

        /**
         * Double-checked locking: the volatile read gives a fast path, and the second check inside
         * the lock stops two threads from each creating an instance.
         */
        @Volatile
        private var instance: LocationManager? = null

        /** Locations are not collected for child-directed or under-age users. */
        @JvmStatic
        fun shouldTrack(userProperties: PrivacyConfig): Boolean =
            userProperties.childDirected != true && userProperties.underAge != true

        @JvmStatic
        fun getInstance(context: Context): LocationManager =
            instance ?: synchronized(this) {
                // The singleton keeps the application context, and falls back to the context it
                // was passed only when that is null.
                instance ?: LocationManager(context.applicationContext ?: context).also { instance = it }
            }

        /**
         * Returns null until getInstance has run, and never creates an instance itself.
         */
        @JvmStatic
        fun getInstanceOrNull(): LocationManager? = instance
    }
}
