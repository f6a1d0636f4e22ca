/*
 * Makes the policy highlight clickable, sending each tap through the consent sheet's throttle.
 */
package ure.privacyconsent

import android.text.style.ClickableSpan
import android.view.View

class PrivacyTermSpan(
    private val consentView: PrivacyConsentBottomSheet,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        consentView.throttle.invoke()
    }
}
