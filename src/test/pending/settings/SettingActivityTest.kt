package com.nhn.android.naverdic.settings

import android.content.Intent
import android.widget.TextView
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
import org.robolectric.annotation.Config
import com.nhn.android.naverdic.DictApplication

/**
 * Job 6: the settings screen as the notification's "settings" action opens it (PushUtil's intent);
 * it injects through the app's DI graph, so DictApplication runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DictApplication::class)
class SettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun opensSignedOutAndStoresAdInfoAndQuickSearchChoices() {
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
}
