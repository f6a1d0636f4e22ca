/*
 * Click listener that ignores the clicked view and asks the simple-ID view model to show its
 * common error.
 */
package com.navercorp.nid.login.simple

import android.view.View

internal class PasskeyButtonClickHandler(private val activity: NidSimpleIdAddActivity) : (View) -> Unit {
    override operator fun invoke(it: View) {
        activity.simpleIdViewModel.showCommonError(activity)
    }
}
