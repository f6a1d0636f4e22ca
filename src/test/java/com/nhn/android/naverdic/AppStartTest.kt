/*
 * Tests the app as started from its manifest. The first test checks the state DictApplication sets
 * up at start: logging tree, notification channels and launcher. The other tests drive
 * WelcomeActivity in two modes. With no installed version code set, it runs the first-run path of
 * language selection then home setup. With a version code set, it forwards straight to
 * DicWebviewActivity or to speech practice, carrying the URL decoded from a deep link. The last
 * test builds the main screen on its own and checks the URL it loads.
 */
package com.nhn.android.naverdic

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.widget.TextView
import app.dictionary.AppConstants
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeWebViewActivity
import com.nhn.android.naverdic.timber.NeloTree
import di.GlobalSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import servicemenu.HomeConfigFragment
import servicemenu.LanguageSelectFragment
import testhost.idleUntil
import timber.log.Timber

/**
 * The program started from its manifest: DictApplication, the welcome screen and the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Resolved from the manifest's launcher entry; !! fails if the package declares none.
     */
    private fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun applicationStartsAndTheLauncherIsTheWelcomeScreen() {
        assertTrue(app is DictApplication)
        assertSame(app, DictApplication.dictApplication)
        // NeloTree must be among the trees planted with Timber during application start.
        assertTrue(Timber.forest().any { it is NeloTree })
        assertEquals(app.getString(R.string.nsc_code), AppConstants.fileName)
        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels.map { it.id }
        assertTrue(channels.containsAll(listOf("general_channel", "wordbook_player", "audio_playback_channel")))
        assertEquals(WelcomeActivity::class.java.name, launcherIntent().component!!.className)
    }

    @Test
    fun startReadsTheAdIdOffTheMainThread() {
        // Off the main thread the ad-id library goes on to find Play services missing on the host.
        val logs = { ShadowLog.getLogsForTag("DictApplication").map { it.msg } }
        // The ad-id failure is logged under the DictApplication tag. The checks below run once
        // that Play services exception shows up there.
        idleUntil { logs().any { "GooglePlayServicesNotAvailableException" in it } }
        assertTrue(logs().toString(), logs().none { "main thread" in it })
        assertTrue(logs().toString(), logs().any { "GooglePlayServicesNotAvailableException" in it })
    }

    @Test
    fun theInstalledAppDeclaresThePermissionsItAsksFor() {
        // A device asks the user only for permissions the package declares.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!.toList()
        assertTrue(declared.toString(), declared.containsAll(listOf(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.FOREGROUND_SERVICE,
            Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE)))
    }

    @Test
    fun firstRunShowsLanguageSelectionThenHomeSetupThenTheMainScreen() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launcherIntent()).setup().get()
        // Idling lets the fragment transaction that shows the setup layer complete.
        idle()
        val layer = welcome.supportFragmentManager.findFragmentById(R.id.welcome_dict_setting_layer)
        assertTrue(layer is LanguageSelectFragment)

        welcome.findViewById<android.view.View>(R.id.learn_lang_select_ok_btn)!!.performClick()
        idle()
        // Each setup button replaces the fragment in the same container, so every click is
        // followed by idle().
        assertTrue(welcome.supportFragmentManager.findFragmentById(R.id.welcome_dict_setting_layer) is HomeConfigFragment)

        welcome.findViewById<android.view.View>(R.id.home_config_bottom_btn_ll)!!.performClick()
        idle()
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(DicWebviewActivity::class.java.name, next.component!!.className)
        // The welcome screen finishes after starting the main screen, so back does not return to
        // it.
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun laterRunForwardsADeepLinkToTheMainScreen() {
        // The tests that skip setup set an installed version code first; the first-run test does
        // not.
        GlobalSetting.setInstalledAppVersionCode(200)
        val dictUrl = "https://en.dict.portal.example/#/entry/enko/abc"
        // The URL is Base64-encoded with NO_WRAP and then Uri.encode'd, so characters such as '+',
        // '/' and '=' reach the app unchanged.
        val link = Uri.parse("naverdicapp://open?launchingPage=commonDict&dictUrl=" +
            Uri.encode(Base64.encodeToString(dictUrl.toByteArray(), Base64.NO_WRAP)))
        // The link opened from outside (a browser) reaches the welcome screen through its filter.
        val view = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
        // Confirms that the manifest's intent filter sends this browsable VIEW link to
        // WelcomeActivity.
        assertEquals(WelcomeActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, view).setup().get()
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(DicWebviewActivity::class.java.name, next.component!!.className)
        // dic_url carries the URL decoded back from the link.
        assertEquals(dictUrl, next.getStringExtra("dic_url"))
    }

    @Test
    fun aSpeechPracticeLinkWhoseBase64PlusWasNotEncodedOpensSpeechPractice() {
        GlobalSetting.setInstalledAppVersionCode(200)
        val dictUrl = "https://en.dict.portal.example/#/speech/발음"
        // The link's query reads the Base64 '+' as a space.
        val link = Uri.parse("naverdicapp://open?launchingPage=speechPractice&dictUrl=" +
            Base64.encodeToString(dictUrl.toByteArray(), Base64.NO_WRAP))
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(SpeechPracticeWebViewActivity::class.java.name, next.component!!.className)
        assertEquals(dictUrl, next.getStringExtra("SPEECH_PRACTICE_EXTRA_URL_TAG"))
    }

    @Test
    fun laterRunWithoutLinkOpensTheMainScreen() {
        GlobalSetting.setInstalledAppVersionCode(200)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launcherIntent()).setup().get()
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(DicWebviewActivity::class.java.name, next.component!!.className)
        // The main screen is told it was opened by the welcome screen.
        assertTrue(next.getBooleanExtra(WelcomeActivity.IS_STARTED_BY_WELCOME_ACTIVITY_FLAG, false))
    }

    @Test
    fun mainScreenLoadsTheUrlItIsGiven() {
        val url = "https://en.dict.portal.example/#/search?query=apple"
        val intent = Intent(app, DicWebviewActivity::class.java).putExtra("dic_url", url)
        // Checked once it is created: once started, the screen also runs the recent-words drawer's
        // calls in the page ("javascript:" URLs), which Robolectric records as loaded URLs too.
        val main = Robolectric.buildActivity(DicWebviewActivity::class.java, intent).create().get()
        assertNotNull(main.webView)
        assertEquals(url, shadowOf(main.webView).lastLoadedUrl)
        assertFalse(main.isFinishing)
    }
}
