package com.naver.gfpsdk.internal.mediation.nda

import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A media renderer's automatic pause and suspend as its media view leaves sight or the app goes to the background. */
@RunWith(RobolectricTestRunner::class)
class MediaRendererTest {

    private val resolvedAd = Proxy.newProxyInstance(
        ResolvedAd::class.java.classLoader, arrayOf(ResolvedAd::class.java)
    ) { _, _, _ -> null } as ResolvedAd

    @Test
    fun mediaSuspendedInTheBackgroundIsMarkedAutoPausedWhenUnrendered() {
        val calls = mutableListOf<String>()
        val renderer = object : MediaRenderer(resolvedAd, ResolvedObservationCondition.Percentage(50)) {
            override fun suspend() { calls += "suspend" }
            override fun restore(isLoopPlay: Boolean?) { calls += "restore" }
        }
        // The app goes to the background while the media is out of sight, then the ad is unrendered.
        renderer.onIntersecting(domVisible = false, inBackground = true, intersecting = false)
        renderer.unrender()

        assertEquals(listOf("suspend"), calls)
        assertFalse(renderer.autoSuspended.get())
        assertTrue(renderer.autoPaused.get())
    }
}
