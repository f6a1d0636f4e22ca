package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's message receiver (MiPush SDK, not served). The SDK's service
 * would deliver its messages through these callbacks; here a broadcast carrying the extras below
 * is turned into the same calls, so a receiver subclass runs as it would on a device.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_KIND = "mipush_kind";
    public static final String KIND_PASS_THROUGH = "pass_through";
    public static final String KIND_CLICKED = "clicked";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_COMMAND = "command";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (kind == null) return;
        switch (kind) {
            case KIND_PASS_THROUGH:
                onReceivePassThroughMessage(context, MiPushMessage.fromIntent(intent));
                break;
            case KIND_CLICKED:
                onNotificationMessageClicked(context, MiPushMessage.fromIntent(intent));
                break;
            case KIND_ARRIVED:
                onNotificationMessageArrived(context, MiPushMessage.fromIntent(intent));
                break;
            case KIND_REGISTER:
                onReceiveRegisterResult(context, MiPushCommandMessage.fromIntent(intent));
                break;
            case KIND_COMMAND:
                onCommandResult(context, MiPushCommandMessage.fromIntent(intent));
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
