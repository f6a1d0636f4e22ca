/*
 * Opens a URL outside the login web view through the constructor's context. handleUrl first tries
 * openIntentUrl, which launches the URL as an Android intent or opens the store page for that
 * intent's package. If that fails, it falls back to openUrl, which fires a view or send-to intent.
 * isAllowedUrl is a separate check that turns away web URLs other than store web URLs.
 */
package app.login.url

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.telephony.TelephonyManager
import android.view.KeyEvent
import com.nhn.android.login.ui.webview.UrlHelper

class ExternalLinkHandler(val context: Context) {

    fun openIntentUrl(url: String): Boolean {
        return try {
            // Intent.parseUri turns an intent: URI into its intent. A URL without that scheme
            // becomes a plain view intent for it, so ordinary links that resolve are opened here
            // too.
            val parseUri = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            parseUri.addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing the explicit component and selector leaves the choice of target to intent
            // filters that accept the browsable category, not to a class named inside the URL.
            parseUri.component = null
            parseUri.selector = null
            if (context.packageManager.resolveActivity(parseUri, 0) != null) {
                context.startActivity(parseUri)
                return true
            }
            // Without a package there is no store page to open, so handleUrl moves on to openUrl.
            if (parseUri.`package` == null) {
                return false
            }
            // No app can handle the intent: open its package in the store instead
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + parseUri.`package`),
                ).also { intent -> intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY) },
            )
            true
        } catch (unused: Throwable) {
            false
        }
    }

    fun openUrl(url: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            if (UrlHelper.isPhoneMessage(url.lowercase())) {
                intent.action = Intent.ACTION_SENDTO
            }
            intent.data = Uri.parse(url)

            context.startActivity(intent)
            true
        } catch (th: Throwable) {
            // Launch failures for URLs that are not phone-related stay unhandled.
            if (!UrlHelper.isPhoneRelatedUrl(url.lowercase())) {
                return false
            }
            val packageManager = context.packageManager
            val hasTelephonyFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The dialog appears only when the device has neither the telephony feature nor a
            // phone type, and in that case the URL counts as handled.
            val hasPhoneType = telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE
            if (hasTelephonyFeature || hasPhoneType) {
                return false
            }
            // The positive button has no listener and only closes the dialog. The key listener
            // consumes the search key and leaves other keys to default handling.
            AlertDialog.Builder(context)
                .setTitle("3G 미 지원 알림")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage("3G가 지원되지 않는 기기 입니다.통화나 메시지와 같은 기능은 이용할 수 없습니다.")
                .setPositiveButton("확인", null as DialogInterface.OnClickListener?)
                .setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_SEARCH }.show()
            true
        }
    }

    fun isAllowedUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        // Null is refused. Web URLs are refused unless UrlHelper marks them as store web pages.
        // Every other URL is allowed.
        if (UrlHelper.isWeb(url.lowercase()) && !UrlHelper.isMarketWeb(url.lowercase())) {
            return false
        }
        return true
    }

    fun handleUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        if (openIntentUrl(url)) {
            return true
        }
        if (openUrl(url)) {
            return true
        }
        return false
    }
}
