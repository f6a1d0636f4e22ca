/*
 * Runs the app's settings screen and keeps its controls in step with stored preferences, the
 * system notification permission and the login state. onCreate wires every listener, fills the
 * three advertising-consent boxes from NotificationPreferences before their listeners exist, and
 * adds one row per push service described by a JSON object from SettingHelper. onStart re-reads
 * the system permission and follows the notice badge until onStop. onResume reports the time to
 * first display once and refreshes the login label. Results reach the caller through setResult: 84
 * after a menu rebuild event, and 85 after login, login-info or cookie clearing. EventBus handlers
 * close the home-config fragment and re-read the consent preferences after the advertising dialog
 * closes.
 */
package com.nhn.android.naverdic.settings

import com.nhn.android.naverdic.R

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebStorage
import android.widget.CheckBox

import androidx.activity.enableEdgeToEdge
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import android.view.ViewGroup
import app.dictionary.AppConstants
import app.dictionary.NotificationHelper
import app.ui.widget.MenuEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.navercorp.nid.login.NidLoginManager
import com.nhn.android.naverdic.CompactBrowserActivity
import com.nhn.android.naverdic.WebSettingPageActivity
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.applyElderDisplayModeAccessibility
import com.nhn.android.naverdic.dialogfragments.AdvertisingPushAlertDialogFragment
import com.nhn.android.naverdic.feature.lanrolia.NoticeViewModel
import com.nhn.android.naverdic.model.SettingHelper
import com.nhn.android.naverdic.module.lanrarex.model.LanraRexDataManager
import com.nhn.android.naverdic.notification.NotificationPreferences
import com.nhn.android.naverdic.notification.PushUtil
import com.nhn.android.navernotice.NaverNoticeArchiveActivity

import databinding.ComPushSettingItemBinding
import databinding.SettingActivityBinding

import dagger.hilt.android.AndroidEntryPoint
import di.GlobalSetting
import event.DialogClosedEvent
import event.PushSettingsEmptyEvent
import com.nhn.android.naverdic.eventbus.events.ClearCacheEvent
import com.nhn.android.naverdic.eventbus.events.ReBuildMyMenuEvent

import servicemenu.HomeConfigFragment

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

import navigation.OpenUrlEvent

import timber.log.Timber

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Hilt injects settingHelper during super.onCreate, so it can be used anywhere after that call in
 * onCreate.
 */
@AndroidEntryPoint
class SettingActivity : SettingActivityBase() {
    @Inject
    lateinit var settingHelper: SettingHelper

    /**
     * Activity-scoped view model, created on first access. It supplies the new-notice flow
     * collected in onStart and the popup and new-notice checks started from onResume.
     */
    private val viewModel: SettingViewModel by viewModels()

    /**
     * Request codes let onActivityResult tell the screens apart. REQUEST_CODE_LOGIN and
     * REQUEST_CODE_NID_LOGIN both start the login screen, but only the second goes on to open the
     * my-dictionary page after a successful login. RESULT_CODE_MENU_REBUILT is set when a
     * ReBuildMyMenuEvent arrives.
     */
    companion object {
        const val RESULT_CODE_SETTING_CHANGED = 83
        const val RESULT_CODE_MENU_REBUILT = 84
        const val REQUEST_CODE_LOGIN = 100
        const val REQUEST_CODE_NID_LOGIN = 200
        const val REQUEST_CODE_LOGIN_INFO = 300
        const val REQUEST_CODE_BROWSER = 400
    }

    /**
     * The application context is used for analytics, preferences and network checks, so those
     * calls do not hold on to this activity.
     */
    val appContext by lazy { applicationContext }
    /**
     * Inflated on first access, which is setContentView in onCreate. Every later use of binding
     * works on that same view tree.
     */
    val binding by lazy { SettingActivityBinding.inflate(layoutInflater) }
    /**
     * Set in onCreate and cleared by the first onResume, so the screen's display time is reported
     * once per instance.
     */
    private var isFirstResume = false
    /**
     * Taken in onCreate. The first onResume subtracts it to get the time until the screen became
     * visible.
     */
    private var startTimeMillis = 0L
    /**
     * Set by onPause when another package is in front and read by the next onResume. The notice
     * checks therefore run only when the user comes back from another app.
     */
    private var shouldShowNoticePopup = false
    /**
     * Holds the badge collector started in onStart so that onStop can cancel it. Otherwise each
     * start would add another collector.
     */
    private var noticeBadgeJob: Job? = null
    /**
     * Used only to record that notices were read when the notice item is tapped.
     */
    private val noticeViewModel: NoticeViewModel by viewModels()

