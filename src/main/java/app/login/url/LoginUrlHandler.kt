/*
 * Recognizes the URLs that the login web pages navigate to and acts on some of them. Most methods
 * are null-tolerant predicates that compare a URL with fixed scheme, host and path strings, either
 * by case-insensitive equality or by prefix. getLoginUrlType reduces a URL to a code from 0 to 3.
 * processUrl dispatches on that code to finish the current activity, reopen the login screen or
 * log out, and every launch uses the constructor's context.
 */
package app.login.url

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import java.util.Locale
import java.util.regex.Pattern

class LoginUrlHandler(val context: Context) {
    fun isRegistrationView(url: String?): Boolean {
        if (url == null) {
            return false
        }
        return try {
            val uri = Uri.parse(url)
            if (uri.host == null || uri.query == null) {
                false
            } else {
                "getRegistrationView" == uri.getQueryParameter("m")
            }
        } catch (th: Throwable) {
            false
        }
    }

    fun isNidLoginUrl(str: String?): Boolean {
        return ((str != null && Pattern.matches(
            "https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?",
            str
        ))
                || (str != null && Pattern.matches(
            "https?://([^/]*\\.)?nid.naver.com/naver.oauth(\\?.*)?",
            str
        )))
    }

    fun isLoginFinishUrl(str: String?): Boolean {
        if (str == null) {
            return false
        }
        return str.equals("http://nid.naver.com/com.nhn.login_global/inweb/finish", true)
                || str.equals("https://nid.naver.com/com.nhn.login_global/inweb/finish", true)
                || str.lowercase(Locale.ROOT).startsWith("http://m.naver.com", true)
                || str.lowercase(Locale.ROOT).startsWith("https://m.naver.com", true)
                || str.lowercase(Locale.ROOT).startsWith("http://www.naver.com", true)
                || str.lowercase(Locale.ROOT).startsWith("https://www.naver.com", true)
                || str.lowercase(Locale.ROOT).startsWith("https://nid.naver.com/nidlogin.login?", true)
                || str.lowercase(Locale.ROOT).startsWith(
            "https://nid.naver.com/nidlogin.login?" + "http://m.naver.com",
            true
        )
                || str.lowercase(Locale.ROOT).startsWith(
            "https://nid.naver.com/nidlogin.login?" + "http%3a%2f%2fm.naver.com",
            true
        )
                || str.lowercase(Locale.ROOT).startsWith(
            "https://nid.naver.com/nidlogin.login?svctype=262144&locale=en_us" + "&url=" + "https%3a%2f%2fm.naver.com",
            true
        )
                || str.lowercase(Locale.ROOT).startsWith(
            "https://nid.naver.com/nidlogin.login?svctype=262144&locale=en_us",
            true
        )
    }

    fun getLoginUrlType(str: String?): Int {
        if (str == null) {
            return 0
        }
        // Matching uses contains, so either scheme works, and the login check runs before the
        // logout check. The prefix for code 2 is case-sensitive:
        // "...nidlogin.login?mode=number&svctype=262144&locale=en_US&x=1" gives 2, while
        // locale=ko_KR gives 1.
        if (str.contains("://nid.naver.com/nidlogin.login")) {
            if (str.startsWith("https://nid.naver.com/nidlogin.login?mode=number&svctype=262144&locale=en_US")) {
                return 2
            }
            return 1
        } else if (str.contains("://nid.naver.com/nidlogin.remote")) {
            return 2
        } else {
            if (str.contains("://nid.naver.com/nidlogin.logout")) {
                return 3
            }
            return 0
        }
    }

    fun isIdpJoinCompleteUrl(str: String?): Boolean {
        return str != null && str.startsWith("https://nid.naver.com/user2/IDPJoin?m=viewComplete")
    }

    fun isLoginConfirmUrl(str: String?): Boolean {
        if (str == null) {
            return false
        }
        return str.startsWith("http://nid.naver.com/com.nhn.login_global/inweb/confirm") || str.startsWith(
            "https://nid.naver.com/com.nhn.login_global/inweb/confirm"
        )
    }

    fun isJoinRequestUpdateUrl(str: String?): Boolean {
        if (str == null) {
            return false
        }
        // Case-insensitive equality leaves no room for a query or a trailing slash. The same holds
        // for the join-success and user-update checks below.
        return "http://nid.naver.com/com.nhn.login_global/inweb/join.requestupdate".equals(
            str, true
        ) || "https://nid.naver.com/com.nhn.login_global/inweb/join.requestupdate".equals(
            str, true
        )
    }

    fun isJoinSuccessUrl(str: String?): Boolean {
        if (str == null) {
            return false
        }
        return "http://nid.naver.com/com.nhn.login_global/inweb/join.success".equals(
            str, true
        ) || "https://nid.naver.com/com.nhn.login_global/inweb/join.success".equals(
            str, true
        )
    }

