/*
 * Gathers app-wide helpers: URL and locale checks, display and keyboard calls, stream, file and
 * clipboard I/O, image saving and sharing, PCM sample math, hashing and an in-layout toast. Speech
 * URLs start at getTtsUrl, which initializes MACManager and picks getClovaTtsUrl or
 * getTtsExtendUrl by speaker. getTtsExtendUrl asks buildSignedUrl for a six-digit code that mixes
 * server time and text through hashTo6Digits. Logging goes from sendNdsAsWeb, which builds a query
 * string, to sendNdsLog on an IO coroutine. As an object, its mutable fields are shared by all
 * callers: the last key and time for isDuplicateCall, and the one pending hide for showToast.
 */
package com.nhn.android.naverdic.baselibrary.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.core.content.FileProvider
import androidx.core.content.getSystemService
import androidx.loader.content.CursorLoader

import com.bumptech.glide.Glide
import com.naver.login.core.cookie.NidCookieManager
import com.nhn.android.naverdic.baselibrary.R
import com.nhn.android.naverdic.baselibrary.databinding.CustomToastBinding

import logging.AppLog
import com.naver.api.security.client.MACManager
import com.naver.api.util.Type

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.regex.Pattern

import kotlin.math.log10

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

object BaseUtil {
    /**
     * Both patterns are matched against the whole URL by Pattern.matches. Any http or https URL on
     * that host or a subdomain of it passes, with or without a query string, while extra path
     * segments after the login or logout path make it fail.
     */
    private val loginUrlPattern = "https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?"
    private val logoutUrlPattern = "https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?"

    /**
     * saveImageToGallery and saveShareImage strip this from the front of image data before Base64
     * decoding, so callers may pass either a data URL or bare Base64.
     */
    private const val base64ImagePrefix = "data:image/png;base64,"
    private const val imageQuality = 85
    private const val appName = "naverdicapp"
    private const val appCode = "naverdicapp"
    /**
     * The values below are fixed query parameters joined by getTtsExtendUrl. apisPathVoiceService
     * is also passed to buildSignedUrl as its directory part.
     */
    private const val apisPathVoiceApiVersion = "tts_extend"
    private const val apisPathVoiceModelType = "1"
    private const val apisPathVoiceService = appName
    private const val apisPathVoiceServiceOption = ""
    private const val apisPathVoiceUser = "dict"
    private const val apisPathVoiceTextFormat = "plain"
    private const val apisPathVoiceTextEncoding = "utf8"
    private const val apisPathVoiceSpeed = "0"
    private const val apisPathVoicePitch = "0"
    private const val apisPathVoiceSpeechFormat = "wav"
    private const val apisPathVoiceQuality = "high"
    private const val apisPathVoiceMethod = "stream"
    private const val googleServicesPackage = "com.google.android.gsf"

    /**
     * Path and query for the POST in getClovaTtsUrl, whose reply carries the id used to build the
     * playback URL.
     */
    private const val apisClovaMakePath = "naverdicapp/clova-voice/tts/makeId"
    private const val apisClovaMakeParams = "?sync=true"

    /**
     * Shared by every caller of isDuplicateCall regardless of key. 0 means no call has been
     * recorded yet, so the first call is never reported as a duplicate.
     */
    private var lastCallMillis: Long = 0
    private var lastKey: Int = -1
    /**
     * Holds the hide task that showToast has posted and that has not run yet, so a later toast can
     * cancel it. hideToastByTag clears it when it runs.
     */
    private var pendingToastHide: java.lang.Runnable? = null

    /**
     * Both values are in milliseconds: the vibration on each showToast call, and how long the
     * toast stays visible after the latest call.
     */
    private const val vibrateDurationMs = 300L
    private const val toastDurationMs = 3000L

    /**
     * A speaker in this list makes getTtsUrl use getClovaTtsUrl; any other name goes to
     * getTtsExtendUrl. Matching is exact and case sensitive.
     */
    private val speakers =
        arrayOf(
            "hana",
            "kyuri",
            "mijin",
            "dinna",
            "jinho",
            "clara",
            "matt",
            "yuri",
            "shinji",
            "meimei",
            "liangliang",
            "jose",
            "carmen",
        )

    /**
     * Reports whether this call repeats the last accepted key within delay milliseconds. A
     * duplicate does not refresh the stored time, so the window runs from the last accepted call.
     * Example with key 5 and delay 500: calls at 1000, 1300 and 1600 ms give false, true, false,
     * because 1600 − 1000 = 600 is not below 500. A different key always returns false and becomes
     * the new stored key.
     */
    fun isDuplicateCall(
        key: Int,
        delay: Long,
    ): Boolean {
        val now = System.currentTimeMillis()
        val last = lastCallMillis
        if (lastKey == key && last > 0 && now - last < delay) {
            return true
        }
        lastCallMillis = now
        lastKey = key
        return false
    }

