/*
 * Reads the push token from an injected NidPushTokenActions. If that throws, or inject was never
 * called, it reports to NidNelo and returns null.
 */
package com.navercorp.nid.notification

import androidx.annotation.Keep
import com.navercorp.nid.nelo.NidNelo

@Keep
object NidPushToken : NidPushTokenActions {
    const val TAG = "NidPushToken"

    private lateinit var actions: NidPushTokenActions

    fun inject(actions: NidPushTokenActions) {
        this.actions = actions
    }

    override fun getPushToken(): String? =
        runCatching { actions.getPushToken() }
            .onFailure {
                NidNelo.error("$TAG::getPushToken()", it)
            }.getOrNull()
}
