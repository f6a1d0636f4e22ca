/*
 * Decides where the app goes after launch and hosts the first-run settings fragments. onCreate
 * finishes at once when the activity was only brought to front from the launcher; otherwise it
 * registers on EventBus and either shows the language selection or goes straight to proceedToMain.
 * proceedToMain logs push-open analytics, then tries the launch URI, then the action_link extra,
 * and otherwise opens DicWebviewActivity, finishing itself on the last two paths. The fragments
 * report back through ConfigPageEvent and HomeConfigFragment.BusEvent, which this activity
 * receives on the main thread to switch fragments or continue. onResume reports the time from
 * creation to the first resume.
 */
package com.nhn.android.naverdic

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.annotation.Keep
import com.google.firebase.analytics.FirebaseAnalytics
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.util.ext.applyWindowInsets
import com.nhn.android.naverdic.core.common.util.hasAllowedProtocol
import com.nhn.android.naverdic.notification.PushUtil
import app.binding.WelcomeBinding
import di.GlobalSetting
import app.ui.widget.ConfigPageEvent
import app.dictionary.AppEnvironment
import app.dictionary.LaunchIntentUriProcessor
import app.dictionary.NotificationHelper
import app.dictionary.AppConstants
import injection.InjectionHelper
import logging.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import servicemenu.HomeConfigFragment
import servicemenu.LanguageSelectFragment

@Keep
class WelcomeActivity : InjectableAppCompatActivity() {

    private val binding by lazy { createBinding() }

    /**
     * Set in onCreate and read once in onResume to measure launch duration.
     */
    private var startTime: Long = 0L
    /**
     * Ensures the duration is sent only on the first resume, not when the activity returns from
     * the background.
     */
    private var isFirstResume = false

    companion object {
        const val IS_STARTED_BY_WELCOME_ACTIVITY_FLAG = "IS_STARTED_BY_WELCOME_ACTIVITY_FLAG"
    }

    private fun createBinding() = WelcomeBinding.inflate(layoutInflater)

    /**
     * True only when all three hold: a LAUNCHER category, FLAG_ACTIVITY_BROUGHT_TO_FRONT, and no
     * action_link; for example, tapping the icon while the app task already exists.
     */
    private fun isLaunchedFromLauncher(): Boolean {

        val categories = intent.categories
        val hasLauncherCategory =
            categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)

        val broughtToFront = (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0

        val actionLink = intent.getStringExtra("action_link")
        val hasNoActionLink = actionLink.isNullOrBlank()

        return hasLauncherCategory && broughtToFront && hasNoActionLink
    }

    /**
     * Used for HOME_CONFIG_BACK; the home config fragment is on the back stack and the language
     * fragment is not, so this returns to language selection.
     */
    fun popFragments() {
        supportFragmentManager.popBackStackImmediate()
    }

    fun proceedToMain() {
        if (AppEnvironment.isInitialized) {
            Toast.makeText(applicationContext, AppEnvironment.getPhase(), Toast.LENGTH_LONG).show()
        }

        // For pushServiceType "plan_a", this logs "plan_a_push_opened" and also counts the click;
        // a non-"plan_" value is only logged.
        intent.getStringExtra("pushServiceType")?.let { pushServiceType ->
            if (pushServiceType.isNotBlank()) {
                FirebaseAnalytics.getInstance(
                    applicationContext
                ).logEvent("${pushServiceType}_push_opened", null)
                if (pushServiceType.startsWith("plan_")) {
                    PushUtil.pushClickNumCount(pushServiceType)
                }
            }
        }

        // Short-circuits in order: if the launch URI is handled, the action link is not tried, and
        // the default navigation runs only when both return false.
        if (!LaunchIntentUriProcessor(this).handleLaunchUri(intent.data) && !openActionLink()) {
            // The value is stored only when getNetworkType returns a non-zero type.
            if (BaseUtil.getNetworkType(applicationContext) != 0) {
                NotificationHelper.storeValue(AppConstants.fileName, "exe.cnt")
            }
            val intent = Intent(applicationContext, DicWebviewActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                putExtra(IS_STARTED_BY_WELCOME_ACTIVITY_FLAG, true)
            }
            startActivity(intent)
            // Zero animations make the switch to the next screen immediate.
            overridePendingTransition(0, 0)
            finish()
        }
    }

    fun openActionLink(): Boolean {
        val actionLink = intent.getStringExtra("action_link")
        // Links that are blank or fail hasAllowedProtocol return false so proceedToMain falls back
        // to the default screen.
        if (!actionLink.isNullOrBlank() && actionLink.hasAllowedProtocol()) {
            val intent = Intent(this, DicWebviewActivity::class.java).apply {
                putExtra("isStartedByWelcomePage", true)
                putExtra("dic_url", actionLink)
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            startActivity(intent)
            overridePendingTransition(0, 0)
            finish()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so dependencies exist before any lifecycle work.
        InjectionHelper.inject(this)
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        AppLog.info("Enter welcome screen")

        // Finishing here skips timing, EventBus registration and the layout for a launcher
        // bring-to-front.
        if (isLaunchedFromLauncher()) {
            finish()
            return
        }

        startTime = System.currentTimeMillis()
        isFirstResume = true

        EventBus.getDefault().register(this)

        setContentView(binding.root)
        setupWindowInsets()
        // Installed version codes below 200 go through language selection first; newer ones go
        // straight to main.
        if (GlobalSetting.getInstalledAppVersionCode() < 200) {
            showLanguageSelectFragment()
        } else {
            proceedToMain()
        }

    }

    private fun setupWindowInsets() {
        val root = binding.root
        root.applyWindowInsets()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        AppLog.info("Exit welcome screen")

        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(welcomeEvent: ConfigPageEvent) {
        when (welcomeEvent.type) {
            // LAUNCHING_APP continues to main; the other two types swap the visible settings
            // fragment.
            ConfigPageEvent.ConfigPageType.LAUNCHING_APP -> proceedToMain()
            ConfigPageEvent.ConfigPageType.OPEN_LANG_SELECT_PAGE -> showLanguageSelectFragment()
            ConfigPageEvent.ConfigPageType.OPEN_HOME_CONFIG_PAGE -> showHomeConfigFragment()
        }
    }

    override fun onResume() {
        super.onResume()

        // The duration covers onCreate to first onResume, including any navigation started in
        // between.
        if (isFirstResume) {
            isFirstResume = false
            AceSender.sendDuration("exe", System.currentTimeMillis() - startTime) // 실행시간
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: HomeConfigFragment.BusEvent) {
        when (busEvent.type) {
            HomeConfigFragment.BusEvent.EventType.HOME_CONFIG_CONFIRM -> proceedToMain()
            HomeConfigFragment.BusEvent.EventType.HOME_CONFIG_BACK -> popFragments()
        }
    }

    private fun showHomeConfigFragment() {
        val fragment = HomeConfigFragment()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(0, 0)
        fragmentTransaction.replace(R.id.welcome_dict_setting_layer, fragment)
        // Added to the back stack so HOME_CONFIG_BACK can pop back to the previous fragment.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    private fun showLanguageSelectFragment() {
        val fragment = LanguageSelectFragment()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(0, 0)
        fragmentTransaction.replace(R.id.welcome_dict_setting_layer, fragment)
        // Not added to the back stack, so popFragments cannot remove the language selection.
        fragmentTransaction.commit()
    }
}
