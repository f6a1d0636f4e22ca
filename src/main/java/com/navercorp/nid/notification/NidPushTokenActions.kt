package com.navercorp.nid.notification

/**
 * What the host app injects into NidPushToken: the device's push token, or null when it has none.
 */
interface NidPushTokenActions {
    fun getPushToken(): String?
}
