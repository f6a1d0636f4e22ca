/*
 * Turns notification-control broadcasts into EventBus events: onReceive posts a
 * NotiControllerEvent carrying the intent's action to the default EventBus for any subscriber to
 * act on.
 */
package com.nhn.android.naverdic.wordbookplayer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nhn.android.naverdic.wordbookplayer.eventbus.events.NotiControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class NotiControllerBroadcastReceiver extends BroadcastReceiver {
    /**
     * The four action strings are public so senders and subscribers can match them; onReceive does
     * not compare against them.
     */
    public static final String NOTI_CONTROLLER_ACTION_PREV = "com.nhn.android.naverdic.wordbookplayer.noti.prevaction";
    public static final String NOTI_CONTROLLER_ACTION_NEXT = "com.nhn.android.naverdic.wordbookplayer.noti.nextaction";
    public static final String NOTI_CONTROLLER_ACTION_TOGGLE_PLAY = "com.nhn.android.naverdic.wordbookplayer.noti.toggleplayaction";
    public static final String NOTI_CONTROLLER_ACTION_CLOSE = "com.nhn.android.naverdic.wordbookplayer.noti.closeaction";

    @Override
    public void onReceive(Context context, Intent intent) {
        String notiAction = intent.getAction();
        // Intents with no action are dropped; any other action, including ones outside these
        // constants, is forwarded.
        if(!TextUtils.isEmpty(notiAction)) {
            EventBus.getDefault().post(new NotiControllerEvent(notiAction));
        }
    }
}
