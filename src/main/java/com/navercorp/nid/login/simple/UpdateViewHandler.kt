/*
 * Function object that refreshes the simple-login activity's view only when it is given true.
 */
package com.navercorp.nid.login.simple

internal class UpdateViewHandler(private val activity: NidSimpleLoginActivity) : (Boolean) -> Unit {
    override operator fun invoke(success: Boolean) {
        if (success) {
            activity.updateView()
        }
    }
}
