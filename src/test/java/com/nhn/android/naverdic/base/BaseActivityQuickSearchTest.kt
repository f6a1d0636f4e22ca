package com.nhn.android.naverdic.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.dialogfragments.QuickSearchDialogFragment
import di.GlobalSetting
import di.GlobalSettingSharedPref
import dialog.GeneralDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityQuickSearchTest {
    @Before
    fun setUp() {
        GlobalSetting.setInstance(GlobalSetting(GlobalSettingSharedPref(RuntimeEnvironment.getApplication())))
    }

    private fun copy(activity: BaseActivity, text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    @Test
    fun aCopiedWordOpensTheQuickSearchPopupOnce() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        copy(activity, "  apple ")

        activity.translateClipboardText()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = activity.supportFragmentManager.findFragmentByTag("QUICK_SEARCH_POPUP_FRAGMENT_TAG")
        assertTrue(popup is QuickSearchDialogFragment)
        (popup as QuickSearchDialogFragment).dismissNow()

        // The same clipboard text is handled only once.
        activity.translateClipboardText()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("QUICK_SEARCH_POPUP_FRAGMENT_TAG"))
    }

    @Test
    fun aCopiedSentenceIsHandedToTheTranslator() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        copy(activity, "the red apple")

        activity.translateClipboardText()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("GeneralDialogFragment") as GeneralDialogFragment
        dialog.requireView().findViewById<TextView>(R.id.general_dialog_second_btn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DicWebviewActivity::class.java.name, started.component!!.className)
        assertEquals("https://papago.naver.com/?sk=auto&tk=ko&st=the%20red%20apple", started.getStringExtra("dic_url"))
        assertTrue(activity.isFinishing)
    }
}
