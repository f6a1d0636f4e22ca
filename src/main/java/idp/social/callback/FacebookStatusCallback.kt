/*
 * Decides what happens after the Facebook provider reports its status for a social login button.
 * An "error" status only hands the message to the container's toast callback. Any other status
 * launches Facebook login through NidSocialLoginContainer.launchLogin with the container's
 * Facebook launcher. The launch happens at once, or, when
 * NaverLoginSdk.isEnableSocialLoginTermsPopup is set, after the user accepts a terms dialog built
 * on the button's Context.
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

internal class FacebookStatusCallback(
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
        if (status == "error") {
            // With no toast callback set, the error is dropped and nothing else happens.
            container.getCustomToastCallback()?.accept(message)
        } else {
            if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
                // A finishing Activity can no longer show a dialog, so the whole request ends here
                // and no login is launched.
                if (button.context is Activity && (button.context as Activity).isFinishing) {
                    return
                }
                val builder = AlertDialog.Builder(button.context).setMessage(NidResources.StringRes.nid_idp_term_message)
                    .setPositiveButton(
                        NidResources.StringRes.nid_idp_term_positive,
                        DialogInterface.OnClickListener { dialog, which ->
                            NidSocialLoginContainer.launchLogin(
                                container = container,
                                launcher = container.getFacebookLauncher(),
                                idpAction = idpAction
                            )
                        }
                    ).setNegativeButton(
                        NidResources.StringRes.nid_idp_term_negative,
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        }
                    )
                // A failure in show() is logged rather than thrown, and login then does not start.
                runCatching {
                    builder.show()
                }.onFailure {
                    NidNelo.error("NidSocialLoginContainer::initFacebook()", it)
                }
            } else {
                // With the popup flag off, login starts with the same launcher and action that the
                // dialog's positive button uses.
                NidSocialLoginContainer.launchLogin(
                    container = container,
                    launcher = container.getFacebookLauncher(),
                    idpAction = idpAction,
                )
            }
        }
    }
}
