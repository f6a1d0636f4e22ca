/*
 * Builds the app-info settings screen. onCreate inflates the binding, shows or hides rows based on
 * NotificationHelper.isSmobile() and the language tag, and fills in the version text. It then
 * starts collecting update status, wires the click handlers and applies window insets. Each click
 * handler does one of four things: opens a page through openBrowser, opens the store listing,
 * shows the license dialog, or finishes the activity. Two handlers also record an event code
 * through logEvent.
 */
package com.nhn.android.naverdic.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.AppInfoBinding
import app.dictionary.AppConstants
import app.dictionary.NotificationHelper
import com.nhn.android.naverdic.CompactBrowserActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.util.ext.applyWindowInsets
import com.nhn.android.naverdic.dialogfragments.LicenseDeclarePopupFragment
import com.nhn.android.naverdic.model.SettingHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale
import javax.inject.Inject

/**
 * 설정화면 - 버전/정보 화면
 */
@AndroidEntryPoint
class SettingAppInfoActivity : SettingAppInfoActivityBase() {
    /**
     * Hilt fills this in during super.onCreate, so it must not be read before that call;
     * collectVersionStatus reads its flow.
     */
    @Inject
    lateinit var settingHelper: SettingHelper

    private val activity: SettingAppInfoActivity by lazy {
        this@SettingAppInfoActivity
    }

    /**
     * Inflated on first access, which is setContentView in onCreate; every later access reuses the
     * same views.
     */
    private val binding: AppInfoBinding by lazy {
        AppInfoBinding.inflate(layoutInflater)
    }

    /**
     * The event code is written only when BaseUtil.getNetworkType returns a non-zero value;
     * otherwise the event is dropped, not kept for later.
     */
    private fun logEvent(eventCode: String) {
        // 네트워크가 연결된 경우에만 기록
        if (BaseUtil.getNetworkType(activity) != 0) {
            NotificationHelper.storeValue(AppConstants.fileName, eventCode)
        }
    }

    private fun bindClickListeners() {
        binding.updateText.setOnClickListener{ openMarket(it) }
        binding.webDicText.setOnClickListener { openNaverHome(it) }
        binding.allAppsText.setOnClickListener { openNaverApps(it) }
        binding.licenseText.setOnClickListener { showLicense(it) }
        binding.termAgreeText.setOnClickListener { openTermsAgreement(it) }
        binding.companyInfoText.setOnClickListener { openNaverCorp(it) }
        binding.backButton.setOnClickListener { closeActivity(it) }
    }

    private fun openMarket(@Suppress("UNUSED_PARAMETER") button: View) {
        val appStrToUri = "market://details?id=com.nhn.android.naverdic"
        val appUri = Uri.parse(appStrToUri)
        val marketView = Intent(Intent.ACTION_VIEW, appUri)
        // If no installed app handles the market URI, startActivity throws; catching it leaves the
        // tap with no effect beyond the printed stack trace.
        try{
            startActivity(marketView)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun openNaverHome(@Suppress("UNUSED_PARAMETER") button: View) {
        openBrowser("https://m.naver.com")
        // startActivity returns without waiting, so the event is recorded right after the launch
        // is requested.
        logEvent("set.naverweb")
    }

    private fun openNaverApps(@Suppress("UNUSED_PARAMETER") button: View) {
        openBrowser("https://m.naver.com/services.html?t=app")
        logEvent("set.naverapp")
    }

    private fun showLicense(@Suppress("UNUSED_PARAMETER") button: View) {
        val temp  = LicenseDeclarePopupFragment.create()
        temp.show(supportFragmentManager, "license_fragment_tag")
    }

    private fun openTermsAgreement(@Suppress("UNUSED_PARAMETER") button: View) {
        openBrowser("https://nid.naver.com/mobile/user/help/termAgree.nhn?m=viewTermAgree3")
    }

    private fun openNaverCorp(@Suppress("UNUSED_PARAMETER") button: View) {
        // Any language other than "ko", compared case-insensitively, gets the second page.
        if (BaseUtil.getNormalizedLanguage().equals("ko", ignoreCase = true)) {
            openBrowser("https://www.navercorp.com/")
        } else {
            openBrowser("https://www.navercorp.com/en")
        }
    }

    private fun closeActivity(@Suppress("UNUSED_PARAMETER") button: View) {
        finish()
    }

    private fun applyWindowInsets(){
        binding.root.applyWindowInsets()
    }

    /**
     * 업데이트 가능 여부를 수집해 업데이트 버튼과 버전 안내 문구를 갱신한다.
     */
    private fun collectVersionStatus() {
        // repeatOnLifecycle stops collecting when the activity drops below STARTED and restarts on
        // the next start, so views are only updated while started.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                settingHelper.isUpdateVersionAvailable.collectLatest { isUpdateVersionAvailable ->
                    //render version status.
                    if (!NotificationHelper.isSmobile() && isUpdateVersionAvailable) {
                        binding.updateText.visibility = View.VISIBLE
                    } else {
                        binding.updateText.visibility = View.INVISIBLE
                    }

                    // The heading depends only on the update flag, not on isSmobile().
                    binding.versionHeadText.setText(
                        if (isUpdateVersionAvailable) {
                            R.string.setting_appinfo_page_content_1
                        } else {
                            R.string.setting_appinfo_page_content_1_1
                        }
                    )
                }
            }
        }
    }

    /**
     * A null URL is ignored without any message; otherwise the string is passed under the extra
     * key "COMPACT_BROWSER_URL_TAG".
     */
    fun openBrowser(modelName: String?) {
        if (modelName != null) {
            val intent = Intent(activity, CompactBrowserActivity::class.java)
            intent.putExtra("COMPACT_BROWSER_URL_TAG", modelName)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge is enabled before the content is set; applyWindowInsets at the end of
        // onCreate handles the insets on the root view.
        enableEdgeToEdge()
        setContentView(binding.root)

        if (!NotificationHelper.isSmobile()) {
            binding.webDicText.visibility = View.VISIBLE
        } else {
            binding.webDicText.visibility = View.INVISIBLE
        }

        if(!NotificationHelper.isSmobile()){
            binding.allAppsText.visibility = View.VISIBLE
        }else{
            binding.allAppsText.visibility = View.INVISIBLE
        }

        // Shows the second element of the pair returned by BaseUtil.getAppVersion.
        binding.versionNumText.apply{
            text = BaseUtil.getAppVersion(this@SettingAppInfoActivity).second
        }

        // 한국어가 아니면 이용약관 숨김
        if (BaseUtil.getLanguageTag().equals(Locale.KOREAN.language, ignoreCase = true)) {
            binding.termAgreeText.visibility = View.VISIBLE
        } else {
            binding.termAgreeText.visibility = View.GONE
        }

        // The collector is launched here but only receives values once the lifecycle reaches
        // STARTED.
        collectVersionStatus()
        bindClickListeners()
        applyWindowInsets()
    }
}
