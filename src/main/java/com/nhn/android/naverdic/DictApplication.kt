/*
 * Sets up app-wide services once per process start and tracks whether any activity is visible.
 * onCreate returns early outside the main process. Otherwise it publishes the instance, plants
 * logging, hands the injected GlobalSetting to its static holder and registers itself for activity
 * callbacks. It then loads dictionary info (recopying assets on failure) and configures URLs, ads,
 * login, language, analytics, cache expiry, notification channels, remote config and push. A
 * coroutine fetches the advertising ID off the main thread before writing analytics user
 * properties and resyncing push after an update.
 */
package com.nhn.android.naverdic

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import app.dictionary.AppConstants
import app.dictionary.AppEnvironment
import app.dictionary.NotificationHelper
import app.webview2.WebViewEvent
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.naver.gfpsdk.mediation.NdaProviderOptions
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.ThemeMode
import com.navercorp.nid.login.NLoginConfigurator
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.SSOLoginCallback
import com.nhn.android.naverdic.alldictinfo.GallaNoHelper
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseLibJni
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.RemoteConfig
import com.nhn.android.naverdic.baselibrary.util.ServerConfig
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.core.common.login.LoginManager
import com.nhn.android.naverdic.core.common.util.DicUrls
import com.nhn.android.naverdic.model.ServiceMenuHelper
import com.nhn.android.naverdic.notification.PushUtil
import com.nhn.android.naverdic.timber.NeloTree
import com.xiaomi.mipush.sdk.MiPushClient
import dagger.hilt.android.HiltAndroidApp
import di.GlobalSetting
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import push.PushRegistrar
import app.remoteconfig.FirebaseRemoteConfig
import timber.log.Timber

@HiltAndroidApp
open class DictApplication : InjectableBaseApplication(), Application.ActivityLifecycleCallbacks {
    /**
     * Filled by Hilt injection, which happens inside super.onCreate(), so it is read only after
     * that call; initLogging plants it.
     */
    @Inject
    lateinit var neloTree: NeloTree

    /**
     * Copied into GlobalSetting's static instance early in onCreate, because later static calls
     * (cache time, language list, installed version code) go through that instance.
     */
    @Inject
    lateinit var globalSetting: GlobalSetting
    /**
     * Number of activities between onStart and onStop; e.g. A starts (1), B starts (2), A stops
     * (1), B stops (0) means nothing is visible.
     */
    private var startedActivityCount = 0
    var pendingMessage: Message? = null
    /**
     * Stays empty until fetchAdvertisingId succeeds on an IO thread, and stays empty if the lookup
     * fails or yields a null id, so readers during early startup may see "".
     */
    var advertisingId = ""
        private set

    /**
     * Also true before any activity has started, since the counter begins at 0.
     */
    val isInBackground: Boolean
        get() = startedActivityCount < 1

    /**
     * Scans the running processes for an entry with this process's pid and the application's
     * processName; initMiPush uses it.
     */
    fun isMainProcess(): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val procInfos = activityManager.runningAppProcesses

        var pid = Process.myPid()
        val mainProcess = applicationInfo.processName
        var pName: String

        for (procInfo in procInfos) {
            pName = procInfo.processName

            pid = procInfo.pid

            if (pid == Process.myPid() && mainProcess == pName) {
                return true
            }
        }

