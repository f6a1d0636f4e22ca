package com.naver.gfpsdk.internal.location

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationSignalsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun gpsFixReachesTheStoreAndDrainsOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val storage = LocationDataStorage(app)
        val tracker = LocationTracker.create(app, 1_000L, Looper.getMainLooper()) { location ->
            storage.appendGpsPoint(GpsPoint(location.time, location.latitude, location.longitude, location.accuracy))
        }

        assertTrue(tracker.startUpdates())
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 37.5665
            longitude = 126.978
            accuracy = 5f
            time = 1_700_000_000_000L
        })
        shadowOf(Looper.getMainLooper()).idle()

        val drained = storage.drainGpsPoints()
        assertEquals(1, drained.length())
        assertEquals(37.5665, drained.getJSONObject(0).getDouble(GpsPoint.KEY_LATITUDE), 1e-9)
        assertEquals(0, storage.drainGpsPoints().length())
        tracker.stopUpdates()
    }

    @Test
    fun withoutLocationPermissionTrackingDoesNotStart() {
        val tracker = LocationTracker.create(app, 1_000L, Looper.getMainLooper()) { }
        assertFalse(tracker.startUpdates())
    }
}
