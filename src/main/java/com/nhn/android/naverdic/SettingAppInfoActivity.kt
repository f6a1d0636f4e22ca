/*
 * Builds the app-information settings screen. On creation it inflates a view binding and shows or
 * hides buttons by the click logger's restriction flag, market availability and display language.
 * It then wires each button to a helper in the companion object. The helpers receive the activity
 * and call back into it, mostly through openUrl, which hands a URL to an in-app browser activity,
 * and logClick, which sends a click event unless the network type is reported as 0. The binding is
 * created lazily, so every getBinding call shares one inflated layout.
 */
package com.nhn.android.naverdic

import analytics.ClickAreaCode
import analytics.ClickLogger
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import com.nhn.android.naverdic.baselibrary.util.AppUtil
import com.nhn.android.naverdic.baselibrary.util.setupRootView
import com.nhn.android.naverdic.dialogfragments.LicenseDialogFragment
import com.nhn.android.naverdic.model.MarketInfo
import databinding.ActivitySettingAppInfoBinding
import java.util.Locale

class SettingAppInfoActivity : BaseActivity() {
    
    /**
     * Lazily resolves to this same instance; getActivity reads it wherever utilities need a
     * context.
     */
    @JvmField
    val activity: Lazy<SettingAppInfoActivity> = lazy {
        provideActivity(this)
    }
    
    /**
     * Inflated on the first getBinding call, so that first access must come after the activity can
     * supply a layout inflater, which onCreate satisfies; later calls return the same binding.
     */
    @JvmField
    val binding: Lazy<ActivitySettingAppInfoBinding> = lazy {
        provideBinding(this)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The first getBinding call happens here, inflating the layout that all later visibility
        // and listener calls change.
        setContentView(getBinding().getRoot())
        // The rate button needs both an unrestricted logger and market availability; INVISIBLE
        // keeps its space in the layout instead of collapsing it.
        if (!ClickLogger.isRestricted() && MarketInfo.isGooglePlayAvailable(this)) {
            getBinding().rateAppButton.setVisibility(android.view.View.VISIBLE)
        } else {
            getBinding().rateAppButton.setVisibility(android.view.View.INVISIBLE)
        }
        if (!ClickLogger.isRestricted()) {
            getBinding().portalWebButton.setVisibility(android.view.View.VISIBLE)
        } else {
            getBinding().portalWebButton.setVisibility(android.view.View.INVISIBLE)
        }
        if (!ClickLogger.isRestricted()) {
            getBinding().portalAppButton.setVisibility(android.view.View.VISIBLE)
        } else {
            getBinding().portalAppButton.setVisibility(android.view.View.INVISIBLE)
        }
        // Chooses between two content strings using the same market check as the rate button.
        if (MarketInfo.isGooglePlayAvailable(this)) {
            getBinding().contentText.setText(R.string.setting_appinfo_page_content_1)
        } else {
            getBinding().contentText.setText(R.string.setting_appinfo_page_content_1_1)
        }
        // Shows the second element of the array returned by getVersionInfo.
        getBinding().versionText.setText(AppUtil.getVersionInfo(getActivity())[1])
        // Compares case-insensitively against the Korean language code; for any other display
        // language the terms button is GONE, which removes its space, unlike the buttons above.
        if (AppUtil.getDisplayLanguage().equals(Locale.KOREAN.getLanguage(), true)) {
            getBinding().termsButton.setVisibility(android.view.View.VISIBLE)
        } else {
            getBinding().termsButton.setVisibility(android.view.View.GONE)
        }
        // Listeners are bound after visibility is set, so hidden buttons still get listeners.
        bindClickListeners()
        setRootClickable()
    }
    
    /**
     * Skips sending when getNetworkType returns 0; only the two portal clicks call this.
     */
    private fun logClick(clickName: String) {
        if (AppUtil.getNetworkType(getActivity()) != 0) {
            ClickLogger.sendClick(getActivity(), ClickAreaCode.getSettingCode(), clickName)
        }
    }
    
