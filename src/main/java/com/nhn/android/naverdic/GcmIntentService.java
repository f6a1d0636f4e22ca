/*
 * Turns push-service callbacks into app actions: a registration ID is passed to PushUtil tagged as
 * "gcm", and incoming messages become notifications, while unregistration and errors are only
 * logged.
 */
package com.nhn.android.naverdic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.navercorp.npush.GcmBaseIntentService;
import com.nhn.android.naverdic.baselibrary.util.AlarmAlertWakeLock;
import com.nhn.android.naverdic.notification.NotificationPreference;
import com.nhn.android.naverdic.notification.PushUtil;
import com.nhn.android.naverdic.utils.LogUtil;

public class GcmIntentService extends GcmBaseIntentService {

    @Override
    protected void onRegistered(Context context, String regId) {
        // The "gcm" label tells PushUtil which push channel produced this registration ID.
        PushUtil.doOnRegisteredAction(regId, "gcm");
    }

    @Override
    protected void onUnregistered(Context context, String errorId) {
        LogUtil.d("GcmIntentService onUnregistered(): " + errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent, String messageId) {

        // Checked before touching the payload, so a disabled preference silently drops every
        // message.
        boolean receiveNotification = NotificationPreference.getSingletonPre().isReceiveNotification();

        if (receiveNotification) {

            Bundle extras = intent.getBundleExtra("gcm_bundle");
            String content = extras.getString("content");
            String actionScheme = extras.getString("actionScheme");
            String subject = extras.getString("title");

            // A message without a body or an action scheme is ignored, while a missing title is
            // tolerated.
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(actionScheme)) {

                // Fall back to the app name when the push carries no title
                if (TextUtils.isEmpty(subject)) {
                    subject = context.getResources().getString(R.string.app_name);
                }

                PushUtil.issueNotification(context, subject, content, actionScheme);
                // The screen wake lock is taken only after a notification has actually been
                // issued.
                AlarmAlertWakeLock.acquireScreenWakeLock(context);
            }

        }

    }

    @Override
    protected void onError(Context context, String errorId, int i) {
        LogUtil.d("GcmIntentService onError(): " + errorId);
    }

}
