/*
 * Declares what the login manager offers for the privacy page and the trusted-environment check,
 * where both check overloads report through one callback type.
 */
package loginfeature

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.navercorp.nid.login.ure.ui.interfaces.TrustedEnvironmentCallback

/**
 * What the login manager offers to the privacy page and the trusted-environment check.
 */
interface PrivacyAndTrustedEnvironment {
    fun getPrivacyAuthPageIntent(context: Context): Intent

    fun openPrivacyPage(context: Context)

    fun isTrustedEnvironment(activity: FragmentActivity, json: String?, callback: TrustedEnvironmentCallback)

    /**
     * This overload takes the check's fields one by one instead of the single json string the
     * other takes.
     */
    fun isTrustedEnvironment(
        activity: FragmentActivity,
        callbackFunc: String,
        sessionKey: String,
        svc: String,
        level: String,
        callback: TrustedEnvironmentCallback,
    )
}
