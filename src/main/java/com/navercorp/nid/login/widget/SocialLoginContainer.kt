/*
 * Fills a container with one login icon layout for each identity provider that NidIDPInjector
 * reports as both present and initialized, checked in a fixed order of three. When an icon is
 * tapped, it first asks NidAccountManager whether another simple-login account may be added. If
 * so, the tap goes to the provider's own click listener; otherwise AccountAddAlertDialog is shown.
 * Providers are read once per construction, so one initialized later does not appear.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.IDPInfo
import com.navercorp.nid.idp.IDPLoginLayout
import com.navercorp.nid.idp.NidIDPInjector
import app.binding2.SocialLoginContainerBinding2
import dialog.AccountAddAlertDialog

class SocialLoginContainer : LinearLayout {

    /**
     * Inflated and attached in each constructor before addIdpLoginLayouts runs, because that
     * method adds child views into binding.firstContainer.
     */
    private val binding: SocialLoginContainerBinding2

    constructor(context: Context) : super(context) {
        binding = SocialLoginContainerBinding2.inflateAttach(LayoutInflater.from(context), this, true)
        addIdpLoginLayouts(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = SocialLoginContainerBinding2.inflateAttach(LayoutInflater.from(context), this, true)
        addIdpLoginLayouts(context)
    }

    /**
     * Idp로그인 레이아웃을 추가한다.
     */
    fun addIdpLoginLayouts(context: Context) {
        val idpLoginInstance = NidIDPInjector

        //Line IDP Login
        val lineInfo: IDPInfo? = idpLoginInstance.lineIdpInfo
        // Both the info object and the initialized flag are required. If either is missing, the
        // provider is skipped and nothing takes its place.
        if (lineInfo != null && idpLoginInstance.lineInitialized) {
            val lineLogin = IDPLoginLayout(context, lineInfo)
            // The account-capacity check runs on every tap rather than at build time, so it
            // reflects accounts added or removed since the view was created.
            lineLogin.setIconOnClickListener { v ->
                if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
                    lineInfo.clickListener.onClick(v)
                } else {
                    val addAccountAlert = AccountAddAlertDialog(context)
                    addAccountAlert.showAlert()
                }
            }
            // All three providers go into firstContainer, so the order of these blocks sets the
            // order of the icons on screen.
            binding.firstContainer.addView(lineLogin)
        }

        //Facebook IDP Login
        val facebookInfo: IDPInfo? = idpLoginInstance.facebookIdpInfo
        // Same present-and-initialized check and tap flow as the block above, applied to this
        // provider's info.
        if (facebookInfo != null && idpLoginInstance.facebookInitialized) {
            val facebookLogin = IDPLoginLayout(context, facebookInfo)
            facebookLogin.setIconOnClickListener { v ->
                if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
                    facebookInfo.clickListener.onClick(v)
                } else {
                    val addAccountAlert = AccountAddAlertDialog(context)
                    addAccountAlert.showAlert()
                }
            }
            binding.firstContainer.addView(facebookLogin)
        }

        //Google IDP Login
        val googleInfo: IDPInfo? = idpLoginInstance.googleIdpInfo
        // The last provider checked, so when present its icon is added after any others.
        if (googleInfo != null && idpLoginInstance.googleInitialized) {
            val googleLogin = IDPLoginLayout(context, googleInfo)
            googleLogin.setIconOnClickListener { v ->
                if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
                    googleInfo.clickListener.onClick(v)
                } else {
                    val addAccountAlert = AccountAddAlertDialog(context)
                    addAccountAlert.showAlert()
                }
            }
            binding.firstContainer.addView(googleLogin)
        }
    }
}
