/*
 * Turns incoming FCM messages into notifications and registers refreshed tokens. Every message is
 * dropped during PushUtil quiet hours. Data-only messages need non-blank content and actionScheme
 * and pass the scheme as the action. Notification messages need a non-empty body and pass
 * action_link instead. Both paths take a wake lock after showing the notification.
 */
package com.nhn.android.naverdic

import android.text.TextUtils
import androidx.core.net.toUri
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.nhn.android.naverdic.baselibrary.util.AlarmWakeLockManager
import com.nhn.android.naverdic.notification.PushUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FCMService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        if (PushUtil.isQuietHours()) {
            return
        }

        val notification = remoteMessage.notification

        if (notification == null) { // data만 서버에서 입력한 경우
            val data = remoteMessage.data
            val title = data["title"]
            val message = data["content"]
            val action = data["actionScheme"]
            val imageUrl = data["notiImageUrl"]
            val pushServiceType = data["pushServiceType"]
            val pushType = data["pushType"]

            // Content and actionScheme must both be non-blank while title may be null; e.g.
            // content "hi" with actionScheme "" shows nothing. A blank image URL becomes a null
            // Uri.
            if (message != null && !message.isBlank() && action != null && !action.isBlank()) {
                val imageUri =
                    if (imageUrl != null && !imageUrl.isBlank()) imageUrl.toUri() else null

                // The scheme goes in the action slot and the link slot is null, the reverse of the
                // notification-message path.
                PushUtil.showNotification(
                    this.applicationContext,
                    title,
                    message,
                    action,
                    null,
                    imageUri,
                    pushServiceType,
                    pushType
                )
                AlarmWakeLockManager.acquireWakeLock(this.applicationContext)
            }
        } else {
            val message = notification.body
            val title = notification.title
            val data = remoteMessage.data

            // isEmpty is true for both null and "", so such messages are dropped.
            if (!TextUtils.isEmpty(message)) {
                PushUtil.showNotification(
                    this.applicationContext,
                    title,
                    message,
                    null,
                    data["action_link"],
                    notification.imageUrl,
                    data["pushServiceType"],
                    data["pushType"]
                )

                AlarmWakeLockManager.acquireWakeLock(this.applicationContext)
            }
        }
    }

    override fun onNewToken(token: String) {
        // Registration waits 2 seconds on the main thread and is not awaited, so onNewToken
        // returns before the device is registered.
        val scope = CoroutineScope(Dispatchers.Main)

        scope.launch {
            delay(2000)

            PushUtil.registerDevice(
                token, "gcm", "YOUR_PUSH_SERVICE_ID", "YOUR_PUSH_CLIENT_KEY"
            )
        }
        super.onNewToken(token)
    }
}
