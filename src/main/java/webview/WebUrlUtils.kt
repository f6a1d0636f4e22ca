/*
 * Offers static URL classification checks and helpers for a missing WebView, including a blocking
 * dialog that can send the user to the store page of the WebView package. Host checks parse with
 * java.net.URL and return false for null or malformed input. Query checks use android.net.Uri
 * instead.
 */
package webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.webkit.WebViewCompat
import java.net.MalformedURLException
import java.net.URL

object WebUrlUtils {
    @JvmStatic
    fun showWebViewError(context: Context, callback: UpdateCallback) {
        // The dialog is not cancelable, so only a button closes it. Confirm opens the install page
        // and then calls onConfirm; cancel only calls onCancel.
        val builder = AlertDialog.Builder(context)
                .setTitle("WebView앱 동작 불가 안내")
                .setMessage("Android 기본앱이 정상 동작하지 않아 앱을 실행할 수 없습니다. 앱 설치 후 재시도 해주세요.")
                .setCancelable(false)
                .setPositiveButton("확인", { dialogInterface: DialogInterface?, i: Int -> confirmUpdate(context, callback, dialogInterface, i) })
                .setNegativeButton("취소", { dialogInterface: DialogInterface?, i: Int -> onCancelUpdate(callback, dialogInterface, i) })
        builder.create().show()
    }

    private fun confirmUpdate(context: Context, callback: UpdateCallback, dialogInterface: DialogInterface?, i: Int) {
        openWebViewInstallPage(context)
        callback.onConfirm()
    }

    private fun onCancelUpdate(callback: UpdateCallback, dialogInterface: DialogInterface?, i: Int) {
        callback.onCancel()
    }

    @JvmStatic
    fun openWebViewInstallPage(context: Context) {
        // This is a market link for the system WebView package. NEW_TASK lets a non-Activity
        // context start it. When no app handles the link the exception is swallowed, so
        // confirmUpdate still reports onConfirm.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.webview"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    @JvmStatic
    fun hasWebView(context: Context): Boolean {
        // WebViewCompat returns null when no WebView provider package is available.
        return WebViewCompat.getCurrentWebViewPackage(context) != null
    }

    fun isRealNameVerified(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val uri = Uri.parse(url)
        // A missing parameter gives null, which compares false. The match ignores case, so
        // realname=y also passes.
        return uri.getQueryParameter("realname").equals("Y", ignoreCase = true)
    }

    @JvmStatic
    fun isEkycUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val targetURI: URL
        try {
            targetURI = URL(url)
        } catch (e: MalformedURLException) {
            return false
        }
        // The endsWith test already implies contains, so a host passes when it equals the suffix
        // or ends with it, as any subdomain does.
        return targetURI.host.contains("ekyc.naver.com") && targetURI.host.endsWith("ekyc.naver.com")
    }

    @JvmStatic
    fun isDidcardUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val targetURI: URL
        try {
            targetURI = URL(url)
        } catch (e: MalformedURLException) {
            return false
        }
        return targetURI.host.contains("didcard.naver.com") && targetURI.host.endsWith("didcard.naver.com")
    }

    @JvmStatic
    fun isDidcardHomeUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val didcardUri: URL
        try {
            didcardUri = URL(url)
        } catch (e: MalformedURLException) {
            return false
        }
        if (isDidcardUrl(url)) {
            // Both the suffix host and a path prefix are required, so /home and /home/x pass, as
            // does /homepage.
            if (didcardUri.path.startsWith("/home")) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isFriendsUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val targetURI: URL
        try {
            targetURI = URL(url)
        } catch (e: MalformedURLException) {
            return false
        }
        return targetURI.host.contains("friends.naver.com") && targetURI.host.endsWith("friends.naver.com")
    }

    @JvmStatic
    fun isPayUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val targetURI: URL
        try {
            targetURI = URL(url)
        } catch (e: MalformedURLException) {
            return false
        }
        return targetURI.host.contains("pay.naver.com") && targetURI.host.endsWith("pay.naver.com")
    }

    @JvmStatic
    fun isModalUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        // The comparison is exact and case-sensitive. A URL without a type parameter gives null
        // and returns false.
        return (Uri.parse(url).getQueryParameter("type") == "modal")
    }

    @JvmStatic
    fun isServiceDomain(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val targetURI: URL
        try {
            targetURI = URL(url)
        } catch (e: MalformedURLException) {
            return false
        }
        // The suffix starts with a dot, so subdomains pass while the bare domain itself fails.
        return targetURI.host.contains(".naver.com") && targetURI.host.endsWith(".naver.com")
    }

    @JvmStatic
    fun isNonEmptyServiceUrl(url: String?): Boolean {
        // Null and empty text are rejected before the domain parse.
        return url != null && url.length != 0 && isServiceDomain(url)
    }

    @JvmStatic
    fun isNidUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val targetURI: URL
        try {
            targetURI = URL(url)
        } catch (e: MalformedURLException) {
            return false
        }
        // Uses the same suffix rule as the other host checks.
        return targetURI.host.contains("nid.naver.com") && targetURI.host.endsWith("nid.naver.com")
    }
}
