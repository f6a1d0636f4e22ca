/*
 * Gathers notification and settings helpers used by activities. These check the notification
 * permission, open the system notification settings, read boolean preferences and forward values
 * to AceSender. They also compute days since the earliest agreement time, show date-formatted
 * messages as an in-layout toast, and write the native-language cookie for the dictionary host.
 * Most methods log and swallow exceptions rather than throwing.
 */
package app.dictionary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager

import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.WebViewHelper
import com.nhn.android.naverdic.notification.NotificationPreferences

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

import timber.log.Timber

import androidx.core.app.NotificationManagerCompat

object NotificationHelper {
    const val REQUEST_CODE_NOTIFICATION_SETTINGS = 1590

    fun isNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context.applicationContext).areNotificationsEnabled()
    }

    fun getPreferenceBoolean(context: Context, name: String?): Boolean {
        val prefs = context.getSharedPreferences("naverdicapp", Context.MODE_PRIVATE)
        // A key that has never been stored reads as true.
        return prefs.getBoolean(name, true)
    }

    fun isSmobile(): Boolean {
        // This compares market, not phase, against the SMOBILE_PHASE value.
        return AppEnvironment.market == AppEnvironment.SMOBILE_PHASE
    }

    /**
     * JSONArray에서 일치하는 문자열의 index 를 반환하는 함수
     */
    fun indexOfJsonString(str: String, strArray: JSONArray): Int {
        val arraySize = strArray.length()
        for (i in 0 until arraySize) {
            try {
                // Returns the first matching index, or -1. Any element whose read throws
                // JSONException is logged and skipped.
                if (str == strArray.getString(i)) return i
            } catch (e: JSONException) {
                Timber.d(e.stackTraceToString())
            }
        }
        return -1
    }

    /**
     * 앱 설정 화면으로 이동시킴.
     */
    fun openNotificationSettings(activity: Activity) {
        try {
            val intent = Intent()
            // On Android 8.0 and later, this opens the app's notification settings by package
            // extra; older versions open the app details page through a package: URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.applicationContext.packageName)
            } else {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.parse("package:" + activity.applicationContext.packageName)
            }
            // The caller's onActivityResult recognizes the return from settings by request code
            // 1590; if no activity handles the intent, the exception is only logged.
            activity.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_SETTINGS)
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
        }
    }

    /**
     * 로그전송해줌.
     */
    fun showToast(text: String?) {
        if (text != null) {
            // Despite the name, nothing is displayed: non-null text is sent as a log through
            // AceSender.
            AceSender.sendLog(text)
        }
    }

    /**
     * value가 있을 때만 AceSender로 넘김.
     */
    fun storeValue(what: String?, value: String?) {
        if (value != null) {
            // The value is passed first, and a null what becomes an empty string.
            AceSender.sendClick(value, what.orEmpty())
        }
    }

    val daysSinceStart: Long
        /**
         * 기준 시각부터 경과한 일 수를 계산함.
         */
        get() {
            val baseTime = NotificationPreferences.getEarliestAgreeTime()
            val currentMillis = System.currentTimeMillis()
            // Integer division truncates, so 36 hours gives 1; the divisor is 86,400,000 ms.
            return (currentMillis - baseTime) / (1000 * 60 * 60 * 24)
        }

    /**
     * 날짜를 넣은 메시지를 토스트로 표시하기.
     */
    fun showDateMessage(activity: Activity, calendar: Calendar, messageId: Int) {
        try {
            val year = calendar[Calendar.YEAR]
            // Calendar.MONTH counts from zero, so January becomes 1.
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DAY_OF_MONTH]
            val lang: String = activity.resources.getString(R.string.current_lang_code)
            // English passes a single formatted date string to the message, while other languages
            // pass year, month and day as three numbers. The resource's format specifiers must fit
            // the chosen form; otherwise the exception is caught and nothing is shown.
            val formattedDate = if ("en" == lang) {
                val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
                val date: String = dateFormat.format(calendar.time)
                String.format(activity.getString(messageId), date)
            } else {
                String.format(activity.getString(messageId), year, month, day)
            }
            val rootView = activity.findViewById<View>(android.R.id.content)
            BaseUtil.showToast(rootView as ViewGroup, formattedDate)
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
        }
    }

    /**
     * 모국어 목록을 '|'로 이어 쿠키에 설정해 주는 용도
     */
    fun setNativeLanguageCookie(nativeLangArray: JSONArray) {
        val DICT_HOST = "dict.portal.example"
        val arraySize = nativeLangArray.length()
        if (arraySize >= 1) {
            val sb = StringBuilder() // 문자열을 더할 때 사용할 객체입니다.
            for (i in 0 until arraySize) {
                try {
                    sb.append(nativeLangArray.get(i))
                    sb.append("|")
                } catch (e: JSONException) {
                    Timber.d(e.stackTraceToString())
                }
            }
            // Trims the trailing separator, so ["ko","en"] becomes "ko|en"; elements that throw
            // are skipped, and if every element is skipped no cookie is set.
            if (sb.isNotEmpty() && sb.lastIndexOf("|") == sb.length - 1) sb.deleteCharAt(sb.length - 1)
            if (sb.isNotEmpty()) { // 빈문자열이 아니면
                val cookieManager: CookieManager? = WebViewHelper.getCookieManager()
                // 약 30년 뒤 만료
                val date = Date()
                // 946,080,000,000 ms is 30 × 365 days.
                date.time = date.time + 946080000000L
                val maxAge: String = date.toGMTString()
                val cookie = """NAVER_DICT_APP_NATIVE_LANG=$sb; path=/; expires=$maxAge; domain=.$DICT_HOST"""
                cookieManager?.setCookie(DICT_HOST, cookie)
                cookieManager?.flush() // cookie를 기기에 저장함.
            }
        }
    }
}
