/*
 * Hosts three round social-login buttons from one inflated layout and, at construction, binds each
 * to an identity provider from a new LoginViewModel, skipping any button whose provider is null. A
 * click first asks NidAccountManager whether another simple-login account may be added. If so, the
 * handler asks the provider whether it is unavailable for the device locale and passes a status
 * callback. If not, it shows an add-account alert. Launchers and a toast callback are only stored
 * here for outside code to set and read, while launchLogin builds a provider's login intent and
 * fires a given launcher.
 */
package com.navercorp.nid.idp.ui.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import idp.social.callback.FacebookStatusCallback
import idp.social.callback.GoogleStatusCallback
import idp.social.callback.LineStatusCallback
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.ui.widget.NidSocialLoginRoundButton
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.nelo.NidNelo
import app.binding2.SocialLoginContainerBinding
import dialog.AccountAddAlertDialog
import login.LoginViewModel
import java.util.function.Consumer

internal class NidSocialLoginContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Nothing in this class invokes it; it is only read back through getCustomToastCallback.
     */
    private var customToastCallback: Consumer<String>? = null
    /**
     * Each launcher stays null until its setter runs, and each setter also accepts null to clear
     * it.
     */
    private var googleLauncher: ActivityResultLauncher<Intent>? = null
    private var lineLauncher: ActivityResultLauncher<Intent>? = null
    private var facebookLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * attachToRoot is true, and this initializer runs before init, so the buttons exist when the
     * setup methods read them.
     */
    private val binding = SocialLoginContainerBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * A setup method that returns early leaves its button with layout defaults and no click
     * listener.
     */
    init {
        setupGoogleButton()
        setupFacebookButton()
        setupLineButton()
    }

    private fun setupGoogleButton() {
        // The provider is captured by the click lambda, so this button keeps using this instance.
        val googleIdProvider = LoginViewModel().getGoogleIdProvider() ?: return
        val logoIconResId: Int = googleIdProvider.idpInfo().getIconResourceIdForRoundedButton()
        val logoDescriptionResId: Int = googleIdProvider.idpInfo().getIconDescription()
        binding.googleLoginButton.setIconAndDescription(logoIconResId, logoDescriptionResId)
        binding.googleLoginButton.setClickListener { view ->
            onGoogleClick(binding.googleLoginButton, googleIdProvider, this, view)
        }
    }

    /**
     * Binds the line provider to lineLoginButton; onFacebookClick then builds a
     * LineStatusCallback, so button, provider and callback all belong to LINE.
     */
    private fun setupFacebookButton() {
        val lineIdProvider = LoginViewModel().getLineIdProvider() ?: return
        val logoIconResId: Int = lineIdProvider.idpInfo().getIconResourceIdForRoundedButton()
        val logoDescriptionResId: Int = lineIdProvider.idpInfo().getIconDescription()
        binding.lineLoginButton.setIconAndDescription(logoIconResId, logoDescriptionResId)
        binding.lineLoginButton.setClickListener { view ->
            onFacebookClick(binding.lineLoginButton, lineIdProvider, this, view)
        }
    }

    /**
     * Binds the Facebook provider to facebookLoginButton; onLineClick then builds a
     * FacebookStatusCallback, so all three belong to Facebook.
     */
    private fun setupLineButton() {
        val facebookIdProvider = LoginViewModel().getFacebookIdProvider() ?: return
        val logoIconResId: Int = facebookIdProvider.idpInfo().getIconResourceIdForRoundedButton()
        val logoDescriptionResId: Int = facebookIdProvider.idpInfo().getIconDescription()
        binding.facebookLoginButton.setIconAndDescription(logoIconResId, logoDescriptionResId)
        binding.facebookLoginButton.setClickListener { view ->
            onLineClick(
                binding.facebookLoginButton,
                facebookIdProvider,
                this,
                view
            )
        }
    }

    /**
     * The button override also copies the mode to its inner root and logo views.
     */
    fun markButtonsImportant() {
        binding.googleLoginButton.setImportantForAccessibility(
            IMPORTANT_FOR_ACCESSIBILITY_YES
        )
        binding.lineLoginButton.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES)
        binding.facebookLoginButton.setImportantForAccessibility(
            IMPORTANT_FOR_ACCESSIBILITY_YES
        )
    }

    fun markButtonsUnimportant() {
        binding.googleLoginButton.setImportantForAccessibility(
            IMPORTANT_FOR_ACCESSIBILITY_NO
        )
        // Property syntax calls the same overridden setter as the other two buttons.
        binding.lineLoginButton.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.facebookLoginButton.setImportantForAccessibility(
            IMPORTANT_FOR_ACCESSIBILITY_NO
        )
    }

    fun setCustomToastCallback(callback: Consumer<String>) {
        customToastCallback = callback
    }

    fun getCustomToastCallback(): Consumer<String>? = customToastCallback

    fun getFacebookLauncher(): ActivityResultLauncher<Intent>? = facebookLauncher

    fun getGoogleLauncher(): ActivityResultLauncher<Intent>? = googleLauncher

    fun getLineLauncher(): ActivityResultLauncher<Intent>? = lineLauncher

    fun setFacebookLauncher(launcher: ActivityResultLauncher<Intent>?) {
        facebookLauncher = launcher
    }

    fun setGoogleLauncher(launcher: ActivityResultLauncher<Intent>?) {
        googleLauncher = launcher
    }

    fun setLineLauncher(launcher: ActivityResultLauncher<Intent>?) {
        lineLauncher = launcher
    }

    internal companion object {
        private fun onGoogleClick(
            social: NidSocialLoginRoundButton,
            idpFactory: IDProviderAction,
            parent: NidSocialLoginContainer,
            view: View?
        ) {
            // When adding an account is not allowed, the provider is never queried.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(social.getContext())) {
                val locale = DeviceUtil.getLocale(parent.getContext())
                // GoogleStatusCallback receives the container, the button and the provider.
                idpFactory.isUnavailable(
                    locale,
                    GoogleStatusCallback(parent, social, idpFactory)
                )
            } else {
                AccountAddAlertDialog(social.getContext()).showAlert()
            }
        }

        private fun onFacebookClick(
            social: NidSocialLoginRoundButton,
            idpFactory: IDProviderAction,
            parent: NidSocialLoginContainer,
            view: View?
        ) {
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(social.getContext())) {
                val locale = DeviceUtil.getLocale(parent.getContext())
                idpFactory.isUnavailable(
                    locale,
                    LineStatusCallback(parent, social, idpFactory)
                )
            } else {
                AccountAddAlertDialog(social.getContext()).showAlert()
            }
        }

        private fun onLineClick(
            social: NidSocialLoginRoundButton,
            idpFactory: IDProviderAction,
            parent: NidSocialLoginContainer,
            view: View?
        ) {
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(social.getContext())) {
                val locale = DeviceUtil.getLocale(parent.getContext())
                idpFactory.isUnavailable(
                    locale,
                    FacebookStatusCallback(parent, social, idpFactory)
                )
            } else {
                AccountAddAlertDialog(social.getContext()).showAlert()
            }
        }

        /**
         * With a null launcher, login() is still called but nothing is launched.
         */
        fun launchLogin(
            container: NidSocialLoginContainer,
            launcher: ActivityResultLauncher<Intent>?,
            idpAction: IDProviderAction
        ) {
            // runCatching turns any throw, from a cast, login or launch, into an error log instead
            // of a crash.
            runCatching {
                // If the context is the activity itself, this cast passes because Activity is a
                // ContextThemeWrapper, but its baseContext is not an AppCompatActivity, so the
                // next line throws and only the log is written.
                val activity = (container.getContext() as ContextThemeWrapper).baseContext
                val intent = idpAction.login(activity as AppCompatActivity)
                launcher?.launch(intent)
            }.onFailure { throwable ->
                NidNelo.error("NidSocialLoginContainer::launch", throwable)
            }
        }
    }
}
