/*
 * Handles push notifications for the app: it registers the push device with the gateway server,
 * reports device and consent settings and click counts to the push API, pulls consent settings
 * back, and builds, posts and later re-localizes notifications. Network calls use
 * HttpURLConnection wrapped by Firebase Performance, and the push API calls sign their URL with
 * MACManager after initializing it with a key from BaseLibJni. NotificationPreferences holds the
 * shared state: current and older device id, device type, language code, consent flags and
 * registration success, which registerDevice reads to decide whether to register again.
 * showNotification stores string resource entry names in a nested extras bundle, and
 * localizeActiveNotifications later reads them back to re-resolve the title and action label and
 * re-post each notification in place.
 */
package com.nhn.android.naverdic.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.service.notification.StatusBarNotification
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.navercorp.nid.login.NidLoginManager
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.DictApplication
import com.nhn.android.naverdic.WelcomeActivity
import com.nhn.android.naverdic.baselibrary.util.BaseLibJni
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.ServerConfig
import com.nhn.android.naverdic.baselibrary.util.WebViewHelper
import com.nhn.android.naverdic.settings.SettingActivity
import di.GlobalSetting
import event.PushSettingsEmptyEvent
import com.naver.api.security.client.MACManager
import com.naver.api.util.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import org.json.JSONException
import org.json.JSONObject
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Holds only constants; persistent state lives in NotificationPreferences, GlobalSetting and
 * WebView cookies.
 */
object PushUtil {
    private const val CONTENT_TYPE_HEADER = "Content-Type"
    /**
     * Sent as the Origin header on every push API request made here.
     */
    private const val BASE_URL = "https://service.example/"

