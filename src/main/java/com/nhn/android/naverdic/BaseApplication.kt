/*
 * Sets up the app process at launch and tracks whether any activity is on screen. onCreate stops
 * at once in any process but the main one. In the main process it stores the instance in the
 * companion, loads dictionary data, configures server URLs, notices, login, language, notification
 * channels and push. It then launches a main-thread coroutine for the advertising id, analytics
 * user properties and an update notification. The class also listens to its own activity
 * lifecycle: each created activity re-applies night mode, and a started-activity counter fires a
 * background event when the last started activity stops.
 */
package com.nhn.android.naverdic

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.analytics.FirebaseAnalytics
import com.navercorp.nid.login.NLoginConfigurator
import com.navercorp.nid.login.NLoginManager
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.SSOLoginCallback
import com.nhn.android.naverdic.baselibrary.util.AppInitializer
import com.nhn.android.naverdic.baselibrary.util.AppPrefs
import com.nhn.android.naverdic.baselibrary.util.BaseLibJni
import com.nhn.android.naverdic.baselibrary.util.DeployConfig
import com.nhn.android.naverdic.baselibrary.util.LocaleUpdater
import com.nhn.android.naverdic.model.AssetDataManager
import com.nhn.android.naverdic.model.CheckTimeStore
import com.nhn.android.naverdic.model.DataRefresher
import com.nhn.android.naverdic.model.DictDataManager
import com.nhn.android.naverdic.model.ThemeSettings
import com.nhn.android.naverdic.notification.NotificationHelper
import com.xiaomi.mipush.sdk.MiPushClient
import config.AppNetwork
import config.PushSettings
import config.ServerEnvironment
import push.RemotePushInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notice.NoticeManager
import logging.NeloLogger
import logging.NeloSendMode
import event.AppBackgroundEvent