    /**
     * Builds one clickable row per push service listed under "push_services". A row is added only
     * when the app's major version is at least the entry's "supported_min_app_ver_android" and
     * "is_active" is 1.
     */
    fun addPushSettingItems(pushSettingInfoObj: JSONObject) {
        // The section is shown even if the JSON yields no rows.
        binding.pushSettingLayout.pushServiceLayout.visibility = android.view.View.VISIBLE
        try {
            val pushServiceJsonArray = pushSettingInfoObj.getJSONArray("push_services")
            val pushServiceCount = pushServiceJsonArray.length()
            // Selects which localized title is read from each entry's "push_setting_name" object.
            val languageCode = resources.getString(R.string.skin_lang_code)
            for (i in 0 until pushServiceCount) {
                val pushServiceJson = pushServiceJsonArray.getJSONObject(i)
                // The value is a string that must hold an integer. A non-numeric value throws, and
                // the catch below ends the loop.
                val supportedMinAppVer = pushServiceJson.getString("supported_min_app_ver_android").toInt()
                val isActive = pushServiceJson.getInt("is_active")
                // Only the part before the first dot of the version name counts. For version
                // "2.7.1" the major is 2, so an entry with minimum "2" and is_active 1 is shown
                // and one with minimum "3" is skipped. A non-numeric major gives null, and then
                // every entry is skipped.
                val naverDicAndroidMajor = BaseUtil.getAppVersion(appContext).second.split(".")[0].toIntOrNull()
                if (naverDicAndroidMajor != null && naverDicAndroidMajor >= supportedMinAppVer && isActive == 1) {
                    // The title must exist for the current language code; a missing key throws and
                    // stops the remaining entries.
                    val settingGroupNameJson =
                        pushServiceJson.getJSONObject("push_setting_name").getJSONObject(languageCode)
                    val settingGroupName = settingGroupNameJson.getString("title")
                    val pushSettingPageUrl = pushServiceJson.getString("push_setting_page")
                    val comPushSettingItemBinding = ComPushSettingItemBinding.inflate(layoutInflater)
                    comPushSettingItemBinding.titleText.text = settingGroupName
                    // Each row opens WebSettingPageActivity with its own page URL, captured per
                    // iteration.
                    comPushSettingItemBinding.itemContainer.setOnClickListener {
                        if (pushSettingPageUrl.contains("conversation")) {
                            FirebaseAnalytics.getInstance(appContext).logEvent("setting_push_kocoversation", null)
                            AceSender.sendEvent("set", "goconvkr")
                        }
                        val webSettingPageIntent = Intent(this@SettingActivity, WebSettingPageActivity::class.java)
                        webSettingPageIntent.putExtra("WEB_SETTING_PAGE_WEBVIEW_EXTRA_URL_TAG", pushSettingPageUrl)
                        webSettingPageIntent.putExtra("LAUNCHED_FROM_ACTIVITY_TYPE_TAG", "SettingActivity")
                        startActivity(webSettingPageIntent)
                    }

                    binding.pushSettingLayout.pushServiceContainer.addView(comPushSettingItemBinding.root)
                }
            }
        } catch (e: java.lang.Exception) {
            Timber.d(e.stackTraceToString())
        }

        // Attached even when parsing failed. The logged event follows the current permission:
        // tapping while notifications are enabled logs "alarmno". The switch itself is only a
        // shortcut to the system notification settings; onStart resets it to the real permission
        // when the user returns.
        binding.pushSettingLayout.pushAllowSwitch.setOnClickListener {
            if (NotificationHelper.isNotificationsEnabled(appContext)) {
                AceSender.sendEvent("set", "alarmno")
            } else {
                AceSender.sendEvent("set", "alarmyes")
            }
            NotificationHelper.openNotificationSettings(this@SettingActivity)
        }
    }

    /**
     * Applies the elder display mode accessibility settings to the whole content tree once, from
     * onCreate.
     */
    private fun applyRootAccessibility() {
        binding.root.applyElderDisplayModeAccessibility()
    }

    // Only the topmost fragment view (or the menus when none is shown) stays reachable by accessibility services
    private fun registerFragmentAccessibilityCallbacks() {
        // Passing false limits the callbacks to fragments of the activity's own fragment manager,
        // so child fragments do not change which view is exposed.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                // When a fragment view goes away, the last fragment that still has a view becomes
                // reachable again. With none left, the two menus are exposed again.
                override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentViewDestroyed(fm, f)
                    val visibleFragment = fm.fragments
                        .lastOrNull { it.view != null }
                    if (visibleFragment?.view != null) {
                        visibleFragment.view?.importantForAccessibility =
                            android.view.View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    } else {
                        binding.EBHomeMenu.importantForAccessibility =
                            android.view.View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        binding.EBNormalMenu.importantForAccessibility =
                            android.view.View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    }
                }

