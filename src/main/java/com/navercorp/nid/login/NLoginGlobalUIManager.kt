package com.navercorp.nid.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.naver.login.core.NidLoginDefine as LoginDefine
import android.content.Intent
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.nhn.android.login.data.LoginType
import com.nhn.android.login.data.NLoginGlobalString

/**
 * The current library's screen starters used by its screens and widgets: web pages (in the
 * in-app browser NidWebBrowserActivity, result under request code 2) and the one-time number screen.
 */
object NLoginGlobalUIManager {

    /**
     * True when simple login may be offered: the library allows it and the account authenticator is
     * verified.
     */
    @JvmStatic
    fun isShowSimpleLogin(context: Context): Boolean =
        LoginDefine.CAN_USE_SIMPLELOGIN && NidAccountManager.isSimpleLoginVerified(context)

    /**
     * True when one of this app's tasks already shows a login screen on top.
     */
    @JvmStatic
    fun isAlreadyRunLoginActivity(context: Context): Boolean = runCatching {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        manager.appTasks.any { task ->
            val top = task.taskInfo?.topActivity?.className
            top != null && (top.endsWith(".NidLoginActivity") || top.endsWith(".NidSimpleLoginActivity") ||
                top.endsWith(".NidLoginInfoActivity"))
        }
    }.getOrDefault(false)

    /**
     * True when the screen was started for a result by one of the ID-selecting screens, which
     * want the chosen ID back.
     */
    @JvmStatic
    fun isCalledFromSelectingIdActivities(context: Context): Boolean {
        val calledFrom = (context as Activity).callingActivity?.className ?: return false
        return calledFrom.endsWith(".OAuthLoginAddSimpleIdActivity") ||
            calledFrom.endsWith(".OAuthLoginSelectSimpleIdActivity") ||
            calledFrom.endsWith(".RegisterOTPAddSimpleIdActivity") ||
            calledFrom.endsWith(".RegisterOTPSelectSimpleIdActivity") ||
            calledFrom.endsWith(".NLoginGlobalDefaultSelectSimpleIdActivity") ||
            calledFrom.endsWith(".NLoginGlobalDefaultAddIdActivity")
    }

    /**
     * The logout confirmation for a simple-login user ([NidLoginManager.startLogoutDialog], which asks
     * about the full ID). The tree does not say what the dialog shows of the effective ID.
     */
    @JvmStatic
    fun startLogoutDialog(context: Context?, id: String?, effectiveId: String?, type: LoginType?, callback: LogoutEventCallback?): Boolean =
        NidLoginManager.startLogoutDialog(context!!, id, type, callback)

    @JvmStatic
    fun startWebviewActivity(context: Context, url: String, needCommonParams: Boolean) {
        startWebviewActivity(context, url, needCommonParams, false, null, null)
    }

    @JvmStatic
    fun startWebviewActivity(
        context: Context, url: String, needCommonParams: Boolean,
        isForLogin: Boolean, id: String?, loginType: LoginType?,
    ) {
        val intent = NidWebBrowserActivity.createIntent(context, url, needCommonParams, isForLogin, id, loginType)
        (context as Activity).startActivityForResult(intent, 2)
        if (LoginDefine.TURN_ON_TRANSITION) {
            context.overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID)
        }
    }

    /**
     * The one-time number needs a signed-in ID; without one a popup offers the login screen
     * (request code 200).
     */
    @JvmStatic
    fun startOtnViewActivity(context: Context) {
        val activity = context as Activity
        if (NidLoginManager.isLoggedIn()) {
            activity.startActivity(Intent(activity, com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity::class.java))
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(NLoginGlobalString.OTN_NEED_SESSION.getLocalizedString(activity))
            .setPositiveButton(NLoginGlobalString.CONFIRM.getLocalizedString(activity)) { _, _ ->
                NidLoginManager.startLoginActivityForResult(activity, 200)
            }
            .show()
    }
}