    fun isUserUpdateFailUrl(str: String?): Boolean {
        if (str == null) {
            return false
        }
        return "http://nid.naver.com/com.nhn.login_global/inweb/user_update.fail".equals(
            str, true
        ) || "https://nid.naver.com/com.nhn.login_global/inweb/user_update.fail".equals(
            str, true
        )
    }

    fun isUserUpdateSuccessUrl(str: String?): Boolean {
        if (str == null) {
            return false
        }
        return "http://nid.naver.com/com.nhn.login_global/inweb/user_update.success".equals(
            str, true
        ) || "https://nid.naver.com/com.nhn.login_global/inweb/user_update.success".equals(
            str, true
        )
    }

    fun isSoundCaptchaWavUrl(str: String?): Boolean {
        if (str == null) {
            return false
        }
        return (str.startsWith("http://soundcaptcha.naver.com/") || str.startsWith(
            "https://soundcaptcha.naver.com/"
        )) && str.endsWith("wav")
    }

    @Deprecated("This method was deprecated.", ReplaceWith("processExtensionUrl(url)"))
    fun handleUrlWithContext(context2: Context, str: String?): Boolean {
        // The passed context is ignored; the constructor's context does the launching.
        return handleMailOrTelUrl(str)
    }

    fun handleMailOrTelUrl(str: String?): Boolean {
        if (str == null) {
            return false
        }
        // Prefixes are case-sensitive. mailto: opens a send-to intent, and tel: opens the dialer
        // with the number instead of placing a call. Anything else returns false without
        // launching.
        if (str.startsWith("mailto:")) {
            context.startActivity(
                Intent(
                    "android.intent.action.SENDTO",
                    Uri.parse(str)
                )
            )
            return true
        } else if (!str.startsWith("tel:")) {
            return false
        } else {
            context.startActivity(
                Intent(
                    "android.intent.action.DIAL",
                    Uri.parse(str)
                )
            )
            return true
        }
    }

    @Deprecated(
        "This method was deprecated.",
        ReplaceWith("processUrl(isForWebLogin, url, callback)")
    )
    fun processUrlWithView(
        isForWebLogin: Boolean,
        view: View,
        url: String?,
        callback: LogoutEventCallback?
    ): Boolean {
        // The view argument is not used.
        return processUrl(isForWebLogin, url, callback)
    }

    fun processUrl(
        isForWebLogin: Boolean,
        url: String?,
        callback: LogoutEventCallback?
    ): Boolean {
        // str receives the calling activity's class name. It stays empty when there is no caller,
        // so no suffix matches and the login screen is started.
        var str = ""
        if (isForWebLogin) {
            return false
        }
        when (getLoginUrlType(url)) {
            0 -> return false
            1 -> {
                try {
                    // callingActivity is non-null only when this activity was started for a
                    // result. A context that is not an Activity throws here, and the exception is
                    // swallowed.
                    val callingActivity = (context as Activity).callingActivity
                    if (callingActivity != null) {
                        val className = callingActivity.className
                        if (className != null) {
                            str = className
                        }
                    }
                } catch (ignored: Exception) {
                }
                // When the caller is one of the listed login activities, finishing this one
                // returns control to it. Otherwise the login screen is opened with the URL.
                if (str.endsWith("OAuthLoginAddSimpleIdActivity") || str.endsWith("NidLoginActivity") || str.endsWith(
                        "NidSimpleLoginActivity"
                    ) || str.endsWith("NidSimpleIdAddActivity") || str.endsWith(
                        "NLoginGlobalSimpleIdManagingActivity"
                    )
                ) {
                    run { (context as Activity).finish() }
                } else {
                    NidLoginManager.startLoginActivityFullSpec(
                        context,
                        0,
                        -1,
                        true,
                        true,
                        true,
                        false,
                        url,
                        url
                    )
                }
                return true
            }
            2 -> {
                // Code 2 shows a not-supported notice and then opens the login screen, passing
                // false as the fourth argument where code 1 passes true.
                NidAppContext.toast(R.string.nloginglobal_signin_not_support_otn)
                NidLoginManager.startLoginActivityFullSpec(
                    context,
                    0,
                    -1,
                    false,
                    true,
                    true,
                    false,
                    url,
                    url
                )
                return true
            }
            3 -> {
                // Code 3 logs out without blocking and reports to callback, which may be null.
                NidLoginManager.nonBlockingLogout(context, true, callback)
                return true
            }
            else -> return false
        }
    }

    companion object {
        /**
         * Same address as FINISH_URL, with the colon and slashes percent-encoded.
         */
        const val ENCODED_FINISH_URL = "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish"
        const val FINISH_URL = "http://nid.naver.com/com.nhn.login_global/inweb/finish"
    }
}
