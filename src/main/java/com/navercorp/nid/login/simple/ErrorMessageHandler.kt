/*
 * Function object that passes an error pair's first and second strings to the activity's
 * setErrorMessage.
 */
package com.navercorp.nid.login.simple

internal class ErrorMessageHandler(private val activity: NidSimpleIdAddActivity) : (Pair<String?, String?>) -> Unit {
    override operator fun invoke(errors: Pair<String?, String?>) {
        activity.setErrorMessage(errors.first, errors.second)
    }
}
