package com.navercorp.nid.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.nhn.android.login.data.NLoginGlobalString

/**
 * Connectivity check before a sign-in request.
 */
object NetworkState {
    /**
     * True when the device is online. Offline, with showPopup and an Activity, a popup offers a
     * retry: onRetry gets the state after the retry (false when cancelled).
     */
    @JvmStatic
    fun checkConnectivity(context: Context, showPopup: Boolean, onRetry: (Boolean) -> Unit): Boolean {
        if (NidNetworkUtil.isDataConnected()) return true
        if (showPopup && context is Activity && !context.isFinishing) {
            AlertDialog.Builder(context)
                .setMessage(NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getLocalizedString(context))
                .setPositiveButton(NLoginGlobalString.RETRY.getLocalizedString(context)) { _, _ ->
                    onRetry(NidNetworkUtil.isDataConnected())
                }
                .setNegativeButton(NLoginGlobalString.CANCEL.getLocalizedString(context)) { _, _ -> onRetry(false) }
                .show()
        }
        return false
    }
}
