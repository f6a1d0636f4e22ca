/*
 * Robolectric tests of SettingActivity check three things: stored preferences appear and are
 * written back, an ad-info choice is reported to the push server, and clearing the cache empties
 * the main screen's WebView cache and removes a recorded pronunciation take. Preferences are set
 * through NotificationPreferences and GlobalSetting before the screen is built, then read back
 * after lifecycle steps. The server test runs an HttpServer on a free port and points the
 * dict.server property at it. Request bodies are handed from the server thread through a blocking
 * queue. Its finally block clears the property and stops the server even when the assertion fails.
 */
package com.nhn.android.naverdic.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.net.ConnectivityManager
import android.widget.TextView
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.notification.NotificationPreferences
import com.sun.net.httpserver.HttpServer
import di.GlobalSetting
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The settings screen as the notification's "settings" action opens it (PushUtil's intent).
 */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * The Robolectric application for the current test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun opensSignedOutAndStoresAdInfoAndQuickSearchChoices() {
        // Offline, so the screen's click logs are not sent.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Service updates start off and copy quick search starts on, so each click below flips one
        // of them.
        NotificationPreferences.setServiceUsageGuideReceive(false)
        GlobalSetting.setCopyQuickSearchEnable(true)
        val controller = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup()
        val screen = controller.get()

        // With nobody signed in, the login status shows the "off" string.
        assertEquals(app.getString(R.string.setting_login_content_right_off), screen.binding.loginStatusText.text.toString())
        assertFalse(screen.binding.pushSettingLayout.adInfo01CheckBox.isChecked)

        // Ticking "service updates" stores it; unticking copy quick search is stored when the screen stops.
        screen.binding.pushSettingLayout.adInfo01CheckBox.performClick()
        screen.binding.copySearchLayout.copySearchCheckBox.performClick()
        controller.pause().stop()

        assertTrue(NotificationPreferences.isServiceUsageGuideReceive())
        assertFalse(GlobalSetting.isCopyQuickSearchEnable())
    }

    @Test
    fun anAdInfoChoiceSendsThePushServerTheStoredLastEngagementTime() {
        // The handler runs on the server's thread; poll waits up to 10 seconds for its body.
        val bodies = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/naverdicapp/dictpush/dict/push/save/info") { exchange ->
                bodies += exchange.requestBody.readBytes().decodeToString()
                // A length of -1 sends no response body.
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        System.setProperty("dict.server", "http://127.0.0.1:${server.address.port}")
        try {
            NotificationPreferences.setCurrentPushDeviceId("device-1")
            GlobalSetting.setLastEngagementTime(1_700_000_000)
            val screen = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
            screen.binding.pushSettingLayout.adInfo01CheckBox.performClick()
            // The body is JSON whose lastEngagement equals the stored time. poll returns null on
            // timeout, which !! turns into a failure.
            assertEquals(1_700_000_000L, JSONObject(bodies.poll(10, TimeUnit.SECONDS)!!).getLong("lastEngagement"))
        } finally {
            System.clearProperty("dict.server")
            server.stop(0)
        }
    }

    @Test
    fun clearCacheEmptiesTheMainScreensPageCacheAndThePronunciationTakes() {
        // The main screen is created first so that its WebView exists to be cleared.
        val main = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup().get()
        // a take the pronunciation evaluation recorded earlier, where it keeps them
        val takes = File(app.getExternalFilesDir(null), "lanraRexAudioFiles").apply { mkdirs() }
        // 44 bytes, the size of a canonical WAV header.
        val take = File(takes, "item1.wav").apply { writeBytes(ByteArray(44)) }
        val screen = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        screen.binding.clearDataLayout.clearCacheItem.performClick()
        // Confirms the clear-cache dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the clearing work the confirmation posted.
        shadowOf(Looper.getMainLooper()).idle()
        // The shadow records whether clearCache was called on the WebView.
        assertTrue(shadowOf(main.webView).wasClearCacheCalled())
        assertFalse(take.exists())
    }
}
