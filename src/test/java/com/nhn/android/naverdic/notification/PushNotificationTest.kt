/*
 * Robolectric tests check that FCMService posts a data message as a notification at midday but not
 * at 23 o'clock. localHour sets the local hour by switching the default time zone rather than the
 * clock. restoreZone puts back the zone saved when the test instance was built. receive creates
 * the service, hands it a data-only message and returns every notification the shadow
 * NotificationManager holds.
 */
package com.nhn.android.naverdic.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.nhn.android.naverdic.FCMService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    /**
     * Captured at construction, before any test changes it.
     */
    private val savedZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(savedZone)

    /** Moves the local clock to [hour] o'clock by choosing the time zone. */
    private fun localHour(hour: Int) {
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY]
        // The offset is the target hour minus the current UTC hour, wrapped into -12..+14. For
        // example, UTC 20 with target 12 gives -8, so GMT-8. UTC 2 with target 23 gives 21, which
        // wraps to -3, so GMT-3.
        var offset = hour - utcHour
        if (offset > 14) offset -= 24
        if (offset < -12) offset += 24
        // A negative offset already carries its minus sign.
        TimeZone.setDefault(TimeZone.getTimeZone(if (offset >= 0) "GMT+$offset" else "GMT$offset"))
    }

    private fun receive(): List<Notification> {
        // create() runs the service's onCreate before the message arrives.
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("dict@push")
                .addData("title", "Word of the day")
                .addData("content", "serendipity")
                .addData("actionScheme", "https://dict.naver.com/word/serendipity")
                .build()
        )
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Every notification posted so far is returned.
        return shadowOf(manager).allNotifications
    }

    @Test
    fun aDataPushIsShownInTheDaytime() {
        localHour(12)
        val shown = receive()
        // At 12 o'clock exactly one notification is posted.
        assertEquals(1, shown.size)
        assertEquals("Word of the day", shown[0].extras.getString(Notification.EXTRA_TITLE))
        assertEquals("serendipity", shown[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun nothingIsShownInQuietHours() {
        localHour(23)
        // At 23 o'clock nothing is posted.
        assertEquals(0, receive().size)
    }
}
