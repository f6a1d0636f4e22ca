/*
 * Routes the Google provider's status reply for a social login button. The message of an "error"
 * status is shown through the container's toast callback, and any other status starts Google login
 * with container.getGoogleLauncher(). When NaverLoginSdk.isEnableSocialLoginTermsPopup is true,
 * the launch waits for the positive button of a terms dialog; otherwise it runs at once.
 */
package idp.social.callback

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.navercorp.nid.idp.IDPStatusCallback
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.ui.view.NidSocialLoginContainer
import com.navercorp.nid.idp.ui.widget.NidSocialLoginRoundButton
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidResources
import com.navercorp.nid.nelo.NidNelo

internal class GoogleStatusCallback(
    private val container: NidSocialLoginContainer,
    private val button: NidSocialLoginRoundButton,
    private val idpAction: IDProviderAction,
) : IDPStatusCallback {
    override fun onResult(
        status: String,
        message: String,
        buttonText: String,
        cancelButtonText: String,
        contactUsButtonText: String,
        contactUsLink: String,
    ) {
        // The match is exact and case-sensitive, so "ERROR" or any other value takes the launch
        // path.
        if (status == "error") {
            container.getCustomToastCallback()?.accept(message)
        } else {
            if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
                // A Context that is not an Activity passes this check; only a finishing Activity
                // stops both the dialog and the login.
                if (button.context is Activity && (button.context as Activity).isFinishing) {
                    return
                }
                // The positive button starts login and the dialog closes by itself; the negative
                // button only dismisses, so declining starts nothing.
                val builder = AlertDialog.Builder(button.context).setMessage(NidResources.StringRes.nid_idp_term_message).setPositiveButton(
                    NidResources.StringRes.nid_idp_term_positive,
                    DialogInterface.OnClickListener { dialog, which ->
                        NidSocialLoginContainer.launchLogin(
                            container = container,
                            launcher = container.getGoogleLauncher(),
                            idpAction = idpAction,
                        )
                    },
                ).setNegativeButton(
                    NidResources.StringRes.nid_idp_term_negative,
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    },
                )
                runCatching {
                    builder.show()
                }.onFailure {
                    // The tag given to the logger names the container's initGoogle(), not this
                    // class, so failures appear in logs under that name.
                    NidNelo.error("NidSocialLoginContainer::initGoogle()", it)
                }
            } else {
                NidSocialLoginContainer.launchLogin(
                    container = container,
                    launcher = container.getGoogleLauncher(),
                    idpAction = idpAction,
                )
            }
        }
    }
}