        return false
    }

    override fun onCreate() {
        super.onCreate()

        // Secondary processes also create the Application; returning here skips all setup there,
        // so dictApplication stays unset and reading instance in such a process throws.
        if (!this.isRunningInMainProcess) {
            // 메인 프로세스에서만 초기화
            return
        }

        // Published first so that the init steps below, and code they reach, can use instance.
        dictApplication = this

        // Night mode follows the system, which is why onActivityCreated re-reads dark mode each
        // time.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

        this.initLogging()

        // Must come before refreshDataIfExpired, the language cookie and hasNewerVersion, which
        // all read GlobalSetting statically.
        GlobalSetting.setInstance(this.globalSetting)

        // 액티비티 감지
        registerActivityLifecycleCallbacks(this)

        // dic info
        if (!GallaNoHelper.hasDictInfoFiles(this.applicationContext)) {
            // Dictionary info files are copied from assets only when they are not already present,
            // e.g. on first launch.
            GallaNoHelper.copyAssetsToFiles(this.applicationContext)
        }

        // dic_info 로드 실패 시, 다시 복사 후 로드
        if (!AllDictInfoHolder.initialize(this.applicationContext)) {
            GallaNoHelper.copyAssetsToFiles(this.applicationContext)
            AllDictInfoHolder.initialize(this.applicationContext)
        }

        ServiceMenuHelper.saveHomeMenuOrder()

        this.configureWebUrl()
        initAdSdk()
        initNaverLogin()
        // Must run before AceSender.initialize, which reads AppConstants.fileName set here, and
        // before RemoteConfig.initialize, which reads localeCode set here.
        initLanguage()
        AceSender.initialize(this.getApplicationContext(), AppConstants.fileName)
        refreshDataIfExpired()

        createNotificationChannels()
        // Remote Config 초기화 및 설정
        FirebaseRemoteConfig.fetchAndActivate()
        RemoteConfig.initialize(this.applicationContext, localeCode)
        // Asks the server again only when the stored config is older than one day.
        RemoteConfig.refreshIfExpired(this.applicationContext, REMOTE_CONFIG_REFRESH_MILLIS)

        // MiPush registration is used only on devices without Google services; the others receive
        // pushes through FCMService.
        if (!BaseUtil.isGoogleServicesInstalled(this)) {
            initMiPush()
        }

        // Cookie reflects whether notifications are enabled at launch time.
        PushUtil.setPushEnableCookie(
            NotificationHelper.isNotificationsEnabled(this.applicationContext)
        )
        NotificationHelper.setNativeLanguageCookie(GlobalSetting.getOrgLangList())

        // launch returns at once, so onCreate does not wait for the ad ID; the scope has no owner
        // and lives as long as the process.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // The ad-id library refuses a call on the main thread.
            withContext(Dispatchers.IO) {
                fetchAdvertisingId()
            }
            // Runs back on the main thread, only after the IO fetch has finished.
            updateAnalyticsProperties()
            if (hasNewerVersion()) {
                // 앱이 업데이트되면 푸시 설정을 다시 서버에 요청 처리
                PushUtil.syncPushSettings()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Runs for every new activity so the favicon matches the current system theme.
        DicUrls.setDarkFavIcon(BaseUtil.isDarkMode(this))
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--

        if (startedActivityCount == 0) {
            EventBus.getDefault().post(WebViewEvent())
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Sets yes/no and on/off string properties; deploy_stage is written only when debug is enabled
     * and otherwise left as it was.
     */
    private fun updateAnalyticsProperties() {
        // 푸시설정
        if (NotificationHelper.isNotificationsEnabled(this.applicationContext)) {
            FirebaseAnalytics.getInstance(this.applicationContext).setUserProperty("allow_push", "yes")
        } else {
            FirebaseAnalytics.getInstance(this.applicationContext).setUserProperty("allow_push", "no")
        }

        if (NotificationHelper.isSmobile()) {
            FirebaseAnalytics.getInstance(this.applicationContext).setUserProperty("smobile", "yes")
        } else {
            FirebaseAnalytics.getInstance(this.applicationContext).setUserProperty("smobile", "no")
        }

        // 로그인상태
        if (NidLoginManager.isLoggedIn()) {
            FirebaseAnalytics.getInstance(this.applicationContext).setUserProperty("login_status", "on")
        } else {
            FirebaseAnalytics.getInstance(this.applicationContext).setUserProperty("login_status", "off")
        }

        // 배포 단계
        if (ServerConfig.isDebugEnabled()) {
            FirebaseAnalytics.getInstance(this.applicationContext).setUserProperty(
                "deploy_stage",
                ServerConfig.getServerPhase()
            )
        }
    }

    /**
     * 구글 광고 ID를 가져오는 메서드
     */
    private fun fetchAdvertisingId() {
        // Blocking call; any exception is logged at debug level and advertisingId keeps its
        // previous value, as it also does for a null id.
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.applicationContext)
            adInfo.id?.let { advertisingId = it }
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
        }
    }

    /**
     * 이미지 캐시 데이터 삭제 처리
     */
    private fun refreshDataIfExpired() {
        val now = System.currentTimeMillis()
        // Clears when more than 15 days (1,296,000,000 ms) have passed since the stored time; e.g.
        // 16 days later the image cache is cleared and now is saved, 10 days later nothing
        // happens.
        if (now - GlobalSetting.getClearCacheTime() > REFRESH_INTERVAL_MILLIS) {
            BaseUtil.clearImageCache(this.applicationContext)
            GlobalSetting.setClearCacheTime(now)
        }
    }

    /**
     * development/staging 환경에서는 web url을 바꿔둔다.
     */
    private fun configureWebUrl() {
        val phase = AppEnvironment.getPhase()
        // Only the dev and stg phases rewrite homeUrl, using the phase as host prefix; every other
        // phase keeps the default.
        if (phase == "dev" || phase == "stg") {
            AppConstants.homeUrl = "https://$phase.dict.example/?ref=nvdicapp"
        }
    }

    /**
     * Android 8.0 이상에서는 Notification 채널을 설정해야 한다.
     */
    private fun createNotificationChannels() {
        // Channels exist only from API 26; lower versions skip this. Recreating a channel with an
        // existing id on each launch does not reset importance the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val generalChannel = NotificationChannel(
                "general_channel",
                getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val playerChannel = NotificationChannel(
                "wordbook_player",
                getString(R.string.notification_wordbook_player_name),
                NotificationManager.IMPORTANCE_LOW
            )
            val audioPlaybackChannel = NotificationChannel(
                "audio_playback_channel",
                "Audio playback notification",
                NotificationManager.IMPORTANCE_MIN
            )
            val mgr = getSystemService(NotificationManager::class.java)
            if (mgr != null) {
                mgr.createNotificationChannel(generalChannel)
                mgr.createNotificationChannel(playerChannel)
                mgr.createNotificationChannel(audioPlaybackChannel)
            }
        }
    }

    private fun initAdSdk() {
        val option = NdaProviderOptions.Builder()
            .setTheme(ThemeMode.SYSTEM)
            .build()

        // Starts from the current SDK properties so other settings are kept, adds the system-theme
        // provider option and a 30 s request timeout, and sets them before initialize.
        val sdkProperties = GfpSdk.getSdkProperties().newBuilder()
            .addProviderOptions(option)
            .requestTimeout(TIMEOUT_MILLIS)
            .build()

        GfpSdk.setSdkProperties(sdkProperties)

        GfpSdk.initialize(this)
    }

    private fun initLanguage() {
        currentLangCode = resources.getString(R.string.current_lang_code)
        localeCode = BaseUtil.getLanguageTag()
        val nscCode = resources.getString(R.string.nsc_code)
        AppConstants.fileName = nscCode
    }

    private fun initNaverLogin() {
        try {
            // Any exception from configuration or the SSO attempt is logged and ignored so startup
            // continues; the SSO outcome arrives in SsoLoginListener.
            NLoginConfigurator.setConfiguration(
                this.applicationContext,
                "YOUR_LOGIN_SERVICE_NAME", "001", java.lang.Boolean.TRUE, false
            )
            NidLoginManager.nonBlockingSsoLogin(
                this.applicationContext,
                SsoLoginListener()
            )
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
        }
    }

    private fun initMiPush() {
        if (isMainProcess()) {
            // MiPush registers only in the main process, but PushRegistrar.register runs either
            // way.
            MiPushClient.registerPush(this, "YOUR_MI_PUSH_APP_ID", BaseLibJni.getMiPushAppKey())
        }
        PushRegistrar.register(this)
    }

    private fun initLogging() {
        // Timber output goes to neloTree only after this call.
        Timber.plant(this.neloTree)
    }

    fun hasNewerVersion(): Boolean {
        val versionInfo = BaseUtil.getAppVersion(this.applicationContext)

        // versionInfo.first is cast to Number; e.g. running version 120 against stored 118 gives
        // true, equal or lower gives false.
        return (versionInfo.first as Number).toInt() > GlobalSetting.getInstalledAppVersionCode()
    }

    private class SsoLoginListener : SSOLoginCallback {
        override fun onSSOLoginStarted() {
        }

        /**
         * Login status is synced whether SSO succeeded or not.
         */
        override fun onSSOLoginFinished(success: Boolean, result: LoginResult) {
            LoginManager.syncLoginStatus()
        }
    }

    private val isRunningInMainProcess: Boolean
        get() {
            val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val procInfos = activityManager.runningAppProcesses

            var pid = Process.myPid()
            val mainProcess = applicationInfo.processName
            var pName: String

            for (procInfo in procInfos) {
                pName = procInfo.processName

                pid = procInfo.pid

                if (pid == Process.myPid() && mainProcess == pName) {
                    return true
                }
            }

            return false
        }

    companion object {
        /**
         * Set only in onCreate of the main process; reading it before then throws.
         */
        lateinit var dictApplication: DictApplication
            private set
        val instance: DictApplication
            get() = dictApplication
        private const val REFRESH_INTERVAL_MILLIS = 1000L * 60 * 60 * 24 * 15 // 캐시 초기화 기한 - 15 days.
        private const val TIMEOUT_MILLIS = 30000L
        private const val REMOTE_CONFIG_REFRESH_MILLIS = 1000L * 60 * 60 * 24 // the server's config is asked again after a day

        /**
         * Both default to "en" until initLanguage replaces them from resources and the device
         * locale.
         */
        var currentLangCode: String = "en"
        var localeCode: String = "en"
    }
}
