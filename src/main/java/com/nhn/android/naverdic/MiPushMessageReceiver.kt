/*
 * Turns Xiaomi push callbacks into app behaviour: pass-through messages become local
 * notifications, and a successful "register" result is handed to PushUtil.registerDevice. A
 * pass-through message flows from miPushMessage.content into a JSONObject, through optStringOrNull
 * for each field, past the required-field check, and into PushUtil.showNotification, after which a
 * wake lock is taken. The other overrides only delegate to the SDK base class.
 */
package com.nhn.android.naverdic

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.nhn.android.naverdic.baselibrary.util.AlarmWakeLockManager
import com.nhn.android.naverdic.notification.PushUtil
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import logging.AppLog
import org.json.JSONException
import org.json.JSONObject

class MiPushMessageReceiver : PushMessageReceiver() {

    /**
     * Returns null both when the key is absent and when it holds JSON null, so callers can rely on
     * null and blank checks; for {"title":null} the result is null and the app name is shown
     * instead.
     */
    private fun JSONObject.optStringOrNull(key: String): String? {
        return if (has(key) && !isNull(key)) {
            optString(key)
        } else {
            null
        }
    }

    override fun onCommandResult(
        context: Context,
        miPushCommandMessage: MiPushCommandMessage
    ) {
        super.onCommandResult(context, miPushCommandMessage)
    }

    override fun onReceivePassThroughMessage(
        context: Context,
        miPushMessage: MiPushMessage
    ) {
        super.onReceivePassThroughMessage(context, miPushMessage)

        // During quiet hours the message is dropped before parsing, and nothing here stores or
        // replays it.
        if(PushUtil.isQuietHours()){
            return
        }
        try {
            // Content that is not valid JSON throws here and ends in the catch below, so no
            // notification is shown and no wake lock is taken.
            val jsonObject = JSONObject(miPushMessage.content)
            val content = jsonObject.optStringOrNull("content")
            val actionScheme = jsonObject.optStringOrNull("actionScheme")
            val title = jsonObject.optStringOrNull("title")
            val imageUrl = jsonObject.optStringOrNull("notiImageUrl")
            val pushServiceType = jsonObject.optStringOrNull("pushServiceType")
            val pushType = jsonObject.optStringOrNull("pushType")

            // 푸시 수신의 경우 필수 항목
            if (content.isNullOrBlank() || actionScheme.isNullOrBlank()) return

            /**
             * 푸시에 title 에 없는경우 앱이름으로 대체 출력합니다.
             */
            val displayTitle = title?.takeIf { it.isNotBlank() }
                ?: context.applicationContext.resources
                    .getString(R.string.app_name)

            // A missing or blank notiImageUrl gives a null Uri rather than parsing an empty
            // string.
            val displayNotiImageUri = imageUrl?.takeIf { it.isNotBlank() }
                ?.let { Uri.parse(it) }

            // The fifth argument is always null here; the parsed push type fields are passed
            // through unchanged and may be null.
            PushUtil.showNotification(
                context.applicationContext,
                displayTitle,
                content,
                actionScheme,
                null,
                displayNotiImageUri,
                pushServiceType,
                pushType
            )
            // Reached only after a notification was built, so rejected or malformed messages never
            // take the wake lock.
            AlarmWakeLockManager.acquireWakeLock(context.applicationContext)
            } catch (e: JSONException) {
                AppLog.error(e.stackTraceToString())
            }
        }


    override fun onNotificationMessageClicked(
        context: Context,
        miPushMessage: MiPushMessage
    ) {
        super.onNotificationMessageClicked(context, miPushMessage)
    }

    override fun onNotificationMessageArrived(
        context: Context,
        miPushMessage: MiPushMessage
    ) {
        super.onNotificationMessageArrived(context, miPushMessage)
    }

    /**
     * register callback
     */
    override fun onReceiveRegisterResult(
        context: Context,
        miPushCommandMessage: MiPushCommandMessage
    ) {

        super.onReceiveRegisterResult(context, miPushCommandMessage)

        // Other command results are ignored; the registration id is read from the first command
        // argument, or is null when the list is empty.
        if ("register" == miPushCommandMessage.command) {
            val cmdArg1 = miPushCommandMessage.commandArguments
            val regId =  if (cmdArg1 != null && cmdArg1.size > 0) cmdArg1[0] else null
            if (miPushCommandMessage.resultCode == 0L) {
                // TextUtils.isEmpty is true for null, so this check guarantees the non-null
                // assertion on regId below.
                if (!TextUtils.isEmpty(regId)) {
                    PushUtil.registerDevice(
                        regId!!,
                        "mips",
                        "YOUR_PUSH_SERVICE_ID",
                        "YOUR_PUSH_SERVICE_APP_KEY"
                    )
                    AppLog.info(
                        regId
                    )
                }
            }
        }
    }
}
