/*
 * A base activity that brings the SDK's theme night mode and orientation lock into force while it
 * is created, and plays the configured back animations whenever it goes back or finishes. It also
 * gives subclasses helpers for one lazily built progress dialog, for toast error messages and for
 * a single alert popup. Each showPopup overload builds its texts and defaults and then reaches the
 * String-message overload, which builds the dialog. onDestroy hides the progress dialog and
 * dismisses the popup.
 */
package com.navercorp.nid.activity

import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.naver.login.core.NidLoginDefine as LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.R
import com.nhn.android.login.data.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.domain.vo.NidThemeMode
import androidx.appcompat.app.AlertDialog
import com.navercorp.nid.progress.NidProgressDialog

@Keep
@Deprecated("NidActivityBase is deprecated. Use NidBaseActivity instead.")
open class NidActivityBase : ActivityBase() {
    companion object {
        const val TAG = "NidActivityBase"
    }

    /**
     * Built on first use, so calling hideProgress from onDestroy creates the dialog even if it was
     * never shown.
     */
    private val progressDialog: NidProgressDialog by lazy { NidProgressDialog(this) }
    /**
     * Holds the last popup built. dismissPopup dismisses it but keeps the reference, so showPopup
     * can dismiss it again harmlessly.
     */
    private var popup: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NidLog.d(
            TAG, "called onCreate()"
        )
        // Acts only when the SDK theme is not DEFAULT and differs from the delegate's local mode.
        // After recreate the modes match, so this branch does not run again and cannot loop.
        if (NaverLoginSdk.themeMode != NidThemeMode.DEFAULT && delegate.localNightMode != NaverLoginSdk.themeMode.mode) {
            NidLog.d(
                TAG, "onCreate() | setLocalNightMode"
            )
            delegate.localNightMode = NaverLoginSdk.themeMode.mode
            recreate()
        }
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and goes through the overridden setRequestedOrientation, which
        // swallows any exception.
        if (LoginDefine.ORIENTATION_LOCK) {
            requestedOrientation = LoginDefine.ORIENTATION_LOCK_DIRECTION
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The transition is overridden after super, so these animations replace the default back
        // animation.
        if (LoginDefine.TURN_ON_TRANSITION) {
            overridePendingTransition(
                LoginDefine.BACK_ENTER_ANIMATION_RES_ID, LoginDefine.BACK_EXIT_ANIMATION_RES_ID
            )
        }
    }

    override fun finish() {
        super.finish()
        if (LoginDefine.TURN_ON_TRANSITION) {
            overridePendingTransition(
                LoginDefine.BACK_ENTER_ANIMATION_RES_ID, LoginDefine.BACK_EXIT_ANIMATION_RES_ID
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the progress dialog and popup so they are not left showing after the activity is gone.
        hideProgress()
        dismissPopup()
    }

    fun setCancelableProgress(isCancelable: Boolean) {
        progressDialog.setCancelable(isCancelable)
    }

    fun showProgress(@StringRes resId: Int) {
        progressDialog.showProgress(resId)
    }

    fun showProgress(
        @StringRes resId: Int,
        onCancelListener: DialogInterface.OnCancelListener? = null
    ) {
        progressDialog.showProgress(resId, onCancelListener)
    }

    fun showProgress(msg: String) {
        progressDialog.showProgress(msg, null)
    }

    fun showProgress(msg: String, onCancelListener: DialogInterface.OnCancelListener? = null) {
        progressDialog.showProgress(msg, onCancelListener)
    }

    fun hideProgress() {
        progressDialog.hideProgress()
    }

    fun showErrorMessage(loginErrorCode: LoginErrorCode) {
        // The error code turns itself into text through this activity as its context, and no title
        // is passed.
        this.showErrorMessage(null, loginErrorCode.getValue(this))
    }

    fun showErrorMessage(@StringRes resId: Int) {
        val text: String = this.resources.getString(resId)
        this.showErrorMessage(null, text)
    }

    fun showErrorMessage(loginResultInfo: LoginResultInfo?) {
        // Picks a message in this order: a null result gives the generic exceptional-error code,
        // then a non-null mResultText is shown, and otherwise the result's mErrorMsgCode is used.
        if (loginResultInfo == null) {
            this.showErrorMessage(LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR)
        } else if (loginResultInfo.mResultText != null) {
            this.showErrorMessage(loginResultInfo.mResultTitle, loginResultInfo.mResultText)
        } else {
            this.showErrorMessage(loginResultInfo.mErrorMsgCode)
        }
    }

    fun showErrorMessage(title: String?, msg: String?) {
        // A toast appears only when the message is non-empty. The title itself is
        // never displayed.
        if (!msg.isNullOrEmpty()) NidAppContext.toast(msg)
    }

    fun dismissPopup() {
        popup?.dismiss()
    }

    fun showPopup(
        message: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ) {
        this.showPopup(
            message,
            R.string.nloginglobal_common_ok,
            positiveListener,
            R.string.nloginglobal_common_cancel,
            negativeListener
        )
    }

    fun showPopup(
        @StringRes messageResId: Int,
        @StringRes positiveResId: Int = R.string.nloginglobal_common_ok,
        positiveListener: DialogInterface.OnClickListener? = null,
        @StringRes negativeResId: Int? = R.string.nloginglobal_common_cancel,
        negativeListener: DialogInterface.OnClickListener? = null,
    ) {
        this.showPopup(
            this.getString(messageResId),
            positiveResId,
            positiveListener,
            negativeResId,
            negativeListener
        )
    }

    fun showPopup(
        @StringRes messageResId: Int,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ) {
        // Resolves the message through NidAppContext instead of this activity, then uses the
        // OK/Cancel labels of the String overload.
        showPopup(NidAppContext.getString(messageResId), positiveListener, negativeListener)
    }

    /**
     * JvmOverloads gives Java callers overloads that leave off trailing defaulted parameters.
     */
    @JvmOverloads
    fun showPopup(
        message: String,
        @StringRes positiveResId: Int = R.string.nloginglobal_common_ok,
        positiveListener: DialogInterface.OnClickListener? = null,
        @StringRes negativeResId: Int? = R.string.nloginglobal_common_cancel,
        negativeListener: DialogInterface.OnClickListener? = null,
    ) {
        // The previous popup is dismissed first, so at most one popup built here is showing at a
        // time.
        popup?.dismiss()

        popup =
            AlertDialog.Builder(this).setMessage(message).setPositiveButton(positiveResId, positiveListener)
                .apply {
                    // A null negativeResId leaves the negative button out, and the positive button
                    // is always added. For example, showPopup("msg", negativeResId = null) shows
                    // only OK.
                    if (negativeResId != null) {
                        setNegativeButton(negativeResId, negativeListener)
                    }
                }.create()
        popup?.show()
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Any Throwable from the platform call is caught, so a rejected orientation request never
        // crashes the activity.
        try {
            super.setRequestedOrientation(requestedOrientation)
        } catch (ignore: Throwable) {
            // failures are deliberately ignored
        }
    }
}