                override fun onFragmentViewCreated(
                    fm: FragmentManager,
                    f: Fragment,
                    v: View,
                    savedInstanceState: Bundle?,
                ) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                    // The fragment just below the new one is the last one, other than f, that
                    // already has a view. It and its descendants are hidden so that screen readers
                    // cannot reach content behind the new view.
                    val parentFragment = fm.fragments
                        .lastOrNull { it !== f && it?.view != null }
                    v.importantForAccessibility = android.view.View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    if (parentFragment?.view != null) {
                        parentFragment.view?.importantForAccessibility =
                            android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    } else {
                        binding.EBHomeMenu.importantForAccessibility =
                            android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                        binding.EBNormalMenu.importantForAccessibility =
                            android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    }
                }
            },
            false,
        )
    }

    /**
     * Replaces the spoken state of the notification switch, the three advertising boxes and the
     * copy-search box. Clearing the class name and role description stops screen readers from
     * announcing the widget type, so only the custom state text is read.
     */
    fun setupAccessibilityDelegates() {
        ViewCompat.setAccessibilityDelegate(
            binding.pushSettingLayout.pushAllowSwitch,
            object : AccessibilityDelegateCompat() {
                // The spoken label is chosen from info.isChecked. Each of the five controls has its own
                // pair of selected and unselected strings.
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setClassName(null)
                    info.setRoleDescription(null)
                    info.setStateDescription(
                        if (info.isChecked) {
                            getString(R.string.accessibility_setting_noti_switcher_selected)
                        } else {
                            getString(R.string.accessibility_setting_noti_switcher)
                        },
                    )
                }
            },
        )
        ViewCompat.setAccessibilityDelegate(
            binding.pushSettingLayout.adInfo01CheckBox,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setClassName(null)
                    info.setRoleDescription(null)
                    info.setStateDescription(
                        if (info.isChecked) {
                            getString(R.string.accessibility_setting_advertising_info_01_switcher_selected)
                        } else {
                            getString(R.string.accessibility_setting_advertising_info_01_switcher)
                        },
                    )
                }
            },
        )
        ViewCompat.setAccessibilityDelegate(
            binding.pushSettingLayout.adInfo02CheckBox,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setClassName(null)
                    info.setRoleDescription(null)
                    info.setStateDescription(
                        if (info.isChecked) {
                            getString(R.string.accessibility_setting_advertising_info_02_switcher_selected)
                        } else {
                            getString(R.string.accessibility_setting_advertising_info_02_switcher)
                        },
                    )
                }
            },
        )
        ViewCompat.setAccessibilityDelegate(
            binding.pushSettingLayout.adInfo03CheckBox,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setClassName(null)
                    info.setRoleDescription(null)
                    info.setStateDescription(
                        if (info.isChecked) {
                            getString(R.string.accessibility_setting_advertising_info_03_switcher_selected)
                        } else {
                            getString(R.string.accessibility_setting_advertising_info_03_switcher)
                        },
                    )
                }
            },
        )
        ViewCompat.setAccessibilityDelegate(
            binding.copySearchLayout.copySearchCheckBox,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setClassName(null)
                    info.setRoleDescription(null)
                    info.setStateDescription(
                        if (info.isChecked) {
                            getString(R.string.accessibility_setting_quicksearch_switcher_selected)
                        } else {
                            getString(R.string.accessibility_setting_quicksearch_switcher)
                        },
                    )
                }
            },
        )
    }

    /**
     * Releases the portrait lock set by showHomeConfigFragment and removes the fragment with an
     * exit animation. It does nothing when no fragment is in the container.
     */
    fun closeHomeConfigFragment() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        val homeConfigByEbMenuFragment =
            supportFragmentManager.findFragmentById(R.id.setting_activity_home_config_fl)
        if (homeConfigByEbMenuFragment != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(0, R.anim.bottom_out_top_in)
            fragmentTransaction.remove(homeConfigByEbMenuFragment)
            fragmentTransaction.commit()
        }
    }

    /**
     * Used by onKeyDown so that the back key closes the overlay before it leaves the screen.
     */
    fun isHomeConfigShown(): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.setting_activity_home_config_fl)
        return fragment != null && fragment.isAdded
    }

    /**
     * Locks the screen to portrait while the home-config fragment is shown.
     * closeHomeConfigFragment undoes the lock.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun showHomeConfigFragment() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Reuses a fragment already in the container, for example one restored after recreation,
        // instead of stacking a second instance.
        var homeConfigFragment =
            supportFragmentManager.findFragmentById(R.id.setting_activity_home_config_fl)
        if (homeConfigFragment == null) {
            homeConfigFragment = HomeConfigFragment()
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.bottom_in_top_out, 0)
        fragmentTransaction.replace(R.id.setting_activity_home_config_fl, homeConfigFragment)
        // Committing with state loss lets the fragment appear even if the tap arrives after the
        // state was saved. Such a transaction is not restored with the saved state.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Hands the page to whichever EventBus subscriber handles OpenUrlEvent and closes settings, so
     * the page opens in the screen behind this one.
     */
    fun openProPage() {
        AceSender.sendEvent("set", "goodp")
        val url = "https://open-pro.dict.service.example/_ivo/mydict"
        EventBus.getDefault().post(OpenUrlEvent(url))
        finish()
    }

    /**
     * Stores the click name only when BaseUtil.getNetworkType does not return 0; otherwise the
     * click is not recorded.
     */
    fun logClickEvent(clickName:String) {
        if (BaseUtil.getNetworkType(appContext) != 0) {
            NotificationHelper.storeValue(AppConstants.fileName, clickName)
        }
    }

    /**
     * Must run after refreshSwitchStates in onCreate, so that loading the stored states does not
     * fire these listeners. Later calls to refreshSwitchStates, after a push sync or a closed
     * dialog, fire a listener for every box whose state changes.
     */
    fun setupSwitchListeners() {
        // Each consent box writes its own preference and sets its label colour. It then sends push
        // info: a logged-in user goes through sendPushInfoRequest and anyone else through
        // sendPushInfo.
        binding.pushSettingLayout.adInfo01CheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                NotificationPreferences.setServiceUsageGuideReceive(true)
                binding.pushSettingLayout.adInfo01Text.setTextColor(resources.getColor(R.color.setting_item_content_text_color))
                AceSender.sendEvent("set", "sinfoyes")
            } else {
                NotificationPreferences.setServiceUsageGuideReceive(false)
                binding.pushSettingLayout.adInfo01Text.setTextColor(resources.getColor(R.color.setting_item_content_text_unable_color))
                AceSender.sendEvent("set", "sinfono")
            }
            if (NidLoginManager.isLoggedIn()) {
                PushUtil.sendPushInfoRequest(null, false, true)
            } else {
                PushUtil.sendPushInfo(null, false)
            }
        }
        binding.pushSettingLayout.adInfo02CheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                NotificationPreferences.setCustomRecommendGuideReceive(true)
                binding.pushSettingLayout.adInfo02Text.setTextColor(resources.getColor(R.color.setting_item_content_text_color))
                AceSender.sendEvent("set", "ccontyes")
            } else {
                NotificationPreferences.setCustomRecommendGuideReceive(false)
                binding.pushSettingLayout.adInfo02Text.setTextColor(resources.getColor(R.color.setting_item_content_text_unable_color))
                AceSender.sendEvent("set", "ccontno")
            }
            if (NidLoginManager.isLoggedIn()) {
                PushUtil.sendPushInfoRequest(null, false, true)
            } else {
                PushUtil.sendPushInfo(null, false)
            }
        }
        binding.pushSettingLayout.adInfo03CheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                NotificationPreferences.setMarketingInfoReceive(true)
                binding.pushSettingLayout.adInfo03Text.setTextColor(resources.getColor(R.color.setting_item_content_text_color))
                AceSender.sendEvent("set", "minfoyes")
            } else {
                NotificationPreferences.setMarketingInfoReceive(false)
                binding.pushSettingLayout.adInfo03Text.setTextColor(resources.getColor(R.color.setting_item_content_text_unable_color))
                AceSender.sendEvent("set", "minfono")
            }
            if (NidLoginManager.isLoggedIn()) {
                PushUtil.sendPushInfoRequest(null, false, true)
            } else {
                PushUtil.sendPushInfo(null, false)
            }
        }

        // A CheckBox toggles before its click listener runs, so updateAdInfoHints sees the new
        // states. Programmatic changes do not call click listeners, so hints appear only for user
        // taps.
        binding.pushSettingLayout.adInfo01CheckBox.setOnClickListener { tv ->
            val adInfoCheckBox = tv as CheckBox
            updateAdInfoHints(adInfoCheckBox)
        }

        binding.pushSettingLayout.adInfo02CheckBox.setOnClickListener { tv ->
            val adInfoCheckBox = tv as CheckBox
            updateAdInfoHints(adInfoCheckBox)
        }

        binding.pushSettingLayout.adInfo03CheckBox.setOnClickListener { tv ->
            val adInfoCheckBox = tv as CheckBox
            updateAdInfoHints(adInfoCheckBox)
        }

        // A user who is not logged in is sent to login first. onActivityResult opens the page
        // under REQUEST_CODE_NID_LOGIN only if the login succeeded.
        binding.pushSettingLayout.myDictionaryItem.setOnClickListener {
            if (NidLoginManager.isLoggedIn()) {
                openProPage()
            } else {
                NidLoginManager.startLoginActivityForResult(
                    this@SettingActivity,
                    false,
                    REQUEST_CODE_NID_LOGIN,
                    null,
                    null,
                )
            }
        }
    }

    fun setupMenuItems() {
        // In the isSmobile case the login entry and both of its dividers are hidden together, so
        // no stray divider remains.
        if (NotificationHelper.isSmobile()) {
            binding.loginItem.visibility = android.view.View.GONE
            binding.loginItemDivider.visibility = android.view.View.GONE
            binding.loginSectionDivider.visibility = android.view.View.GONE
        } else {
            binding.loginItem.visibility = android.view.View.VISIBLE
            binding.loginSectionDivider.visibility = android.view.View.VISIBLE
            binding.loginItemDivider.visibility = android.view.View.VISIBLE
        }

        // Both branches use request codes that onActivityResult treats as a login change, so push
        // info is synced or resent when either screen returns.
        binding.loginItem.setOnClickListener {
            if (!NidLoginManager.isLoggedIn()) {
                NidLoginManager.startLoginActivityForResult(
                    this@SettingActivity,
                    false,
                    REQUEST_CODE_LOGIN,
                    null,
                    null,
                )
            } else {
                NidLoginManager.startLoginInfoActivityForResult(
                    this@SettingActivity,
                    REQUEST_CODE_LOGIN_INFO,
                )
            }
            FirebaseAnalytics.getInstance(appContext).logEvent("open_login_page", null)
            logClickEvent("set.login")
        }

        binding.homeMenuLayout.homeConfigItem.setOnClickListener {
            logClickEvent("set.gohome")
            showHomeConfigFragment()
        }

        binding.homeMenuLayout.editMenuItem.setOnClickListener {
            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.OPEN_ALL_EDIT_MENU))
            logClickEvent("set.gofavorite")
            finish()
        }

        // The tap is logged before the dialog answers. The two buttons then record
        // "set.clearcookiey" or "set.clearcookien" separately.
        binding.clearDataLayout.clearCookieItem.setOnClickListener {
            val builder = AlertDialog.Builder(this@SettingActivity)
            builder.setTitle(R.string.setting_clear_cookie_alert_title)
            builder.setMessage(R.string.setting_clear_cookie_alert_content)
            builder.setPositiveButton(
                android.R.string.ok,
                DialogInterface.OnClickListener { dialogInterface, i ->
                    NidLoginManager.logout(appContext, null)
                    BaseUtil.clearCookies()
                    WebStorage.getInstance().deleteAllData()
                    updateLoginLabel()
                    setResult(85)
                    settingHelper.showClearSuccessDialog(this@SettingActivity)

                    if (BaseUtil.getNetworkType(appContext) != 0) {
                        NotificationHelper.storeValue(AppConstants.fileName, "set.clearcookiey")
                    }
                },
            )
            builder.setNegativeButton(
                android.R.string.cancel,
                DialogInterface.OnClickListener { dialogInterface, i ->
                    if (BaseUtil.getNetworkType(appContext) != 0) {
                        NotificationHelper.storeValue(AppConstants.fileName, "set.clearcookien")
                    }
                },
            )

            builder.create().show()
            logClickEvent("set.clearcookie")
            FirebaseAnalytics.getInstance(appContext).logEvent("clear_appcookies", null)
        }

        // Posts ClearCacheEvent for other subscribers and clears the LanraRexDataManager cache.
        // Nothing is cleared unless the user confirms.
        binding.clearDataLayout.clearCacheItem.setOnClickListener {
            val builder = AlertDialog.Builder(this@SettingActivity)
            builder.setTitle(R.string.setting_clear_cache_alert_title)
            builder.setMessage(R.string.setting_clear_cache_alert_content)
            builder.setPositiveButton(
                android.R.string.ok,
                DialogInterface.OnClickListener { dialogInterface, i ->
                    EventBus.getDefault().post(ClearCacheEvent())

                    LanraRexDataManager.clearCache(appContext)

                    settingHelper.showClearSuccessDialog(this@SettingActivity)

                    if (BaseUtil.getNetworkType(appContext) != 0) {
                        NotificationHelper.storeValue(AppConstants.fileName, "set.clearcachey")
                    }
                },
            )
            builder.setNegativeButton(
                android.R.string.cancel,
                DialogInterface.OnClickListener { dialogInterface, i ->
                    if (BaseUtil.getNetworkType(appContext) != 0) {
                        NotificationHelper.storeValue(AppConstants.fileName, "set.clearcachen")
                    }
                },
            )

            builder.create().show()
            logClickEvent("set.clearcache")
            FirebaseAnalytics.getInstance(appContext).logEvent("clear_appcache", null)
        }

        // Help and error reporting are started for a result under REQUEST_CODE_BROWSER.
        // onActivityResult acts on them only when the browser returns 85.
        binding.helpItem.setOnClickListener {
            val intent = Intent(appContext, CompactBrowserActivity::class.java)
            intent.putExtra(
                "COMPACT_BROWSER_URL_TAG",
                "https://help.service.example/alias/contents2/dictionary/dic_new1",
            )
            startActivityForResult(intent, REQUEST_CODE_BROWSER)
            logClickEvent("set.help")
            FirebaseAnalytics.getInstance(appContext).logEvent("setting_naverhelp", null)
        }

        binding.reportErrorItem.setOnClickListener {
            val intent = Intent(appContext, CompactBrowserActivity::class.java)
            intent.putExtra(
                "COMPACT_BROWSER_URL_TAG",
                "https://help.service.example/alias/contents2/dictionary/dic_new5",
            )
            startActivityForResult(intent, REQUEST_CODE_BROWSER)
            logClickEvent("set.ask")
            FirebaseAnalytics.getInstance(
                appContext,
            ).logEvent("setting_reportingerr", null)
        }

        binding.noticeItem.setOnClickListener {
            val intent = Intent(appContext, NaverNoticeArchiveActivity::class.java)
            startActivity(intent)
            // Saving the read time here, when the archive is opened, lets the badge check treat
            // current notices as read.
            noticeViewModel.saveLastReadTime()
            logClickEvent("set.notice")
            FirebaseAnalytics.getInstance(appContext).logEvent("setting_notice", null)
        }

        binding.appInfoItem.setOnClickListener {
            val intent = Intent(appContext, SettingAppInfoActivity::class.java)
            startActivity(intent)
            logClickEvent("set.info")
        }

        // Leaves through onBackPressed, which does not pass through onKeyDown. The home-config
        // check there does not apply to this button.
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // Collected in lifecycleScope, so the label updates until the activity is destroyed.
        lifecycleScope.launch {
            settingHelper.appVersionDescription.collect { binding.appInfoText.text = it }
        }
    }

    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Login (the login item's and the my-dictionary item's), login-info and any result of 85 are
        // handled alike. 85 is passed on to the caller, and push info is synced or unregistered
        // depending on login state.
        if (requestCode == REQUEST_CODE_LOGIN ||
            requestCode == REQUEST_CODE_NID_LOGIN ||
            requestCode == REQUEST_CODE_LOGIN_INFO ||
            resultCode == 85
        ) {
            setResult(85)
            if (NidLoginManager.isLoggedIn()) {
                syncPushInfoAndPushAreaStatus()
            } else {
                PushUtil.sendPushInfo(null, false)
            }
        }

        // Only the my-dictionary login continues to the page, and only when the user is now logged
        // in. openProPage then finishes this activity.
        if (requestCode == REQUEST_CODE_NID_LOGIN && NidLoginManager.isLoggedIn()) {
            openProPage()
        }

        // Returning from the system notification settings stores the current permission through
        // PushUtil.setPushEnableCookie.
        if (requestCode == NotificationHelper.REQUEST_CODE_NOTIFICATION_SETTINGS) {
            PushUtil.setPushEnableCookie(
                NotificationHelper.isNotificationsEnabled(
                    appContext,
                ),
            )
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setContentView is the first use of binding, so the layout is inflated here.
        enableEdgeToEdge()
        setContentView(binding.root)

        // Start of the interval that the first onResume reports.
        startTimeMillis = System.currentTimeMillis()
        isFirstResume = true

        // Order matters: the stored consent states are loaded before their listeners exist, so
        // loading them sends no push info and logs no toggle.
        setupMenuItems()
        refreshSwitchStates()
        setupSwitchListeners()
        registerFragmentAccessibilityCallbacks()
        applyRootAccessibility()

        // The push service rows are added only when SettingHelper returns an object; otherwise the
        // section stays as it is in the layout.
        val pushSettingInfo = settingHelper.getPushSettingInfo()
        if (pushSettingInfo != null) {
            addPushSettingItems(pushSettingInfo)
        }

        // The box is set before its listener is attached, so the initial state logs nothing. Its
        // value is written back to GlobalSetting only in onStop.
        binding.copySearchLayout.copySearchCheckBox.isChecked = GlobalSetting.isCopyQuickSearchEnable()

        if (binding.copySearchLayout.copySearchCheckBox.isChecked) {
            binding.copySearchLayout.copySearchText.setTextColor(resources.getColor(R.color.setting_item_content_text_color))
        } else {
            binding.copySearchLayout.copySearchText.setTextColor(resources.getColor(R.color.setting_item_content_text_unable_color))
        }
        binding.copySearchLayout.copySearchCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.copySearchLayout.copySearchText.setTextColor(resources.getColor(R.color.setting_item_content_text_color))
                AceSender.sendClick("set.copyon")
                FirebaseAnalytics.getInstance(application).logEvent(
                    "setting_copy_search_on",
                    null,
                )
            } else {
                binding.copySearchLayout.copySearchText.setTextColor(resources.getColor(R.color.setting_item_content_text_unable_color))
                AceSender.sendClick("set.copyoff")
                FirebaseAnalytics.getInstance(application).logEvent(
                    "setting_copy_search_off",
                    null,
                )
            }
        }

        // Runs after all listeners are attached. Any state the sync changes goes through those
        // listeners when refreshSwitchStates applies it.
        syncPushInfoAndPushAreaStatus()
        setupAccessibilityDelegates()
    }

    /**
     * A menu rebuild anywhere in the app while settings is open makes the caller receive 84. A
     * later setResult, such as 85 after login, replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(reBuildMyMenuEvent: ReBuildMyMenuEvent?) {
        setResult(RESULT_CODE_MENU_REBUILT)
    }

    /**
     * The back key closes the home-config overlay first and is consumed. Only without the overlay
     * does it reach the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isHomeConfigShown()) {
            closeHomeConfigFragment()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Records whether another package came to the front. Equal names, or a null result from
     * BaseUtil.getTopPackageName, leave the flag false.
     */
    override fun onPause() {
        super.onPause()
        val noticeVisitingPackage = BaseUtil.getTopPackageName(applicationContext)
        shouldShowNoticePopup = noticeVisitingPackage != null && noticeVisitingPackage.compareTo(packageName) != 0
    }

    /**
     * The duration is sent only on the first resume. For a screen created at 1,000 ms and first
     * resumed at 1,350 ms, 350 is sent.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            val elapsedMillis = System.currentTimeMillis() - startTimeMillis
            AceSender.sendDuration("set", elapsedMillis)
        }

        // Re-read on each resume, because the login or login-info screens may have changed the
        // state.
        updateLoginLabel()
        // 공지 팝업 표시
        if (shouldShowNoticePopup) {
            showNoticePopupIfNeeded()
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-reading the permission here resets the push switch after the user returns from the
        // system settings, whatever the switch showed when it was tapped.
        updatePushAllowState()

        // 공지 표시 정보 업데이트
        // Followed until onStop, so the answer of the check onResume starts shows on this visit.
        noticeBadgeJob = lifecycleScope.launch {
            viewModel.getNewNoticeState().collect {
                if (it == true) {
                    binding.noticeNewBadge.visibility = android.view.View.VISIBLE
                } else {
                    binding.noticeNewBadge.visibility = android.view.View.GONE
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the badge collector from onStart so that the next start does not add a second one.
        noticeBadgeJob?.cancel()
        // Saves the copy-search choice when the screen stops, not when the box is toggled.
        GlobalSetting.setCopyQuickSearchEnable(binding.copySearchLayout.copySearchCheckBox.isChecked)
    }

    /**
     * Sets each consent box and its label colour from NotificationPreferences. Once
     * setupSwitchListeners has run, a box whose state changes here also runs its checked-change
     * listener.
     */
    fun refreshSwitchStates() {
        if (NotificationPreferences.isServiceUsageGuideReceive()) {
            binding.pushSettingLayout.adInfo01CheckBox.isChecked = true
            binding.pushSettingLayout.adInfo01Text.setTextColor(resources.getColor(R.color.setting_item_content_text_color))
        } else {
            binding.pushSettingLayout.adInfo01CheckBox.isChecked = false
            binding.pushSettingLayout.adInfo01Text.setTextColor(resources.getColor(R.color.setting_item_content_text_unable_color))
        }

        if (NotificationPreferences.isCustomRecommendGuideReceive()) {
            binding.pushSettingLayout.adInfo02CheckBox.isChecked = true
            binding.pushSettingLayout.adInfo02Text.setTextColor(resources.getColor(R.color.setting_item_content_text_color))
        } else {
            binding.pushSettingLayout.adInfo02CheckBox.isChecked = false
            binding.pushSettingLayout.adInfo02Text.setTextColor(resources.getColor(R.color.setting_item_content_text_unable_color))
        }

        if (NotificationPreferences.isMarketingInfoReceive()) {
            binding.pushSettingLayout.adInfo03CheckBox.isChecked = true
            binding.pushSettingLayout.adInfo03Text.setTextColor(resources.getColor(R.color.setting_item_content_text_color))
        } else {
            binding.pushSettingLayout.adInfo03CheckBox.isChecked = false
            binding.pushSettingLayout.adInfo03Text.setTextColor(resources.getColor(R.color.setting_item_content_text_unable_color))
        }
    }

    /**
     * The push sync runs on the default dispatcher and the boxes are redrawn on the main thread.
     * Both run in lifecycleScope, so the redraw is skipped if the activity is destroyed first.
     */
    fun syncPushInfoAndPushAreaStatus() {
        lifecycleScope.launch(Dispatchers.Default) {
            PushUtil.syncPushSettings()
            withContext(Dispatchers.Main) {
                refreshSwitchStates()
            }
        }
    }

    /**
     * Counts the three consent boxes after a tap and picks a message from the new count and from
     * whether the tapped box is now on.
     */
    fun updateAdInfoHints(adInfoCheckBox: CheckBox) {
        var adCnt = 0

        if (binding.pushSettingLayout.adInfo01CheckBox.isChecked) {
            adCnt++
        }

        if (binding.pushSettingLayout.adInfo02CheckBox.isChecked) {
            adCnt++
        }

        if (binding.pushSettingLayout.adInfo03CheckBox.isChecked) {
            adCnt++
        }

        // A count of 0 means the tapped box was the last one on. The all-off date message is
        // shown, agreement is cleared and the check time is stamped.
        if (adCnt == 0) {
            val calendar = Calendar.getInstance()
            NotificationHelper.showDateMessage(
                this@SettingActivity,
                calendar,
                R.string.setting_advertising_info_hint_message_01_off_02_off_03_off,
            )
            NotificationPreferences.setAdvertisingInfoReceiveAgree(false)
            NotificationPreferences.setLastCheckTime(System.currentTimeMillis())
        }

        // A count of 1 with the tapped box on means it is the only one on, so exactly one of the
        // three checks below matches. That box's message is shown, and agreement plus the earliest
        // and last agree times are recorded. Going from 0 to 1 again overwrites the earliest time.
        if (adCnt == 1) {
            if (adInfoCheckBox.isChecked) {
                if (binding.pushSettingLayout.adInfo01CheckBox.isChecked) {
                    val calendar = Calendar.getInstance()
                    NotificationHelper.showDateMessage(
                        this@SettingActivity,
                        calendar,
                        R.string.setting_advertising_info_hint_message_01_on,
                    )
                }

                if (binding.pushSettingLayout.adInfo02CheckBox.isChecked) {
                    val calendar = Calendar.getInstance()
                    NotificationHelper.showDateMessage(
                        this@SettingActivity,
                        calendar,
                        R.string.setting_advertising_info_hint_message_02_on,
                    )
                }

                if (binding.pushSettingLayout.adInfo03CheckBox.isChecked) {
                    val calendar = Calendar.getInstance()
                    NotificationHelper.showDateMessage(
                        this@SettingActivity,
                        calendar,
                        R.string.setting_advertising_info_hint_message_03_on,
                    )
                }
                NotificationPreferences.setAdvertisingInfoReceiveAgree(true)
                NotificationPreferences.setEarliestAgreeTime(System.currentTimeMillis())
                NotificationPreferences.setLastCheckTime(System.currentTimeMillis())
            }
        }

        // A box turned off while others stay on gets a toast naming the remaining combination. For
        // example, turning box 2 off while 1 and 3 are on gives count 2 and the
        // 02_message_01_on_02_off_03_on text. Turning a box on while another is already on shows
        // nothing.
        if (adCnt >= 1) {
            if (!adInfoCheckBox.isChecked) {
                if (adInfoCheckBox.id == binding.pushSettingLayout.adInfo01CheckBox.id) {
                    if (binding.pushSettingLayout.adInfo02CheckBox.isChecked && binding.pushSettingLayout.adInfo03CheckBox.isChecked) {
                        BaseUtil.showToast(
                            requireViewById<ViewGroup>(android.R.id.content),
                            getString(
                                R.string.setting_advertising_info_hint_01_message_01_off_02_on_03_on,
                            ),
                        )
                    }

                    if (binding.pushSettingLayout.adInfo02CheckBox.isChecked && !binding.pushSettingLayout.adInfo03CheckBox.isChecked) {
                        BaseUtil.showToast(
                            requireViewById<ViewGroup>(android.R.id.content),
                            getString(
                                R.string.setting_advertising_info_hint_01_message_01_off_02_on_03_off,
                            ),
                        )
                    }

                    if (!binding.pushSettingLayout.adInfo02CheckBox.isChecked && binding.pushSettingLayout.adInfo03CheckBox.isChecked) {
                        BaseUtil.showToast(
                            requireViewById<ViewGroup>(android.R.id.content),
                            getString(
                                R.string.setting_advertising_info_hint_01_message_01_off_02_off_03_on,
                            ),
                        )
                    }
                }

                if (adInfoCheckBox.id == binding.pushSettingLayout.adInfo02CheckBox.id) {
                    if (binding.pushSettingLayout.adInfo01CheckBox.isChecked && binding.pushSettingLayout.adInfo03CheckBox.isChecked) {
                        BaseUtil.showToast(
                            requireViewById<ViewGroup>(android.R.id.content),
                            getString(
                                R.string.setting_advertising_info_hint_02_message_01_on_02_off_03_on,
                            ),
                        )
                    }
                    if (binding.pushSettingLayout.adInfo01CheckBox.isChecked && !binding.pushSettingLayout.adInfo03CheckBox.isChecked) {
                        BaseUtil.showToast(
                            requireViewById<ViewGroup>(android.R.id.content),
                            getString(
                                R.string.setting_advertising_info_hint_02_message_01_on_02_off_03_off,
                            ),
                        )
                    }

                    if (!binding.pushSettingLayout.adInfo01CheckBox.isChecked && binding.pushSettingLayout.adInfo03CheckBox.isChecked) {
                        BaseUtil.showToast(
                            requireViewById<ViewGroup>(android.R.id.content),
                            getString(
                                R.string.setting_advertising_info_hint_02_message_01_off_02_off_03_on,
                            ),
                        )
                    }
                }

                if (adInfoCheckBox.id == binding.pushSettingLayout.adInfo03CheckBox.id) {
                    if (binding.pushSettingLayout.adInfo01CheckBox.isChecked && binding.pushSettingLayout.adInfo02CheckBox.isChecked) {
                        BaseUtil.showToast(
                            requireViewById<ViewGroup>(android.R.id.content),
                            getString(
                                R.string.setting_advertising_info_hint_03_message_01_on_02_on_03_off,
                            ),
                        )
                    }

                    if (binding.pushSettingLayout.adInfo01CheckBox.isChecked && !binding.pushSettingLayout.adInfo02CheckBox.isChecked) {
                        BaseUtil.showToast(
                            requireViewById<ViewGroup>(android.R.id.content),
                            getString(
                                R.string.setting_advertising_info_hint_03_message_01_on_02_off_03_off,
                            ),
                        )
                    }

                    if (!binding.pushSettingLayout.adInfo01CheckBox.isChecked && binding.pushSettingLayout.adInfo02CheckBox.isChecked) {
                        BaseUtil.showToast(
                            requireViewById<ViewGroup>(android.R.id.content),
                            getString(
                                R.string.setting_advertising_info_hint_03_message_01_off_02_on_03_off,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Clears the stored agreement and check time, then asks for consent again in a dialog. Its
     * DialogClosedEvent refreshes the boxes afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PushSettingsEmptyEvent) {
        NotificationPreferences.setLastCheckTime(0)
        NotificationPreferences.setAdvertisingInfoReceiveAgree(false)
        AdvertisingPushAlertDialogFragment.newInstance().show(supportFragmentManager, "ADVERTISING_PUSH_ALERT_DIALOG_FRAGMENT_TAG")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DialogClosedEvent) {
        // Re-reads the preferences that the advertising dialog may have changed. Any box that
        // changes also runs its listener and sends push info.
        refreshSwitchStates()
    }

    private fun showNoticePopupIfNeeded() {
        // The popup notices are checked when the preference is set, but not in restricted mode.
        // New notices are checked either way.
        if (NotificationHelper.getPreferenceBoolean(appContext, "shownoticeinfopopup")) {
            if (!NotificationHelper.isSmobile()) {
                viewModel.checkPopupNotices()
            }
        }

        // Runs on every resume that follows another app being in front, whatever the preference
        // is.
        viewModel.checkNewNotice()
    }

    /**
     * The permission decides both the switch and whether the detail section with the consent boxes
     * is shown. The result is also stored as the "allow_push" analytics user property.
     */
    fun updatePushAllowState() {
        val allowPushNotification = NotificationHelper.isNotificationsEnabled(appContext)
        binding.pushSettingLayout.pushAllowSwitch.isChecked = allowPushNotification
        if (allowPushNotification) {
            binding.pushSettingLayout.pushDetailLayout.visibility = android.view.View.VISIBLE
            binding.pushSettingLayout.pushAllowText.setTextColor(resources.getColor(R.color.setting_item_content_text_color))
            FirebaseAnalytics.getInstance(
                applicationContext,
            ).setUserProperty("allow_push", "yes")
        } else {
            binding.pushSettingLayout.pushDetailLayout.visibility = android.view.View.GONE
            binding.pushSettingLayout.pushAllowText.setTextColor(resources.getColor(R.color.setting_item_content_text_unable_color))
            FirebaseAnalytics.getInstance(
                applicationContext,
            ).setUserProperty("allow_push", "no")
        }
    }

    /**
     * Called from onResume and after cookie clearing, which logs the user out.
     */
    fun updateLoginLabel() {
        if (NidLoginManager.isLoggedIn()) {
            binding.loginStatusText.setText(R.string.setting_login_content_right_on)
        } else {
            binding.loginStatusText.setText(R.string.setting_login_content_right_off)
        }
    }

    /**
     * Only the confirm and back events close the overlay; other event types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(homeConfigEventBusEvent: HomeConfigFragment.BusEvent) {
        if (homeConfigEventBusEvent.type == HomeConfigFragment.BusEvent.EventType.HOME_CONFIG_CONFIRM ||
            homeConfigEventBusEvent.type == HomeConfigFragment.BusEvent.EventType.HOME_CONFIG_BACK
        ) {
            closeHomeConfigFragment()
        }
    }
}