    /**
     * Appends a "stop promotion" action button to the notification.
     * Tapping the action opens [SettingActivity] scrolled to the notification settings.
     * The resource name of the action label is stored in [notificationData] so that
     * the label can be localized later.
     */
    private fun addStopPromotionAction(context: Context, builder: NotificationCompat.Builder, notificationId: Int, notificationData: Bundle) {
        val settingsIntent = Intent(context, com.nhn.android.naverdic.settings.SettingActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a SettingActivity already on top instead of stacking
        // another one, and NEW_TASK allows the start from a notification, which has no activity
        // context.
        settingsIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK

        settingsIntent.putExtra("extra_scroll_to_notification", true)
        settingsIntent.putExtra("extra_notification_id", notificationId)

        // Request code notificationId + 1 keeps this PendingIntent apart from the content intent,
        // which uses notificationId. FLAG_UPDATE_CURRENT refreshes the extras of a matching
        // earlier one.
        val settingsPendingIntent = PendingIntent.getActivity(
            context, notificationId + 1, settingsIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val settingsActionRes = R.string.push_action_stop_promotion
        // Only the entry name is stored, not the text, so localizeActionButton can resolve it
        // again later under another locale through getLocalizedString.
        notificationData.putString("settingsAction", context.resources.getResourceEntryName(settingsActionRes))
        builder.addAction(
            NotificationCompat.Action(
                R.drawable.navi_btn_setting_normal,
                context.getString(settingsActionRes),
                settingsPendingIntent
            )
        )
    }

    private fun buildPushInfoJson(
        deviceId: String,
        nuid: String,
        pushServiceCode: String?,
        isUserAction: Boolean
    ): JSONObject {
        // Builds the JSON body that sendPushInfoRequest posts. The three consent flags are sent as
        // 1 or 0 from NotificationPreferences.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("deviceId", deviceId)
            jsonObject.put("nuid", nuid)
            jsonObject.put("deviceType", NotificationPreferences.getCurrentPushDeviceType())
            jsonObject.put("os", "Android")
            jsonObject.put("osVersion", Build.VERSION.RELEASE)
            jsonObject.put("appVersion", BaseUtil.getAppVersion(DictApplication.instance).second)
            jsonObject.put("osLanguage", Locale.getDefault().language)
            // Offset in milliseconds divided by one hour, truncated. For example, -18000000 gives
            // -5 and "UTC-5". An offset of 19800000 gives 5 and "UTC+5", so half-hour zones lose
            // their fraction.
            val timeZoneOffset = (TimeZone.getDefault().getOffset(Date().time) / 3600000).toInt()
            jsonObject.put(
                "timeZone", if (timeZoneOffset < 0) "UTC$timeZoneOffset" else "UTC+$timeZoneOffset"
            )
            jsonObject.put("region", Locale.getDefault().country)
            jsonObject.put(
                "serviceUpdatePush",
                if (NotificationPreferences.isServiceUsageGuideReceive()) 1 else 0
            )
            jsonObject.put(
                "contentPush",
                if (NotificationPreferences.isCustomRecommendGuideReceive()) 1 else 0
            )
            jsonObject.put(
                "eventPush",
                if (NotificationPreferences.isMarketingInfoReceive()) 1 else 0
            )
            // Exactly one of serviceCode or lastEngagement is written. A user action stamps the
            // current epoch second and saves it in GlobalSetting. Otherwise the last saved stamp
            // is re-sent.
            if (!pushServiceCode.isNullOrBlank()) {
                jsonObject.put("serviceCode", pushServiceCode)
            } else if (isUserAction) {
                val now = System.currentTimeMillis() / 1000
                jsonObject.put("lastEngagement", now)
                GlobalSetting.setLastEngagementTime(now)
            } else {
                jsonObject.put("lastEngagement", GlobalSetting.getLastEngagementTime())
            }
        } catch (e: JSONException) {
            // A JSONException stops filling the object, and the partly filled object is still
            // returned.
            AppLog.d(e.stackTraceToString())
        }
        return jsonObject
    }

    private fun buildLoggedInPushInfo(
        deviceId: String,
        pushServiceCode: String?,
        isUserAction: Boolean
    ): JSONObject {
        // If logged in but getNaverFullId is null, the elvis returns an empty JSONObject from this
        // whole function, so the body posted is "{}". Logged-out devices are sent with nuid
        // "logout".
        return if (NidLoginManager.isLoggedIn()) {
            buildPushInfoJson(
                deviceId, BaseUtil.generateUserUuid(NidLoginManager.getNaverFullId() ?: return JSONObject()), pushServiceCode, isUserAction
            )
        } else {
            buildPushInfoJson(deviceId, "logout", pushServiceCode, isUserAction)
        }
    }

    /**
     * Registers the current push device with the app server and stores whether it succeeded.
     */
    private fun registerApp2AppServer(baseServerUrl: String, naServerId: String) {
        // registerDevice passes its serviceId and serviceKey as the last two builder arguments.
        val pushRequest =
            PushRequest.PushRequestBuilder(
                NotificationPreferences.getCurrentPushDeviceId(),
                NotificationPreferences.getCurrentPushDeviceType(),
                baseServerUrl,
                naServerId
            )
                .apply {
                    // The older device id is attached only when non-blank. registerDevice stores
                    // it when the device id changes.
                    NotificationPreferences.getOlderPushDeviceId().takeIf { it.isNotBlank() }?.let { setOldDeviceId(it) }
                }
                .build()
        val params = pushRequest.params
        val dictChannelGWDomainUrl = ServerConfig.gatewayBaseUrl + "/app/saveInfo"
        // Runs without waiting, so the caller returns before the server answers and the success
        // flag is written later.
        CoroutineScope(Dispatchers.IO).launch {
            val resultString = postForm(dictChannelGWDomainUrl, params)
            if (!resultString.isNullOrBlank()) {
                try {
                    val jsonObject = JSONObject(resultString)
                    // Status 1 records success and any other value records failure. A missing
                    // "status" throws JSONException and falls through to false.
                    NotificationPreferences.setRegisterAtAppServerSuccess(jsonObject.getInt("status") == 1)
                    return@launch
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Reached on a null or blank response or a parse failure. A false flag makes the next
            // registerDevice call register again.
            NotificationPreferences.setRegisterAtAppServerSuccess(false)
        }
    }

    /**
     * Reports one click for planId without waiting; errors are only printed.
     */
    fun pushClickNumCount(planId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url =
                    ServerConfig.apisBaseUrl + "/naverdicapp/dictpush/dict/push/clickNumCount?planId=$planId"
                // MACManager is initialized again before each signing here, so every call signs
                // with the current token.
                MACManager.initialize(Type.KEY, BaseLibJni.getHmacToken())
                val signedUrl = MACManager.getEncryptUrl(url)
                val connection = FirebasePerfUrlConnection
                    .instrument(URL(signedUrl).openConnection()) as HttpURLConnection
                connection.requestMethod = "POST"
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.setRequestProperty("Origin", BASE_URL)
                connection.setRequestProperty(CONTENT_TYPE_HEADER, "application/json; charset=utf-8")
                connection.connect()
                // Reading responseCode sends the request and waits for the reply; the value itself
                // is discarded.
                connection.responseCode
                connection.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on the calling thread and returns the response body, or "" on any exception.
     */
    private fun fetchUserSettings(nuid: String): String {
        try {
            val urlString = ServerConfig.apisBaseUrl + "/naverdicapp/dictpush/dict/push/user/setting?nuid=$nuid"
            MACManager.initialize(Type.KEY, BaseLibJni.getHmacToken())
            val signedUrl = MACManager.getEncryptUrl(urlString)
            val connection = FirebasePerfUrlConnection
                .instrument(URL(signedUrl).openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.setRequestProperty("Origin", BASE_URL)
            return BaseUtil.readStreamToString(connection.inputStream)
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }
        return ""
    }

    /**
     * A blank deviceId is ignored. Otherwise it saves the device state and registers again only
     * when something changed or the last registration failed.
     */
    fun registerDevice(deviceId: String, nPushType: String, serviceId: String, serviceKey: String) {
        if (deviceId.isBlank()) {
            return
        }

        val prevDeviceId = NotificationPreferences.getCurrentPushDeviceId()
        // True when no id was stored before or the stored id differs. For example, prev "" and
        // deviceId "a" gives true; prev "a" and deviceId "a" gives false.
        val isDeviceIdChanged = !(prevDeviceId.isNotBlank() && deviceId == prevDeviceId)
        val notiLanguageCode = NotificationPreferences.getNotiLanguageCode()
        val currentLocale = BaseUtil.getLanguageTag()
        // Compared against the language tag saved at the last registration, so a locale switch
        // triggers registration again.
        val isLanguageChanged = !(notiLanguageCode.isNotBlank() && notiLanguageCode == currentLocale)
        val isRegisterSuccessLastTime = NotificationPreferences.isRegisterAtAppServerSuccess()

        // For example, the same id and language with a failed last attempt still registers again,
        // because isRegisterSuccessLastTime is false.
        if (isDeviceIdChanged || isLanguageChanged || !isRegisterSuccessLastTime) {
            NotificationPreferences.setCurrentPushDeviceId(deviceId)
            NotificationPreferences.setCurrentPushDeviceType(nPushType)
            NotificationPreferences.setNotiLanguageCode(currentLocale)
            setPushDeviceIdCookie(deviceId)

            // The old id is kept only on a real change from a non-blank id, so
            // registerApp2AppServer can send it as the old device id.
            if (prevDeviceId.isNotBlank() && deviceId != prevDeviceId) {
                NotificationPreferences.setOlderPushDeviceId(prevDeviceId)
            }

            registerApp2AppServer(serviceId, serviceKey)
        }
    }

    /**
     * Returns true from 21:00 through 07:59 local time. For example, hour 23 or 7 gives true and
     * hour 8 gives false. Any exception yields false.
     */
    fun isQuietHours(): Boolean {
        try {
            val now = Calendar.getInstance()
            val currentHour = now[Calendar.HOUR_OF_DAY]
            return currentHour >= 21 || currentHour < 8
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }
        return false
    }

    /**
     * Returns the body only on HTTP 200. It returns null on other codes or on any exception.
     */
    private fun postForm(urlStr: String, params: Map<String, String>?): String? {
        var resultString: String? = null
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(urlStr)
            urlConnection = FirebasePerfUrlConnection
                .instrument(url.openConnection()) as HttpURLConnection
            urlConnection.setRequestProperty(CONTENT_TYPE_HEADER, "application/x-www-form-urlencoded")
            urlConnection.requestMethod = "POST"
            urlConnection.readTimeout = 5000
            urlConnection.connectTimeout = 5000
            urlConnection.doOutput = true
            // Connects first and then writes the body, since doOutput was set beforehand.
            urlConnection.connect()

            val data = StringBuilder()
            if (params != null) {
                val iterator = params.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // Entries are joined as written, for example {a=1, b=2} becomes "a=1&b=2".
                    // With a null map the body is empty.
                    data.append(entry.key).append("=").append(entry.value)
                    if (iterator.hasNext()) {
                        data.append("&")
                    }
                }
            }
            val bodyData = data.toString()
            val os: OutputStream = urlConnection.outputStream
            os.write(bodyData.toByteArray())
            os.flush()
            os.close()

            val responseCode = urlConnection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                resultString = BaseUtil.readStreamToString(urlConnection.inputStream)
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
            return null
        } finally {
            // Disconnects on success, on failure and on the early null return alike.
            urlConnection?.disconnect()
        }
        return resultString
    }

    /**
     * Replaces the notification title with a localized string resolved from
     * [notificationData]. No-op if the "title" entry is absent or cannot be resolved.
     */
    private fun localizeTitle(extras: Bundle, notificationData: Bundle, context: Context) {
        // showNotification stores a "title" entry only when the pushed title was blank, so custom
        // titles are left unchanged here.
        val titleStringRes = getLocalizedString(
            context, notificationData.getString("title")
        ) ?: return
        extras.putCharSequence(Notification.EXTRA_TITLE, titleStringRes)
    }

    /**
     * Recreates the single action button with a localized label.
     *
     * Only notifications with exactly one action are supported.
     */
    private fun localizeActionButton(notification: Notification, notificationData: Bundle, context: Context) {
        val localizedActionText = getLocalizedString(
            context, notificationData.getString("settingsAction")
        ) ?: return
        val actions = notification.actions
        // Any other action count leaves the actions untouched.
        if (actions != null && actions.size == 1) {
            val existingAction = actions[0]
            val actionBuilder = Notification.Action.Builder(
                existingAction.getIcon(), localizedActionText, existingAction.actionIntent
            )
            existingAction.extras?.let { actionBuilder.addExtras(it) }
            // Writes into the notification's own actions array, so the rebuilt action is what gets
            // re-posted.
            actions[0] = actionBuilder.build()
        }
    }

    /**
     * Re-posts [notification] with its title and action label resolved through [context].
     *
     * Only notifications built by [showNotification] carry the string resource names
     * in their extras; for any other notification the call returns immediately.
     * [NotificationManager.notify] is called with the same tag and ID so that the
     * existing notification is updated in place rather than duplicated.
     */
    private fun localizeNotification(
        notificationManager: NotificationManager,
        notification: StatusBarNotification,
        context: Context
    ) {
        // Any missing notification, extras or resource-name bundle means the notification did not
        // come from showNotification, so it is skipped.
        val notificationCompat = notification.notification ?: return
        val notificationExtras = notificationCompat.extras ?: return
        val notificationData =
            notificationExtras.getBundle("com.nhn.android.naverdic.LOCALIZED_TEXT_RES_NAMES")
                ?: return

        localizeTitle(notificationExtras, notificationData, context)
        localizeActionButton(notificationCompat, notificationData, context)

        notificationExtras.putBundle("com.nhn.android.naverdic.LOCALIZED_TEXT_RES_NAMES", notificationData)
        // ONLY_ALERT_ONCE keeps the re-post from sounding or vibrating again.
        notificationCompat.flags = notificationCompat.flags or Notification.FLAG_ONLY_ALERT_ONCE
        // The same tag and id replace the existing notification instead of adding one.
        notificationManager.notify(notification.tag, notification.id, notificationCompat)
    }

    /**
     * Calls [localizeNotification] for every active notification of the app.
     */
    fun localizeActiveNotifications(context: Context) {
        // Returns silently when the service is not a NotificationManager.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        // This context is the one used for all resource lookups in localizeNotification.
        val localizedContext = context.createLocalizedContext()

        // A failure reading the active list is logged and nothing is done. Each notification is
        // handled in its own runCatching, so one failure does not stop the rest.
        runCatching { notificationManager.activeNotifications }
            .onFailure { AppLog.d(it.stackTraceToString()) }
            .getOrNull()
            ?.forEach { notification ->
                runCatching { localizeNotification(notificationManager, notification, localizedContext) }
                    .onFailure { AppLog.d(it.stackTraceToString()) }
            }
    }

    /**
     * Posts a push notification.
     * @param pushActionLink action link, passed to [WelcomeActivity] as an extra when not blank.
     */
    fun showNotification(
        context: Context,
        title: String?,
        message: String?,
        pushWebServiceUrl: String?,
        pushActionLink: String?,
        pushImageUri: Uri?,
        pushServiceCode: String?,
        pushType: String?
    ) {
        val titleIsBlank = title.isNullOrBlank()

        // Only a blank title records "title"; the app name's entry name stands in so it can be
        // re-resolved later.
        val notificationData = Bundle().apply {
            if (titleIsBlank) {
                putString(
                    "title",
                    context.resources.getResourceEntryName(R.string.app_name)
                )
            }
        }

        val builder = NotificationCompat.Builder(context, "general_channel")
            .apply {
                setSmallIcon(R.drawable.dict_icon_noti_s)
                setContentTitle(if (titleIsBlank) context.getString(R.string.app_name) else title)
                setContentText(message)
                setStyle(NotificationCompat.BigTextStyle().bigText(message))
                setAutoCancel(true)

                // Apply customized noti options
                setLights(Color.GREEN, 500, 1000)
                setShowWhen(true)
                setDefaults(-1)

                // get() waits for Glide to load the bitmap. Any failure is printed and the
                // notification is posted without a large icon.
                if (pushImageUri != null) {
                    val pushImageFuture = Glide.with(context).asBitmap()
                        .load(pushImageUri).submit()
                    try {
                        setLargeIcon(pushImageFuture.get())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        val pushIntent = Intent(context, WelcomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // The web service URL becomes the intent data for WelcomeActivity when present.
            if (!pushWebServiceUrl.isNullOrBlank()) {
                data = Uri.parse(pushWebServiceUrl)
            }
            if (!pushActionLink.isNullOrBlank()) {
                putExtra("action_link", pushActionLink)
            }
            if (!pushServiceCode.isNullOrBlank()) {
                putExtra("pushServiceType", pushServiceCode)
                // Also logs an analytics event named from the code, for example code "word" gives
                // "word_push_received".
                FirebaseAnalytics.getInstance(context).logEvent("${pushServiceCode}_push_received", null)
            }
        }

        // Keeps the lower 32 bits of the current time, so the id may be negative. It serves as
        // both the notification id and the content PendingIntent request code.
        val notificationId = System.currentTimeMillis().toInt()
        val notificationPendingIntent = PendingIntent
            .getActivity(
                context, notificationId, pushIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        builder.setContentIntent(notificationPendingIntent)
        builder.setFullScreenIntent(null, true)

        // Must run before localizedData is built, since it adds the "settingsAction" entry to
        // notificationData.
        if (pushType == "event") {
            addStopPromotionAction(context, builder, notificationId, notificationData)
        }

        val localizedData = Bundle().apply {
            putBundle(
                "com.nhn.android.naverdic.LOCALIZED_TEXT_RES_NAMES", notificationData
            )
        }
        // The key must match the one localizeNotification reads, or re-localization skips this
        // notification.
        builder.addExtras(localizedData)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(
            notificationId,
            builder.build()
        )
    }

    /**
     * Returns null for a null or blank name, for a name with no string resource (id 0), or when
     * lookup throws NotFoundException.
     */
    private fun getLocalizedString(context: Context, resName: String?): String? {
        if (resName.isNullOrBlank()) return null
        val resId = context.resources.getIdentifier(resName, "string", context.packageName)
        if (resId == 0) return null
        return try {
            context.getString(resId)
        } catch (e: Resources.NotFoundException) {
            AppLog.d(e.stackTraceToString())
            null
        }
    }

    fun setPushDeviceIdCookie(pushDeviceId: String) {
        val date = Date()
        date.time = date.time + 946080000000L

        var encodedDeviceId = pushDeviceId
        try {
            // If encoding throws, the raw device id is put in the cookie instead.
            encodedDeviceId = URLEncoder.encode(pushDeviceId, "utf-8")
        } catch (ignored: UnsupportedEncodingException) {
        }

        val cookieString = "NAVER_DICT_APP_PUSH_DEVICE_ID=$encodedDeviceId; path=/; expires=${date.toGMTString()}; domain=.service.example"
        val cookieManager = WebViewHelper.getCookieManager()
        // flush writes the cookie to storage so WebView pages see it right away.
        cookieManager?.setCookie("service.example", cookieString)
        cookieManager?.flush()
    }

    fun setPushEnableCookie(isPushEnable: Boolean) {
        val date = Date()
        date.time = date.time + 946080000000L

        // The boolean is written as "true" or "false".
        val cookieString = "NAVER_DICT_APP_PUSH_ENABLE=$isPushEnable; path=/; expires=${date.toGMTString()}; domain=.service.example"
        val cookieManager = WebViewHelper.getCookieManager()
        cookieManager?.setCookie("service.example", cookieString)
        cookieManager?.flush()
    }

    /**
     * Does its network call on the calling thread and returns early when logged out or without a
     * full id.
     */
    fun syncPushSettings() {
        if (!NidLoginManager.isLoggedIn()) return

        val naverFullId = NidLoginManager.getNaverFullId() ?: return
        val strFcmResult = fetchUserSettings(BaseUtil.generateUserUuid(naverFullId))
        try {
            // An empty reply from fetchUserSettings makes JSONObject throw; it is logged and no
            // event is posted.
            val dataObject = JSONObject(strFcmResult).optJSONObject("data")
            if (dataObject != null) {
                // 유저 푸시 알림 수신동의 상태를 서버 반환값으로 갱신(앱 내부에서도 쓰이는 정보)
                NotificationPreferences.setServiceUsageGuideReceive(dataObject.getInt("serviceUpdatePush") == 1)
                // The flags are set in order, so a missing key throws after the earlier flags were
                // already updated.
                NotificationPreferences.setCustomRecommendGuideReceive(dataObject.getInt("contentPush") == 1)
                NotificationPreferences.setMarketingInfoReceive(dataObject.getInt("eventPush") == 1)
            } else {
                // 서버에 푸시 알림 수신동의 정보가 없는 유저 상태로 처리하기 위해 이벤트 발행
                EventBus.getDefault().post(PushSettingsEmptyEvent())
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }
    }

    /**
     * isSettingPushInfoByUser selects the user-setting endpoint, otherwise save/info.
     * isRecordLastEngagement controls whether a new engagement time is stamped.
     */
    fun sendPushInfoRequest(serviceCode: String?, isRecordLastEngagement: Boolean, isSettingPushInfoByUser: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val restApiUri = if (isSettingPushInfoByUser) {
                    "/naverdicapp/dictpush/dict/push/user/setting"
                } else {
                    "/naverdicapp/dictpush/dict/push/save/info"
                }
                val apiUrlString = ServerConfig.apisBaseUrl + restApiUri
                MACManager.initialize(Type.KEY, BaseLibJni.getHmacToken())
                val signedUrl = MACManager.getEncryptUrl(apiUrlString)
                val deviceId = NotificationPreferences.getCurrentPushDeviceId()
                // With no stored device id nothing is sent, though the URL was already signed.
                if (deviceId.isBlank()) return@launch
                val jsonObject = buildLoggedInPushInfo(
                    deviceId, serviceCode, isRecordLastEngagement
                )
                val url = URL(signedUrl)
                val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                conn.requestMethod = "POST"
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                conn.setRequestProperty("Origin", BASE_URL)
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.doOutput = true
                val os = conn.outputStream
                val writer = BufferedWriter(OutputStreamWriter(os, StandardCharsets.UTF_8))
                writer.write(jsonObject.toString())
                writer.flush()
                writer.close()
                os.close()
                // Reading responseCode completes the request; the result is ignored and errors are
                // only printed.
                conn.responseCode
                conn.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun sendPushInfo(serviceCode: String?, isLastEngagement: Boolean) {
        // Always posts to the save/info endpoint.
        sendPushInfoRequest(serviceCode, isLastEngagement, false)
    }
}