class BaseApplication : w3.c_2(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Set only in onCreate after the main-process check, so in any other process reading it
         * throws UninitializedPropertyAccessException.
         */
        lateinit var baseApplication: BaseApplication
            private set
        /**
         * Both codes keep their "en" defaults until loadLanguageSettings runs in onCreate.
         */
        var langCode: String = "en"
        var regionCode: String = "en"
        /**
         * 15 days × 86,400,000 ms per day = 1,296,000,000 ms.
         */
        const val FIFTEEN_DAYS_MS = 1296000000L
    }

    var fcmMessage: Message? = null
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it counts activities
     * between those two callbacks.
     */
    private var startedActivityCount = 0
    /**
     * Stays empty if setAdInfo throws or the id lookup yields null.
     */
    var adInfo: String = ""
        private set

    override fun onCreate() {
        super.onCreate()

        // Returning before anything else leaves secondary processes without any of the setup
        // below.
        if (!isMainProcess()) return

        // Assigned before the other steps so code they trigger can reach the instance through the
        // companion.
        baseApplication = this

        initLogger()
        setNightModeState()
        registerActivityLifecycleCallbacks(this)

        // Load dictionary data
        if (!DictDataManager.isLoaded(applicationContext)) {
            DictDataManager.load(applicationContext)
        }
        // If asset data still reports not loaded, dictionary data is reloaded and the asset check
        // runs once more; the result of that second check is not acted on.
        if (!AssetDataManager.ensureLoaded(applicationContext)) {
            DictDataManager.load(applicationContext)
            AssetDataManager.ensureLoaded(applicationContext)
        }

        // Runs after both loads above, so it sees whatever data they produced.
        DataRefresher.refresh()

        setUrl()

        // Notices are set up only when smobile is off; setUrl has already run, so any dev or stg
        // server URL is in place first.
        if (!PushSettings.isSmobileEnabled) {
            initNotice()
        }

        initNaverLogin()

        // UI language
        loadLanguageSettings()

        // Called after loadLanguageSettings, which passes the nsc_code resource to
        // AppNetwork.setNsc before AppNetwork.nsc is read here.
        AppInitializer.init(applicationContext, AppNetwork.nsc)

        // Check time
        val currTime = System.currentTimeMillis()
        // Example: a last check 16 days ago gives a gap of 1,382,400,000 ms, above the threshold,
        // so prefs are reset and the stored time moves to now; a gap of exactly 15 days does not
        // reset.
        if (currTime - CheckTimeStore.lastCheckTime > FIFTEEN_DAYS_MS) {
            AppPrefs.resetPrefs(applicationContext)
            CheckTimeStore.setLastCheckTime(currTime)
        }

        setNotificationChannels()

        // Update Locale
        LocaleUpdater.update(applicationContext, regionCode)

        // Xiaomi
        if (AppPrefs.isMiPushEnabled(this)) {
            initXiaomiPush()
        }

        NotificationHelper.setPushEnabled(PushSettings.isPushEnabled(applicationContext))
        PushSettings.updateSchedule(CheckTimeStore.lastUpdateTime)

        // Dispatchers.Main posts this block to the main thread, so it runs after onCreate returns.
        // setAdInfo finishes before the analytics properties are written.
        CoroutineScope(Dispatchers.Main).launch {
            setAdInfo()
            setOrRemoveAnalyticsInfo()
            if (isStoredVersionNewer()) {
                NotificationHelper.notifyUpdate()
            }
        }
    }

    private fun loadLanguageSettings() {
        langCode = resources.getString(R.string.current_lang_code)
        regionCode = AppPrefs.savedRegionCode

        // NSC code
        val nscCode = resources.getString(R.string.nsc_code)
        AppNetwork.setNsc(nscCode)
    }

    private fun setNotificationChannels() {
        // Notification channels exist only from API 26; on older versions nothing is created.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val scheduledChannel = NotificationChannel("general_channel", name, importance)

            val wordbookPlayerChannel = NotificationChannel(
                "wordbook_player",
                getString(R.string.notification_wordbook_player_name),
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager = getSystemService(NotificationManager::class.java)
            // Both channels are created on every launch; with an existing id, Android keeps the
            // importance the user may have changed.
            notificationManager?.createNotificationChannel(scheduledChannel)
            notificationManager?.createNotificationChannel(wordbookPlayerChannel)
        }
    }

    private fun initNaverLogin() {
        try {
            // Errors from configuration or the SSO call are caught and printed so the rest of
            // onCreate still runs; both callbacks are empty, so the login result is not used.
            NLoginConfigurator.setConfiguration(applicationContext, "naverdicapp", "001", true, false)
            NLoginManager.nonBlockingSsoLogin(applicationContext, object : SSOLoginCallback {
                override fun onSSOLoginStarted() {}

                override fun onSSOLoginFinished(
                    result: Boolean,
                    loginResult: LoginResult?,
                ) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initXiaomiPush() {
        // Registration happens only when the pid and process name match the main process, while
        // RemotePushInitializer runs either way.
        if (isMiPushMainProcess())
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", BaseLibJni.getMiPushAppKey())
        RemotePushInitializer.initialize(this)
    }

    private fun initLogger() {
        // Built before any other setup in onCreate, with SEND_WITH_SAVE as its send mode.
        NeloLogger.NeloLoggerBuilder("https://logs.example/_store", BaseLibJni.getNeloToken(), "2.9.9").sendMode(NeloSendMode.SEND_WITH_SAVE).build()
    }

    val url: String
        get() = "client://notice"

    private fun isMainProcess(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = applicationInfo.processName
        val myPid = Process.myPid()
        for (info in processInfos) {
            // A process counts as main only when both its pid and its name match; an empty process
            // list gives false.
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }

    private fun isMiPushMainProcess(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = applicationInfo.processName
        val myPid = Process.myPid()
        for (info in processInfos) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }

    val agent: String
        get() = ("notice/1.2.0 (android " + Build.VERSION.RELEASE + "; " + Build.MODEL)


    private fun saveNoticeVersion(naverNoticeData: NoticeManager, application: BaseApplication) {
        val data = naverNoticeData.noticeData
        // When the notice manager has no data, the stored version code and name stay as they were;
        // apply writes them asynchronously.
        if (data != null) {
            application.getSharedPreferences("naverdicapp", 0).edit().putString(
                "updated_version_code",
                data.updateVersion
            ).putString("updated_version_name", data.updateVersionName).apply()
        }
    }

    private fun initNotice() {
        val host = NoticeManager.getInstance()
        // Any phase other than "real" sets up notices with 1, and "real" sets them up with 0.
        if (ServerEnvironment.phase != "real") {
            host.setup(1, "dic", agent, url)
        } else {
            host.setup(0, "dic", agent, url)
        }

        // Saving waits for the notice manager's ready callback, so noticeData is read only after
        // setup.
        host.whenReady {
            saveNoticeVersion(host, this)
        }
    }

    private fun setUrl() {
        val server = ServerEnvironment.phase
        // Only dev and stg override the server URL, putting the phase into the host name; other
        // phases keep the existing URL.
        if (server == "dev" || server == "stg") {
            AppNetwork.setServerUrl("https://$server.dictionary.example/?ref=nvdicapp")
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Re-applying here makes each new activity follow the current night mode preference.
        setNightModeState()
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount -= 1
        // Hitting zero means the last started activity has stopped, so an AppBackgroundEvent is
        // passed to xt.c_2.f().o.
        if (startedActivityCount == 0) {
            xt.c_2.f()
                .o(AppBackgroundEvent())
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    fun isNoActivityVisible(): Boolean {
        // True before any activity has started, and again whenever every started activity has
        // stopped.
        return startedActivityCount < 1
    }

    private fun isStoredVersionNewer(): Boolean {
        // Only the first element of the saved version info is compared.
        val storedVersion = AppPrefs.getSavedVersionInfo(applicationContext)[0]
        // A blank or non-numeric value gives false. For example, stored "120"
        // against current code 115 gives true.
        val storedVersionInt = storedVersion?.toIntOrNull()
        val currentVersion = CheckTimeStore.currentVersionCode()
        return storedVersionInt != null && storedVersionInt > currentVersion
    }

    private fun setNightModeState() {
        val nightMode = AppPrefs.isNightMode(this)
        if (nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        // ThemeSettings receives the same flag that AppCompatDelegate was given.
        ThemeSettings.setNightMode(nightMode)
    }

    private fun setAdInfo() {
        try {
            val advertisingIdInfo = m7.a_2.a(applicationContext)
            // adInfo changes only when the lookup returns non-null; any exception is printed and
            // the field keeps its earlier value.
            advertisingIdInfo.a()?.let { adInfo = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setOrRemoveAnalyticsInfo() {
        // Each property gets an explicit value in both cases, so a setting turned off overwrites
        // an earlier "yes" or "on".
        if (PushSettings.isPushEnabled(applicationContext)) {
            FirebaseAnalytics.getInstance(applicationContext).setUserProperty("allow_push", "yes")
        } else {
            FirebaseAnalytics.getInstance(applicationContext).setUserProperty("allow_push", "no")
        }

        if (PushSettings.isSmobileEnabled) {
            FirebaseAnalytics.getInstance(applicationContext).setUserProperty("smobile", "yes")
        } else {
            FirebaseAnalytics.getInstance(applicationContext).setUserProperty("smobile", "no")
        }

        if (NLoginManager.isLoggedIn()) {
            FirebaseAnalytics.getInstance(applicationContext).setUserProperty("login_status", "on")
        } else {
            FirebaseAnalytics.getInstance(applicationContext).setUserProperty("login_status", "off")
        }

        // deploy_stage is written only when a stage exists; otherwise it is left untouched.
        if (DeployConfig.hasDeployStage()) {
            FirebaseAnalytics.getInstance(applicationContext).setUserProperty("deploy_stage", DeployConfig.getDeployStage())
        }
    }
}
