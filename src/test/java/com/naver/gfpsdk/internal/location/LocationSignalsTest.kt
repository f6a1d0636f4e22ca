/*
 * Checks that user properties set through GfpSdk start or stop location collection, and that a
 * collected fix is stored once and sent with the next ad call. setUp points the SDK at this test's
 * app, clears the collector singleton by reflection, grants fine location and enables GPS.
 * tearDown stops and clears the collector and resets user properties. fixInSeoul feeds one GPS fix
 * through the shadow location manager.
 */
package com.naver.gfpsdk.internal.location

import android.Manifest
import android.app.Application
import android.location.Location
import android.os.Looper
import com.naver.gfpsdk.BaseNativeAd
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.InternalGfpSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import testhost.AdServerRule
import testhost.loadAd

/** The user properties the app hands the SDK start or stop the location signal collection. */
@RunWith(RobolectricTestRunner::class)
class LocationSignalsTest {

    @get:Rule
    val adServer = AdServerRule()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * This is the platform manager, fully qualified because this package has its own
     * LocationManager.
     */
    private val locationManager get() = app.getSystemService(android.location.LocationManager::class.java)

    @Before
    fun setUp() {
        // The SDK object and its collector outlive one test in the same sandbox: start from this test's app.
        InternalGfpSdk.applicationContext = app
        // Clearing the static instance makes the collector be built again, bound to this test's
        // app.
        ReflectionHelpers.setStaticField(LocationManager::class.java, "instance", null)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun tearDown() {
        // Safe-call: a test whose properties never started collection has no collector to stop.
        LocationManager.getInstanceOrNull()?.stop()
        ReflectionHelpers.setStaticField(LocationManager::class.java, "instance", null)
        InternalGfpSdk.resetUserProperties()
    }

    private fun fixInSeoul() {
        shadowOf(locationManager).simulateLocation(Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = 37.5665
            longitude = 126.978
            accuracy = 5f
            time = 1_700_000_000_000L
        })
        // Idling runs the location listeners the simulated fix posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun userPropertiesStartTheCollectionAndAFixInKoreaIsKeptOnce() {
        GfpSdk.setUserProperties(GfpSdk.getUserProperties().newBuilder().id("reader").build())
        fixInSeoul()

        // Draining empties the storage: one point for the one fix, then none on a second drain.
        val drained = LocationDataStorage(app).drainGpsPoints()
        assertEquals(1, drained.length())
        assertEquals(37.5665, drained.getJSONObject(0).getDouble(GpsPoint.KEY_LATITUDE), 1e-9)
        assertEquals(0, LocationDataStorage(app).drainGpsPoints().length())
    }

    @Test
    fun aChildDirectedUserStopsTheCollection() {
        GfpSdk.setUserProperties(GfpSdk.getUserProperties().newBuilder().id("reader").build())
        // Built on the current properties, so the id stays while childDirected is turned on.
        GfpSdk.setUserProperties(GfpSdk.getUserProperties().newBuilder().childDirected(true).build())
        fixInSeoul()

        assertEquals(0, LocationDataStorage(app).drainGpsPoints().length())
    }

    @Test
    fun anAdCallAfterAFixCarriesItsLocation() {
        GfpSdk.setUserProperties(GfpSdk.getUserProperties().newBuilder().id("reader").build())
        fixInSeoul()
        loadAd<BaseNativeAd>("dictionary_home", { withNativeSimpleAd(listener = it) })

        val adCall = adServer.server.requests.first { it.startsWith("GET /gfp/v1?") }
        // The fix's latitude and longitude appear as the dlt and dln parameters.
        assertTrue(adCall, adCall.contains("dlt=37.5665") && adCall.contains("dln=126.978"))
    }
}