    private fun bindClickListeners() {
        getBinding().rateAppButton.setOnClickListener { view -> openMarket(this, view) }
        getBinding().portalWebButton.setOnClickListener { view -> openPortalWebClick(this, view) }
        getBinding().portalAppButton.setOnClickListener { view -> openPortalAppClick(this, view) }
        getBinding().licenseButton.setOnClickListener { view -> showLicenseClick(this, view) }
        getBinding().termsButton.setOnClickListener { view -> openTermsClick(this, view) }
        getBinding().companyButton.setOnClickListener { view -> openCompanyClick(this, view) }
        getBinding().backButton.setOnClickListener { view -> closeClick(this, view) }
    }
    
    fun getActivity(): SettingAppInfoActivity {
        return activity.value
    }
    
    fun getBinding(): ActivitySettingAppInfoBinding {
        return binding.value
    }
    
    /**
     * A null URL is ignored; otherwise the URL travels to the browser activity as the
     * COMPACT_BROWSER_URL_TAG extra.
     */
    fun openUrl(url: String?) {
        if (url != null) {
            val openURL = android.content.Intent(getActivity(), com.nhn.android.naverdic.CompactBrowserActivity::class.java)
            openURL.putExtra("COMPACT_BROWSER_URL_TAG", url)
            startActivity(openURL)
        }
    }
    
    private fun setRootClickable() {
        setupRootView(getBinding().getRoot())
    }
    
    companion object {
        
        private fun provideActivity(activity: SettingAppInfoActivity): SettingAppInfoActivity {
            return activity
        }
        
        private fun provideBinding(activity: SettingAppInfoActivity): ActivitySettingAppInfoBinding {
            return ActivitySettingAppInfoBinding.inflate(activity.getLayoutInflater())
        }
        
        /**
         * Opens the store listing through a market scheme URI; any exception from startActivity,
         * such as no app handling the scheme, is caught and printed so the tap does not crash the
         * screen.
         */
        private fun openMarket(activity: SettingAppInfoActivity, view: View) {
            val goMarket = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.nhn.android.naverdic"))
            try {
                activity.startActivity(goMarket)
            } catch (ignored: java.lang.Exception) {
                ignored.printStackTrace()
            }
        }
        
        private fun openPortalWebClick(activity: SettingAppInfoActivity, view: View) {
            activity.openUrl("https://m.portal.example")
            activity.logClick("set.naverweb")
        }
        
        private fun openPortalAppClick(activity: SettingAppInfoActivity, view: View) {
            activity.openUrl("https://m.portal.example/services.html?t=app")
            activity.logClick("set.naverapp")
        }
        
        /**
         * The tag passed to show identifies this dialog within the fragment manager.
         */
        private fun showLicenseClick(activity: SettingAppInfoActivity, view: View) {
            val licenseFragment = LicenseDialogFragment.newInstance()
            licenseFragment.show(activity.getSupportFragmentManager(), "license_fragment_tag")
        }
        
        private fun openTermsClick(activity: SettingAppInfoActivity, view: View) {
            activity.openUrl("https://account.portal.example/mobile/user/help/termAgree.nhn?m=viewTermAgree3")
        }
        
        /**
         * Uses getLocaleLanguage, not getDisplayLanguage as the terms check does; for example "en"
         * or "ja" yields the English page, while "KO" matches because the comparison ignores case.
         */
        private fun openCompanyClick(activity: SettingAppInfoActivity, view: View) {
            var companyUrl = "https://www.corp.example/"
            // Non-Korean locales get the English company page
            if (!AppUtil.getLocaleLanguage().equals("ko", true)) {
                companyUrl = "https://www.corp.example/en"
            }
            activity.openUrl(companyUrl)
        }
        
        /**
         * Finishing removes this screen from the back stack.
         */
        private fun closeClick(activity: SettingAppInfoActivity, view: View) {
            activity.finish()
        }
    }
}
