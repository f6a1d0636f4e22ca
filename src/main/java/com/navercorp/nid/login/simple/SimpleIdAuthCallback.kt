/*
 * When the delete popup is confirmed, launches a main-thread coroutine that calls
 * DeleteTokenCoroutine.deleteToken with the activity, the forceDelete flag, the account id and its
 * coroutine scope.
 */
package com.navercorp.nid.login.simple

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.login.popup.SimpleDeletePopup

class SimpleIdAuthCallback(
    private val activity: NidSimpleLoginActivity,
    private val forceDelete: Boolean,
    private val accountId: String,
) : SimpleDeletePopup.SimpleDeleteCallback {

    override fun onConfirm() {
        CoroutineScope(Dispatchers.Main).launch {
            DeleteTokenCoroutine(activity, forceDelete, accountId).deleteToken(this)
        }
    }
}
