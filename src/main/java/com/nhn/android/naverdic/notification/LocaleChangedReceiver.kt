/*
 * When the locale-change broadcast arrives, it re-localizes the notifications currently shown. Any
 * failure is only logged, so the receiver never throws.
 */
package com.nhn.android.naverdic.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.AppLog

class LocaleChangedReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            runCatching {
                PushUtil.localizeActiveNotifications(context)
            }.onFailure { ex ->  AppLog.d(ex.stackTraceToString()) }
        }
    }
}
