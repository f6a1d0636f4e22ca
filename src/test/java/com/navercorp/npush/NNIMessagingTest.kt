package com.navercorp.npush

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.navercorp.nni.NNIMessageService
import com.nhn.android.naverdic.NNIIntentService
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import standin.NNIPushServer

/** The push channel: NNIMessaging.register and unregister against the push gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class NNIMessagingTest {

    private lateinit var server: NNIPushServer
    /**
     * Kept so stopGateway can destroy the service, and so a later command in the same test reaches
     * the same instance.
     */
    private var service: ServiceController<NNIMessageService>? = null
    /**
     * Started-service intents taken off the shadow but not yet matched; later searches still see
     * them.
     */
    private val started = mutableListOf<Intent>()
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun startGateway() {
        // Port 0 lets the gateway bind any free port; address() then carries the real one into the
        // lookup property.
        server = NNIPushServer(0)
        System.setProperty("nni.lookup.server", server.address())
    }

    @After
    fun stopGateway() {
        service?.destroy()
        Thread.setDefaultUncaughtExceptionHandler(crashHandler) // NNIMessageService set its own
        server.close()
        System.clearProperty("nni.lookup.server")
    }

    /** The next service start the app made that matches, waiting for the channel's threads. */
    private fun startedService(matches: (Intent) -> Boolean): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Drains every recorded service start, because nextStartedService returns null once
            // empty and that ends the sequence. The order of starts is kept.
            generateSequence { shadowOf(app).nextStartedService }.forEach { started.add(it) }
            // Only the first match is removed. Non-matching intents stay buffered, so a REGISTER
            // left unused can still sit there while a later UNREGISTER is taken.
            started.firstOrNull(matches)?.let { started.remove(it); return it }
            Thread.sleep(20)
        }
        // Returns null after 30 seconds with no match. Callers use !! or assertNotNull, which
        // fails the test at that point.
        return null
    }

    /**
     * The push service marks its channel shut down on any thread's uncaught exception (on a device
     * the process then dies); on the host the app start's analytics worker fails (VerifyError) shortly
     * after start without ending the process, so the service is started once that has happened.
     */
    private fun awaitAppStartWorkers() {
        val failed = java.util.concurrent.CountDownLatch(1)
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // The temporary handler only counts down and swallows the exception. This lets a failing
        // app-start worker thread end without the push service seeing it.
        Thread.setDefaultUncaughtExceptionHandler { _, _ ->
            failed.countDown()
        }
        val deadline = System.currentTimeMillis() + 5_000
        // Stops at the first uncaught exception or after 5 seconds, whichever comes first. A run
        // where no worker fails just carries on.
        while (failed.count > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        Thread.setDefaultUncaughtExceptionHandler(previous)
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        // Gives up silently after 30 seconds; the assertion right after each call reports the
        // failure.
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun registerBringsTheAppItsRegistrationAndMessagesUntilItUnregisters() {
        val app = RuntimeEnvironment.getApplication()
        awaitAppStartWorkers()
        assertTrue(NNIMessaging.register(app, "dictionary"))
        val register = startedService { it.action == "com.nhn.nni.intent.REGISTER" }!!
        // The REGISTER intent is delivered as start id 1 to a freshly created service.
        service = Robolectric.buildService(NNIMessageService::class.java, register).create().startCommand(0, 1)

        // the gateway's answer reaches the app's receiver, which hands it to the app's intent service
        val registration = startedService { it.action == "com.nhn.nni.intent.REGISTRATION" }
        assertNotNull("no REGISTRATION", registration)
        assertEquals("com.nhn.android.naverdic.NNIIntentService", registration!!.component!!.className)
        assertEquals(server.targetId("dictionary"), registration.getStringExtra("targetId"))

        val message = """{"title":"Word of the day","content":"serendipity","actionScheme":"naverdic://word"}"""
        // push returns the event id. The gateway adds "push:<id>" to receipts once the app
        // acknowledges the message.
        val eventId = server.push("dictionary", message)
        val received = startedService { it.action == "com.nhn.nni.intent.RECEIVE" }
        assertEquals(message, NNIBaseIntentService.getPayloadMessage(received))
        waitFor { server.receipts.contains("push:$eventId") }
        assertTrue(server.receipts.contains("push:$eventId"))
        // the app's push handler shows it (at noon: quiet hours drop it)
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY]
        val zone = TimeZone.getDefault()
        // Picks a zone whose local hour is noon now. With a UTC hour of 3: (12−3+36)%24−12 = 9,
        // giving "GMT+9" and local hour 12. With a UTC hour of 20: 28%24−12 = −8, giving "GMT-8".
        // The +36 keeps the left side positive, so results stay in −12..+11.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+d".format((12 - utcHour + 36) % 24 - 12)))
        try {
            Robolectric.buildService(NNIIntentService::class.java, received).create().startCommand(0, 1)
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            waitFor { notifications.allNotifications.isNotEmpty() }
            // single() also requires that exactly one notification was posted.
            assertEquals("Word of the day", notifications.allNotifications.single().extras.getString("android.title"))
        } finally {
            TimeZone.setDefault(zone)
        }

        NNIMessaging.unregister(app)
        val unregister = startedService { it.action == "com.nhn.nni.intent.UNREGISTER" }!!
        // withIntent reuses the running service, so the unregister arrives as its second command,
        // start id 2.
        service!!.withIntent(unregister).startCommand(0, 2)
        val unregistered = startedService { it.action == "com.nhn.nni.intent.REGISTRATION" }
        assertTrue(unregistered!!.getBooleanExtra("isUnregistered", false))
        waitFor { server.targetId("dictionary") == null }
        assertEquals(null, server.targetId("dictionary"))
    }

    @Test
    fun unregisterInAServiceWithNothingSubscribedStillTellsTheAppAndStopsIt() {
        val app = RuntimeEnvironment.getApplication()
        awaitAppStartWorkers()
        assertTrue(NNIMessaging.register(app, "dictionary"))
        NNIMessaging.unregister(app)
        // the push service was started again since (its subscriptions are gone): only the UNREGISTER reaches it
        val unregister = startedService { it.action == "com.nhn.nni.intent.UNREGISTER" }!!
        // This service is created only after both calls. Its first command is the UNREGISTER, with
        // no registration done in that instance.
        service = Robolectric.buildService(NNIMessageService::class.java, unregister).create().startCommand(0, 1)

        val unregistered = startedService { it.action == "com.nhn.nni.intent.REGISTRATION" }
        assertTrue(unregistered!!.getBooleanExtra("isUnregistered", false))
        // The service stopped itself once it had told the app.
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }
}