    fun isLoginUrl(url: String?): Boolean {
        return Pattern.matches(loginUrlPattern, url)
    }

    fun isLogoutUrl(url: String?): Boolean {
        return Pattern.matches(logoutUrlPattern, url)
    }

    /**
     * True at API level 11 and above, which sends clearImageCache down the Glide branch.
     */
    @SuppressLint("ObsoleteSdkInt")
    fun isSupportedSdk(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
    }

    fun isFeatureEnabled(): Boolean {
        return true
    }

    fun isAndroid13OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    /**
     * Besides null and "", it also rejects the four-letter text "null", as produced when a null
     * value is turned into a string. "NULL" or " null" still pass.
     */
    fun isValidString(str: String?): Boolean {
        return !(str.isNullOrEmpty() || str == "null")
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, so it runs on a new thread and this
     * method returns before the cache is cleared. The other branch deletes a cache directory
     * synchronously and ignores the result.
     */
    fun clearImageCache(context: Context) {
        if (isSupportedSdk()) {
            Thread { clearImageMemory(context) }.start()
        } else {
            clearPicassoCache(context)
        }
    }

    fun clearImageMemory(context: Context) {
        Glide.get(context).clearDiskCache()
    }

    /**
     * Pixel width of the default display for its current rotation, so the value swaps with the
     * height when the device turns.
     */
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()

        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    /**
     * The country is added only for Chinese: zh with TW gives "zh_tw", while ko with KR gives just
     * "ko". The result is lowercased with the default locale.
     */
    fun getLanguageTag(): String {
        var language = Locale.getDefault().language

        if (language == Locale.CHINESE.language && TextUtils.isEmpty(Locale.getDefault().country).not()) {
            language += "_${Locale.getDefault().country}"
        }

        return language.lowercase(Locale.getDefault())
    }

    /**
     * Example: an Indonesian locale reports "in" from Locale.getLanguage, and this returns "id".
     * All other codes pass through lowercased.
     */
    fun getNormalizedLanguage(): String {
        // Map legacy ISO 639 codes to their current forms
        return when (Locale.getDefault().language.lowercase(Locale.getDefault())) {
            "in" -> "id"
            "iw" -> "he"
            "ji" -> "yi"
            else -> Locale.getDefault().language.lowercase(Locale.getDefault())
        }
    }

    /**
     * Asks for one running task and returns the package of its top activity. No task, no top
     * activity, or any exception (which is logged) gives null.
     */
    fun getTopPackageName(context: Context): String? {
        return try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            val taskInfo = activityManager.getRunningTasks(1)
            taskInfo?.getOrNull(0)?.topActivity?.packageName
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
            null
        }
    }

