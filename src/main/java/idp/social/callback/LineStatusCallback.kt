/*
 * Handles the status reply for sign-in through container.getLineLauncher() from a social login
 * button. An "error" message goes to the container's toast callback; otherwise login is launched
 * with that launcher and the given IDProviderAction. The SDK's terms-popup flag decides whether a
 * confirmation dialog on the button's Context comes first.
 */
package idp.social.callback

import android.app.Activity
import android.app.AlertDialog
import com.navercorp.nid.idp.IDPStatusCallback
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.ui.view.NidSocialLoginContainer
import com.navercorp.nid.idp.ui.widget.NidSocialLoginRoundButton
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidResources
import com.navercorp.nid.nelo.NidNelo

internal class LineStatusCallback(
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
            container.getCustomToastCallback()?.accept(message)
        } else {
            if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
                // Both the type test and the cast read button.context; a finishing Activity ends
                // the call with no dialog and no login.
                if (button.context is Activity && (button.context as Activity).isFinishing) {
                    return
                }
                // The trailing lambdas are SAM conversions to DialogInterface.OnClickListener: the
                // positive one launches login, and the negative one only closes the dialog.
                val builder = AlertDialog.Builder(button.context).setMessage(NidResources.StringRes.nid_idp_term_message)
                    .setPositiveButton(
                        NidResources.StringRes.nid_idp_term_positive
                    ) { dialog, which ->
                        NidSocialLoginContainer.launchLogin(
                            container = container,
                            launcher = container.getLineLauncher(),
                            idpAction = idpAction
                        )
                    }.setNegativeButton(
                        NidResources.StringRes.nid_idp_term_negative
                    ) { dialog, which ->
                        dialog.dismiss()
                    }
                // Exceptions from show(), such as when the Context cannot host a dialog window,
                // are logged under the container's initLine() tag instead of reaching the caller.
                runCatching {
                    builder.show()
                }.onFailure {
                    NidNelo.error("NidSocialLoginContainer::initLine()", it)
                }
            } else {
                NidSocialLoginContainer.launchLogin(
                    container = container,
                    launcher = container.getLineLauncher(),
                    idpAction = idpAction,
                )
            }
        }
    }
}
