package com.nhn.android.naverdic.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.net.ConnectivityManager
import android.widget.TextView
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.notification.NotificationPreferences
import di.GlobalSetting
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

/**
 * The settings screen as the notification's "settings" action opens it (PushUtil's intent).
 */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun opensSignedOutAndStoresAdInfoAndQuickSearchChoices() {
        // Offline, so the screen's click logs are not sent.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        NotificationPreferences.setServiceUsageGuideReceive(false)
        GlobalSetting.setCopyQuickSearchEnable(true)
        val controller = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup()
        val screen = controller.get()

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
    fun clearCacheEmptiesTheMainScreensPageCacheAndThePronunciationTakes() {
        val main = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup().get()
        // a take the pronunciation evaluation recorded earlier, where it keeps them
        val takes = File(app.getExternalFilesDir(null), "lanraRexAudioFiles").apply { mkdirs() }
        val take = File(takes, "item1.wav").apply { writeBytes(ByteArray(44)) }
        val screen = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        screen.binding.clearDataLayout.clearCacheItem.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(main.webView).wasClearCacheCalled())
        assertFalse(take.exists())
    }
}