    /**
     * Builds a new Typeface from the app assets on each call. createFromAsset throws if the font
     * file is not packaged.
     */
    fun loadHangulTypeface(context: Context): Typeface {
        return Typeface.createFromAsset(context.assets, "font/web_font_yet_hangul.ttf")
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view in the window
     * holds focus.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    /**
     * Reads line by line and appends '\n' after each line, so line endings become '\n' and a
     * trailing one is always added: "a\r\nb" gives "a\nb\n". An IOException mid-read is logged and
     * the text read so far is returned. The reader, and with it the stream, is closed in finally.
     */
    fun readStreamToString(stream: InputStream?): String {
        val readString = BufferedReader(InputStreamReader(stream))
        val stringBuilder = StringBuilder()

        try {
            while (true) {
                val s = readString.readLine() ?: break
                stringBuilder.append(s)
                stringBuilder.append('\n')
            }
        } catch (e: java.io.IOException) {
            AppLog.d(e.stackTraceToString())
        } finally {
            try {
                readString.close()
            } catch (e: java.io.IOException) {
                AppLog.d(e.stackTraceToString())
            }
        }

        return stringBuilder.toString()
    }

    /**
     * Reads the application's configuration rather than an activity's. It tests only the night
     * bits of uiMode and is true when they equal UI_MODE_NIGHT_YES.
     */
    fun isDarkMode(context: Context): Boolean {
        val config = context.applicationContext.resources.configuration
        return ((config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
    }

    /**
     * context and imageView must be non-null, or the !! throws. The placeholder resource shows
     * until Glide delivers the image, and Glide ties the request to the context's lifecycle.
     */
    fun loadImage(
        context: Context?,
        url: String?,
        placeHolder: Int,
        imageView: ImageView?,
    ) {
        Glide.with(context!!)
            .load(url)
            .placeholder(placeHolder)
            .into(imageView!!)
    }

    /**
     * Locks the activity to the orientation it shows now. The first branch covers devices whose
     * natural orientation is landscape, where rotation 0 or 180 comes with a landscape
     * configuration, and maps each rotation to match. Otherwise the natural orientation is taken
     * as portrait. Example: a phone at ROTATION_90 with a landscape configuration takes the else
     * branch and gets SCREEN_ORIENTATION_LANDSCAPE.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun updateOrientation(activity: Activity) {
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val config = activity.resources.configuration
        val rotation = wm.defaultDisplay.rotation

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
            || config.orientation == Configuration.ORIENTATION_PORTRAIT && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
        ) {
            when (rotation) {
                Surface.ROTATION_0 -> {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }

                Surface.ROTATION_90 -> {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                }

                Surface.ROTATION_180 -> {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }

                Surface.ROTATION_270 -> {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        } else {
            when (rotation) {
                Surface.ROTATION_0 -> {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }

                Surface.ROTATION_90 -> {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }

                Surface.ROTATION_180 -> {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                }

                Surface.ROTATION_270 -> {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
            }
        }
    }

    /**
     * Returns a six-digit code built from the key, the directory and the current time rounded down
     * to a 30-minute step. The time comes from the server as whole seconds. If the request or the
     * parsing throws, including a network call made on the main thread, the device clock is used
     * instead.
     */
    fun buildSignedUrl(
        directory: String?,
        key: String?,
    ): String {
        var curr = System.currentTimeMillis()

        try {
            val url = "${ServerConfig.apisBaseUrl}/$appCode/naverdicappapi/sys-time"

            MACManager.initialize(Type.KEY, BaseLibJni.getHmacToken())
            val encryptUrl = MACManager.getEncryptUrl(url)
            val connection: HttpURLConnection = URL(encryptUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = 3000
            connection.readTimeout = 3000
            val stringBuilder = readStreamToString(connection.inputStream)

            // The response body is expected to be seconds with only line breaks around them.
            // toLong throws on anything else, leaving curr at the device time in milliseconds.
            curr = stringBuilder.replace("[\n\r]".toRegex(), "").toLong()
            curr *= 1000
        } catch (e: java.lang.Exception) {
            AppLog.d(e.stackTraceToString())
        }

        // Rounds down to a multiple of 1,800,000 ms, then converts to seconds. Example: curr =
        // 5,401,000,000 ms leaves a remainder of 1,000,000, floors to 5,400,000,000 and gives time
        // "5400000".
        val time =
            ((curr - (curr % (30 * 60 * 1000))) / 1000).toString()
        // The time string is split at characters 3 and 6 and interleaved with the inputs. For time
        // "5400000", directory "d" and key "k", the hashed text is "540d000k0". substring needs at
        // least six characters here.
        val signKey = time.substring(0, 3) + directory
        val requestKey = signKey + time.substring(3, 6)
        val totalKey = requestKey + key + time.substring(6)
        return hashTo6Digits(totalKey)
    }

    /**
     * Unlike readStreamToString, it joins lines with no separator, so "a\nb" reads back as "ab". A
     * missing file or a read error is logged, and the text read so far, possibly "", is returned.
     */
    fun readFileToString(file: File?): String {
        val stringBuilder = StringBuilder()
        var reader: BufferedReader? = null

        return try {
            reader = BufferedReader(InputStreamReader(FileInputStream(file)))
            while (true) {
                val s = reader.readLine() ?: break
                stringBuilder.append(s)
            }
            stringBuilder.toString()
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
            stringBuilder.toString()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                AppLog.d(e.stackTraceToString())
            }
        }
    }

    @JvmOverloads
    fun getTtsUrl(
        ttsText: String,
        speaker: String,
        volume: String = "0",
    ): String? {
        return try {
            // MACManager is initialized here first; both builders, and buildSignedUrl, then call
            // MACManager.getEncryptUrl.
            MACManager.initialize(Type.KEY, BaseLibJni.getHmacToken())

            var url = ""
            var isExist = false
            for (name: String in speakers) {
                if (name == speaker) {
                    isExist = true
                    break
                }
            }
            if (isExist.not()) {
                url = getTtsExtendUrl(ttsText, speaker, volume)
            } else {
                url = getClovaTtsUrl(ttsText, speaker, volume)
            }
            url
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
            null
        }
    }

    /**
     * Works in two steps. First it sends a blocking form POST with the text, speaker and volume,
     * whose JSON reply must carry an "id". Then it builds the URL for that id and passes it
     * through getEncryptUrl. A reply that is not JSON or lacks "id" makes JSONObject or getString
     * throw, and getTtsUrl turns that into null.
     */
    @VisibleForTesting
    fun getClovaTtsUrl(
        ttsText: String,
        ttsSpeaker: String,
        volume: String,
    ): String {
        val requestUrl =
            "${ServerConfig.apisBaseUrl}/$apisClovaMakePath$apisClovaMakeParams"
        val makeUrl = MACManager.getEncryptUrl(requestUrl)

        val paramsMap = hashMapOf(
            "text" to ttsText,
            "speaker" to ttsSpeaker,
            "volume" to volume,
        )
        val makeResponse = RequestUtil.postUrlEncoded(makeUrl!!, paramsMap)
        val makeJsonObject = JSONObject(makeResponse)
        val clovaId = makeJsonObject.getString("id")

        val url = "naverdicapp/clova-voice/tts/$clovaId"
        val requestUrc = "${ServerConfig.apisBaseUrl}/$url"
        return MACManager.getEncryptUrl(requestUrc)
    }

    /**
     * Builds a URL from the fixed query values, the speaker and the volume, then fills the two %s
     * slots with the code from buildSignedUrl and the URL-encoded text. The code is computed from
     * the raw ttsText, not the encoded one. Because the path is a format string, none of its fixed
     * parts may contain '%'. The method blocks on buildSignedUrl's request.
     */
    @VisibleForTesting
    fun getTtsExtendUrl(
        ttsText: String,
        speaker: String,
        volume: String,
    ): String {
        val apisPath =
            ServerConfig.apisBaseUrl + "/" + appName +
                "/tts/" +
                apisPathVoiceApiVersion + "?" + "type=" +
                apisPathVoiceModelType + "&" + "service=" +
                apisPathVoiceService + "&" +
                "option=" + apisPathVoiceServiceOption +
                "&" + "speaker=" + speaker +
                "&" + "user=" + apisPathVoiceUser +
                "&" + "text_fmt=" +
                apisPathVoiceTextFormat + "&" + "text_enc=" +
                apisPathVoiceTextEncoding + "&" + "volume=" +
                volume + "&" + "speed=" +
                apisPathVoiceSpeed +
                "&" + "pitch=" + apisPathVoicePitch +
                "&" + "speech_fmt=" + apisPathVoiceSpeechFormat +
                "&" + "quality=" + apisPathVoiceQuality + "&" +
                "speak_method=" + apisPathVoiceMethod + "&" +
                "effect=" + "&" + "bgm=&" + "vcode=%s&text=%s"
        val encodedText = URLEncoder.encode(ttsText, "UTF-8")
        val vcode = buildSignedUrl(apisPathVoiceService, ttsText)
        val requestUrl =
            String.format(Locale.ENGLISH, apisPath, vcode, encodedText)

        return MACManager.getEncryptUrl(requestUrl)
    }

    /**
     * Reads little-endian 16-bit samples: the byte pair 0x34, 0x12 gives 0x1234. An odd final byte
     * is dropped, because the size is halved by integer division. Java callers see it as
     * byte2short.
     */
    @JvmStatic
    @JvmName("byte2short")
    fun bytesToShorts(bytes: ByteArray): ShortArray {
        val shorts = ShortArray(bytes.size / 2)

        for (i in shorts.indices) {
            shorts[i] =
                ((bytes[i * 2].toInt() and 0xFF) or
                    ((bytes[i * 2 + 1].toInt() and 0xFF) shl 8)).toShort()
        }
        return shorts
    }

    /**
     * Inverse of bytesToShorts, writing the low byte first. shr 8 on the sign-extended value,
     * followed by toByte, keeps the high byte: -2 (0xFFFE) becomes 0xFE, 0xFF.
     */
    fun shortsToBytes(shorts: ShortArray): ByteArray {
        val bytes = ByteArray(shorts.size * 2)

        for (i in shorts.indices) {
            bytes[i * 2] = (shorts[i].toInt() and 0xFF).toByte()
            bytes[i * 2 + 1] = (shorts[i].toInt() shr 8).toByte()
        }
        return bytes
    }

    /**
     * Returns the mean square of the samples in decibels, 10·log10(sum of squares / count).
     * Example: every sample at 100 gives power 10,000 and 40.0. All zeros give negative infinity,
     * and an empty array gives NaN (0/0). Each square is at most 32768², which fits in an Int
     * before it is widened to Long.
     */
    @JvmStatic
    @JvmName("calculateDecibelValue")
    fun computeDecibel(audioData: ShortArray): Double {
        var sum: Long = 0
        val size = audioData.size

        for (element in audioData) {
            sum += (element * element).toLong()
        }

        val power = Math.abs(sum).toDouble() / size
        return 10 * log10(power)
    }

    /**
     * True when the package named by googleServicesPackage is installed; otherwise getPackageInfo
     * throws NameNotFoundException and the result is false.
     */
    fun isGoogleServicesInstalled(context: Context): Boolean {
        val packageManager = context.packageManager

        return try {
            packageManager.getPackageInfo(googleServicesPackage, 0)
            true
        } catch (noServiceDisabled: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Returns 2 for Wi-Fi, 1 for mobile data and 0 otherwise. The local named wifi holds whatever
     * network is active. That network counts as Wi-Fi when its type name contains "WIFI" or when
     * the WiMAX network reports connected. A connected network of any other type gives 0.
     */
    fun getNetworkType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = cm.activeNetworkInfo
        val wimax: NetworkInfo? = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX)

        if (wifi != null && wifi.state == NetworkInfo.State.CONNECTED) {
            if (wifi.typeName.contains("WIFI") || (wimax != null && wimax.isConnected)) {
                return 2 // wifi
            }
            if (wifi.type == ConnectivityManager.TYPE_MOBILE) {
                return 1 // mobile network
            }
        }
        return 0
    }

    /**
     * Removes every cookie from the manager WebViewHelper supplies, without a callback, then calls
     * flush on it. A null manager skips each step.
     */
    fun clearCookies() {
        val cookies = WebViewHelper.getCookieManager()
        cookies?.removeAllCookies(null)
        WebViewHelper.getCookieManager()?.flush()
    }

    /**
     * Returns false when the cache subdirectory is absent, is not a directory, or has an entry
     * that fails to delete.
     */
    fun clearPicassoCache(context: Context): Boolean {
        val cacheDir = File(context.applicationContext.cacheDir, "picasso-cache")
        return cacheDir.exists() && cacheDir.isDirectory && deleteRecursively(cacheDir)
    }

    /**
     * Works depth-first: children are deleted before their directory, because File.delete removes
     * only empty directories. It stops at the first failure and returns false, leaving the
     * remaining entries in place.
     */
    private fun deleteRecursively(dir: File): Boolean {
        if (dir.isDirectory) {
            val children = dir.list()!!
            for (child in children) {
                val success = deleteRecursively(File(dir, child))
                if (!success) {
                    return false
                }
            }
        }
        return dir.delete()
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dpToPx(
        context: Context,
        value: Float,
    ): Int {
        val scale = context.resources.displayMetrics.density
        return (value * scale + 0.5f).toInt()
    }

    /**
     * Sends one request with the cookie from getNidCookie when it is non-empty, the stored user
     * agent, the referrer and image-request headers; the response body is never read. IOExceptions
     * are logged, and the connection is disconnected in finally. The call blocks, so sendNdsAsWeb
     * runs it on Dispatchers.IO.
     */
    @VisibleForTesting
    fun sendNdsLog(
        ndsLogUrl: String,
        refererUrl: String,
    ) {
        val urlConnection = RedirectingHttpRequest(ndsLogUrl)
        val cookie: String? = NidCookieManager.getInstance().getNidCookie(true)
        if (TextUtils.isEmpty(cookie).not()) {
            urlConnection.setHeader("Cookie", cookie!!)
        }

        val userAgent = UserAgentHolder.getValue()
        if (TextUtils.isEmpty(userAgent).not()) {
            urlConnection.setHeader("User-Agent", userAgent)
        }
        urlConnection.setHeader("Referer", refererUrl)
        urlConnection.setHeader("Sec-Fetch-Dest", "image")
        urlConnection.setHeader("Accept", "image/avif,image/webp,image/apng,image/svg+xml,image/*,*/*;q=0.8")
        urlConnection.setHeader("Accept-Encoding", "gzip, deflate")

        var connection: HttpURLConnection? = null

        try {
            connection = urlConnection.connect()
            connection.connect()
        } catch (e: IOException) {
            AppLog.d(e.stackTraceToString())
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Builds a logging URL for url and sends it in the background without waiting. The page URL is
     * percent-encoded, and the raw url is used if encoding throws UnsupportedEncodingException. A
     * null sti is appended as the text "null", and each call stamps ts with the current time.
     */
    fun sendNdsAsWeb(
        refererUrl: String,
        url: String?,
        sti: String?,
        trafficStart: Long? = null,
        trafficEnd: Long? = null,
    ) {
        var encodeUrl: String? = url
        try {
            encodeUrl = URLEncoder.encode(url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            AppLog.d(e.stackTraceToString())
        }

        val navigationDuration: Long
        val buffer = StringBuilder()
        buffer.append("https://lcs.naver.com/m?u=")
            .append(encodeUrl)

        // Timing fields are added only when both stamps are given. The earlier fields all get
        // trafficStart, and the later ones get the end stamp raised to trafficStart if it is
        // smaller, so first-contentful-paint is never negative. Example: start 1000 and end 1450
        // give 1450 and a paint of 450; an end of 900 gives 1000 and 0.
        if (trafficStart != null && trafficEnd != null) {
            navigationDuration = trafficEnd.coerceAtLeast(trafficStart)
            val contentfulPaint = navigationDuration - trafficStart

            buffer
                .append("&navigationStart=").append(trafficStart)
                .append("&fetchStart=").append(trafficStart)
                .append("&domainLookupStart=").append(trafficStart)
                .append("&domainLookupEnd=").append(trafficStart)
                .append("&connectStart=").append(trafficStart)
                .append("&connectEnd=").append(trafficStart)
                .append("&requestStart=").append(trafficStart)
                .append("&responseStart=").append(trafficStart)
                .append("&responseEnd=").append(trafficStart)
                .append("&domLoading=").append(trafficStart)
                .append("&domInteractive=").append(navigationDuration)
                .append("&domContentLoadedEventStart=").append(navigationDuration)
                .append("&domContentLoadedEventEnd=").append(navigationDuration)
                .append("&domComplete=").append(navigationDuration)
                .append("&loadEventStart=").append(navigationDuration)
                .append("&loadEventEnd=").append(navigationDuration)
                .append("&first-contentful-paint=").append(contentfulPaint)
        }

        val finalNdsLogUrl =
            buffer
                .append("&sti=").append(sti)
                .append("&ts=").append(System.currentTimeMillis())
                .append("&EOU")
                .toString()

        // Each call launches in a new scope on Dispatchers.IO. The caller returns at once, and
        // failures stay inside sendNdsLog.
        CoroutineScope(Dispatchers.IO).launch {
            sendNdsLog(finalNdsLogUrl, refererUrl)
        }
    }

    /**
     * Formats the current time as 14 digits, from year through second. Locale.US keeps the digits
     * ASCII whatever the device locale.
     */
    fun getTimestamp(): String {
        val DATE_FORMAT_PATTERN = "yyyyMMddHHmmss"

        val df: DateFormat = SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US)
        df.timeZone = TimeZone.getTimeZone("UTC +00:00")
        return df.format(Date())
    }

    /**
     * Writes the image as a PNG to the shared Pictures collection and returns true only when the
     * stream was written. Below API 29 nothing is saved and false is returned. The input must be
     * valid Base64 after the prefix is removed, since decoding sits outside both try blocks.
     */
    fun saveImageToGallery(
        imageBase64Data: String,
        activity: Activity,
    ): Boolean {
        var isSaved = false

        var imageDataString = imageBase64Data
        // replace removes every occurrence of the prefix, but it only runs when the data starts
        // with it.
        imageDataString =
            if (imageDataString.startsWith(base64ImagePrefix)) imageDataString.replace(
                base64ImagePrefix,
                "",
            ) else imageBase64Data
        val base64Image = Base64.decode(imageDataString, Base64.DEFAULT)
        // decodeByteArray returns null for bytes that are not an image. The later compress call
        // then throws inside the inner try, and the method returns false.
        val bitmap = BitmapFactory.decodeByteArray(base64Image, 0, base64Image.size)

        val fileName = "naverdict_save_image_${System.currentTimeMillis()}.png"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val contentResolver: ContentResolver = activity.contentResolver
                val contentValues =
                    ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                val uri =
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // A null uri from insert leaves isSaved false. The inner catch returns false at
                // once, while the outer catch covers failures before it, such as in insert.
                uri?.let {
                    try {
                        val outputStream: OutputStream? = contentResolver.openOutputStream(uri)
                        outputStream?.use {
                            // Bitmap.compress ignores the quality argument for PNG, which is
                            // lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)
                            outputStream.flush()
                            outputStream.close()
                            isSaved = true
                        }
                    } catch (e: Exception) {
                        AppLog.d(e.stackTraceToString())
                        return false
                    }
                }
            } catch (e: Exception) {
                AppLog.d(e.stackTraceToString())
                isSaved = false
            }
        } else {
            AppLog.w("saveBase64ImageDataToGallery failed due to no permission")
            isSaved = false
        }
        return isSaved
    }

    /**
     * Writes the image to one fixed cache file and returns a FileProvider content URI for it, or
     * null if writing failed. Each call overwrites the file, so a URI handed out earlier then
     * points at the newer image. getUriForFile needs the authority to match a provider declared in
     * the manifest, with share_images among its configured paths.
     */
    fun saveShareImage(
        imageBase64Data: String,
        context: Context,
    ): Uri? {
        var image: Uri? = null
        val outputDir = "${context.cacheDir.path}/share_images"
        val file = File(outputDir)
        if (file.exists().not()) {
            file.mkdirs()
        }
        var imageDataString = imageBase64Data
        imageDataString =
            if (imageDataString.startsWith(base64ImagePrefix)) imageDataString.replace(
                base64ImagePrefix,
                "",
            ) else imageBase64Data
        val base64Image = Base64.decode(imageDataString, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(base64Image, 0, base64Image.size)

        val outFile = File("$outputDir/sharingBitmap.png")
        if (outFile.exists()) {
            outFile.delete()
        }

        try {
            FileOutputStream(outFile).use { fos ->

                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)

                fos.flush()
                fos.close()
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
            // Deleting the partly written file here makes the exists check below return null
            // rather than a URI to a broken image.
            outFile.delete()
        }

        if (outFile.exists()) {
            image =
                FileProvider.getUriForFile(
                    context,
                    "com.nhn.android.naverdic.fileprovider",
                    outFile,
                )
        }

        return image
    }

    fun copyToClipboard(
        context: Context,
        text: String?,
    ) {
        val clipboard: ClipboardManager =
            context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is plain text with a null label.
        val clip = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Returns the text of the primary clip's first item as a string; "" when there is no clip or
     * the item has no text.
     */
    fun getClipboardText(context: Context): String {
        val clipboardManager =
            context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData =
            if (clipboardManager.hasPrimaryClip()) {
                clipboardManager.primaryClip
            } else {
                null
            }
        return clipData?.getItemAt(0)?.text?.toString() ?: ""
    }

    /**
     * Joins word and class4Text with one space only when both are non-empty: ("run", "verb")
     * shares "run verb", (null, "verb") shares "verb", and two empty values share "". The chooser
     * is always shown, titled by R.string.chooser_title.
     */
    fun shareText(
        activity: Activity,
        word: String?,
        class4Text: String?,
    ) {
        val builder: StringBuilder = StringBuilder()
        if (!TextUtils.isEmpty(word)) {
            builder.append(word)
        }
        if (!TextUtils.isEmpty(class4Text)) {
            if (builder.isNotEmpty()) {
                builder.append(" ")
            }
            builder.append(class4Text)
        }

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, builder.toString())
        val sendIntent =
            Intent.createChooser(
                shareIntent,
                activity.resources.getString(R.string.chooser_title),
            )

        activity.startActivity(sendIntent)
    }

    fun setLandscape(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    /**
     * Builds a name-based UUID (version 3, MD5) from the prefixed id, so the same userId always
     * yields the same value. The dashes are removed and "u1" is prepended, giving 34 characters.
     */
    @VisibleForTesting
    fun generateUserUuid(userId: String): String {
        val uuid = UUID.nameUUIDFromBytes("NAVER_USER_$userId".toByteArray()).toString()
        return "u1${uuid.replace("-", "")}"
    }

    /**
     * Hashes uuid, or acKey when uuid is null or empty, followed by nKey, as MD5 into 32 uppercase
     * hex characters. A null acKey or nKey is appended as the text "null". Any exception in the
     * try is logged and gives "".
     */
    fun computeMd5Hex(
        uuid: String?,
        acKey: String?,
        nKey: String?,
    ): String {
        val sb: StringBuilder = StringBuilder()
        if (!TextUtils.isEmpty(uuid)) {
            sb.append(uuid)
        } else {
            sb.append(acKey)
        }

        sb.append(nKey)

        try {
            val MD5 = "MD5"
            val md5 = MessageDigest.getInstance(MD5)
            var MD5_SECRET_KEY: ByteArray

            MD5_SECRET_KEY = md5!!.digest(sb.toString().toByteArray())
            val HEX_CHARS = "0123456789ABCDEF"

            val md5Hash = StringBuilder(2 * MD5_SECRET_KEY.size)
            for (bb in MD5_SECRET_KEY) {
                // Masking with 0x0f drops the sign extension: byte 0xAB is -85 as an Int, shr 4
                // gives 0xFFFFFFFA, and the mask leaves 0xA, so the pair reads "AB".
                md5Hash.append(HEX_CHARS[bb.toInt() shr 4 and 0x0f])
                md5Hash.append(HEX_CHARS[bb.toInt() and 0x0f])
            }

            return md5Hash.toString()
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }
        return ""
    }

    /**
     * Shows message in a tagged overlay, vibrates once and schedules the hide. A call made before
     * the delay ends cancels the pending hide, so the toast stays toastDurationMs after the latest
     * call. It touches views, so it must run on the main thread.
     */
    fun showToast(
        parentView: ViewGroup,
        message: String?,
    ) {
        val custom_toast_tag = "custom_toast_tag"
        var rootView = parentView.findViewWithTag<View>(custom_toast_tag)
        // Each parent gets only one overlay: the view is inflated and added at full size once,
        // then found again by its tag on later calls.
        if (rootView == null) {
            val toastBinding = CustomToastBinding.inflate(LayoutInflater.from(parentView.context))
            toastBinding.root.tag = custom_toast_tag
            parentView.addView(toastBinding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            rootView = parentView.findViewWithTag(custom_toast_tag)
        }
        val textView: TextView? = rootView!!.findViewById(R.id.custom_toast_message)
        textView?.text = message

        rootView.visibility = View.VISIBLE

        // From API 30, a polite live region lets accessibility services read the changed text;
        // older versions announce the message directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rootView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE)
        } else {
            rootView.announceForAccessibility(message)
        }

        // 진동 실행
        val context = rootView.context
        // Returns null when the device has no vibrator service, and then the vibration is skipped.
        val vibrator = context.getSystemService<Vibrator>()

        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0 이상
                vibrator.vibrate(
                    VibrationEffect.createOneShot(vibrateDurationMs, VibrationEffect.DEFAULT_AMPLITUDE),
                )
            } else {
                // 구형 기기
                vibrator.vibrate(vibrateDurationMs)
            }
        }

        // 기존에 예약된 제거 작업 취소
        pendingToastHide?.let {
            parentView.removeCallbacks(it)
        }

        // 새로운 제거 작업 예약
        val runnable =
            Runnable {
                hideToastByTag(parentView, custom_toast_tag)
            }
        pendingToastHide = runnable

        parentView.postDelayed(runnable, toastDurationMs)
    }

    /**
     * Sets the overlay to GONE rather than removing it, so showToast can find it by tag and reuse
     * it. Clearing pendingToastHide keeps a later toast from cancelling a task that has already
     * run.
     */
    private fun hideToastByTag(
        parent: ViewGroup,
        tag: String,
    ) {
        val toastView = parent.findViewWithTag<View>(tag)
        toastView?.visibility = View.GONE
        pendingToastHide = null
    }

    /**
     * Computes hash = hash·33 + byte over the UTF-8 bytes, wrapping on Int overflow, then reduces
     * it to 0..999999 and zero-pads it to six digits. Example: "a" gives 97 → "000097", and "ab"
     * gives 97·33 + 98 = 3299 → "003299". Bytes above 0x7F are negative in Kotlin and subtract.
     */
    private fun hashTo6Digits(input: String): String {
        var hash = 0
        for (i in input.toByteArray().indices) {
            hash += (hash shl 5) + input.toByteArray()[i]
        }
        hash %= 1000000
        if (hash < 0) {
            hash *= -1
        }

        return java.lang.String.format(Locale.ENGLISH, "%06d", hash)
    }

    /**
     * Returns the package's versionCode and versionName as a pair: (0, "") if the lookup throws,
     * and "" for a missing name.
     */
    fun getAppVersion(context: Context): Pair<Int, String> {
        var versionCode = 0
        var versionName = ""
        val pm: PackageManager = context.packageManager

        try {
            val packageInfo = pm.getPackageInfo(context.packageName, 0)

            packageInfo?.let {
                versionCode = it.versionCode
                versionName = packageInfo.versionName ?: ""
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }

        return versionCode to versionName
    }

    /**
     * Reads the "_data" column of the first row. loadInBackground runs the query on the calling
     * thread, so the call blocks. Returns null when the query yields no cursor; the cursor is
     * closed by use.
     */
    @SuppressLint("NewApi")
    fun getFilePathFromUri(
        context: Context,
        uri: Uri,
    ): String? {
        val projection = arrayOf("_data")
        val cursor = CursorLoader(context, uri, projection, null, null, null).loadInBackground()
        if (cursor != null) {
            cursor.use {
                val columnIndex = cursor.getColumnIndexOrThrow("_data")
                cursor.moveToFirst()
                return cursor.getString(columnIndex)
            }
        }
        return null
    }

    /** [dpToPx] under the name and static form the older Java screens call. */
    @JvmStatic
    fun dip2px(
        context: Context,
        value: Float,
    ): Int = dpToPx(context, value)

    /** Index of the first element equal to obj (the older screens' language lists), or -1. */
    @JvmStatic
    fun indexOfObject(
        array: Array<out Any?>,
        obj: Any?,
    ): Int = array.indexOf(obj)

    /**
     * Language of a text by the script of its letters: Hangul "ko", kana "ja", Han "zh-CN", Latin
     * "en"; "" when it has no letters of these scripts.
     */
    @JvmStatic
    fun dectLang(text: String?): String {
        // Counts code points per language, so a character outside the BMP counts once. Digits,
        // spaces and punctuation belong to other scripts and are ignored.
        val counts = HashMap<String, Int>()
        text?.codePoints()?.forEach { cp ->
            val lang =
                when (Character.UnicodeScript.of(cp)) {
                    Character.UnicodeScript.HANGUL -> "ko"
                    Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA -> "ja"
                    Character.UnicodeScript.HAN -> "zh-CN"
                    Character.UnicodeScript.LATIN -> "en"
                    else -> null
                }
            if (lang != null) counts[lang] = (counts[lang] ?: 0) + 1
        }
        // Kana next to Han characters marks Japanese.
        if (counts.containsKey("ja")) return "ja"
        // Without kana, the language with the most letters wins: "漢字abc" gives "en", 3 against 2.
        // On a tie, the winner is whichever comes first in HashMap iteration order.
        return counts.maxByOrNull { it.value }?.key ?: ""
    }
}
