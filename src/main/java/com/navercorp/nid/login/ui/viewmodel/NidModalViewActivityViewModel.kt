/*
 * Keeps the modal web view activity's launch options and forwards modal events to a registered
 * NidModalViewCallback. parseIntent reads the URL, the finish flags and the referrer from the
 * Intent; until it runs, the defaults apply. Expired-token details are stored when reported and
 * handed back once by fetchDataWhenExpiredCase.
 */
package com.navercorp.nid.login.ui.viewmodel

import android.content.Intent

import androidx.annotation.Keep
import androidx.lifecycle.ViewModel

import com.navercorp.nid.login.ui.modal.NidModalViewCallback

import device.LoginEntryPoint
import nid.login.HeaderType
import webview.UrlUtils

@Keep
class NidModalViewActivityViewModel : ViewModel() {

    companion object {
        const val TAG = "NidModalViewActivityViewModel"
    }

    /**
     * The safe calls drop any event that arrives before setCallback has been called.
     */
    private var callback: NidModalViewCallback? = null

    private var fullUrl: String? = null
    private var isFinishWhenLogout = true
    private var isFinishWhenOnPauseState = false
    private var referrer: String? = null

    private var passedId: String? = null
    private var message: String? = null
    private var isAuthOnly: Boolean = false

    var isAlreadyShowModalView: Boolean = false

    fun onTransaction(type: HeaderType) {
        callback?.onTransaction(type)
    }

    /**
     * The values are stored as well as forwarded, so they can be read back later through
     * fetchDataWhenExpiredCase.
     */
    fun onExpiredToken(passedId: String?, message: String?, isAuthOnly: Boolean) {
        this.passedId = passedId
        this.message = message
        this.isAuthOnly = isAuthOnly
        callback?.onExpiredToken(passedId, message, isAuthOnly)
    }

    /**
     * Returns the stored values and then clears them, so an immediate second call returns (null,
     * null, false).
     */
    fun fetchDataWhenExpiredCase(): Triple<String?, String?, Boolean> {
        val triple = Triple(passedId, message, isAuthOnly)
        passedId = null
        message = null
        isAuthOnly = false
        return triple
    }

    fun onCancel() {
        callback?.onCancel()
    }

    fun onSuccess() {
        callback?.onSuccess()
    }

    fun openPasskeyBridge(shouldBridge: Boolean) {
        callback?.openPasskeyBridge(shouldBridge)
    }

    /**
     * After parseIntent, referrer is never null; the "undefined" fallback covers calls made before
     * parseIntent.
     */
    val entryPoint: LoginEntryPoint
        get() = referrer?.let { LoginEntryPoint(it) } ?: LoginEntryPoint("undefined")

    fun isModalViewFinishWhenLogout() = isFinishWhenLogout

    fun isModalViewFinishWhenOnPauseState() = isFinishWhenOnPauseState

    fun isRealName() = UrlUtils.isRealNameVerified(fullUrl)

    fun parseIntent(intent: Intent) {
        fullUrl = intent.getStringExtra("FULL_URL")
        isFinishWhenLogout = intent.getBooleanExtra("IS_FINISH_WHEN_LOGOUT", true)
        isFinishWhenOnPauseState = intent.getBooleanExtra("finish_when_on_pause_state", false)
        // A referrer containing the portal home host is reported as "my", and a missing extra
        // becomes "undefined".
        referrer = intent.getStringExtra("login_referrer")?.let { ref ->
            if (ref.contains("home.portal.example")) "my" else ref
        } ?: "undefined"
    }

    fun setCallback(callback: NidModalViewCallback) {
        this.callback = callback
    }
}
