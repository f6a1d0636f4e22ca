/*
 * Exposes notification checks and actions that an injected NidNotificationActions carries out, and
 * shields callers from its failures. Each override runs the delegate inside runCatching. On any
 * throwable it reports to NidNelo with a tag naming this object and the method, then returns a
 * fallback: false for checks, null for getIntent, the unchanged bundle for
 * replaceBundleWhenNidNotificationType, and nothing for the void actions. inject must run before
 * any call can reach the delegate.
 */
package com.navercorp.nid.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import com.navercorp.nid.nelo.NidNelo
import java.util.HashMap

@Keep
object NidNotification : NidNotificationActions {
    const val TAG = "NidNotification"

    /**
     * Reading this before inject throws UninitializedPropertyAccessException inside runCatching,
     * so an uninjected call is logged and returns its fallback instead of crashing.
     */
    private lateinit var actions: NidNotificationActions

    /**
     * A later call replaces the delegate for all following calls.
     */
    fun inject(actions: NidNotificationActions) {
        this.actions = actions
    }

    override fun ifDidCardPushAndShouldNotify(intent: Intent): Boolean =
        runCatching { actions.ifDidCardPushAndShouldNotify(intent) }
            .onFailure {
                // This goes through NidNelo's Throwable overload, which returns at once and sends
                // the report on a background coroutine.
                NidNelo.error("$TAG::ifDidCardPushAndShouldNotify(intent)", it)
            }
            .getOrDefault(false)

    override fun ifNidPushAndShouldNotify(intent: Intent): Boolean =
        runCatching { actions.ifNidPushAndShouldNotify(intent) }
            .onFailure {
                NidNelo.error("$TAG::ifNidPushAndShouldNotify(intent)", it)
            }
            .getOrDefault(false)

    override fun isDidCardResetPush(intent: Intent): Boolean =
        runCatching { actions.isDidCardResetPush(intent) }
            .onFailure {
                NidNelo.error("$TAG::isDidCardResetPush(intent)", it)
            }
            .getOrDefault(false)

    override fun isEnableNotificationChannel(channelId: String): Boolean =
        runCatching { actions.isEnableNotificationChannel(channelId) }
            .onFailure {
                NidNelo.error("$TAG::isEnableNotificationChannel(channelId)", it)
            }
            .getOrDefault(false)

    override fun isNaverSignNotificationType(pushValueMap: HashMap<String, String>): Boolean =
        runCatching { actions.isNaverSignNotificationType(pushValueMap) }
            .onFailure {
                NidNelo.error("$TAG::isNaverSignNotificationType(pushValueMap)", it)
            }
            .getOrDefault(false)

    override fun isNidBundle(pushPayload: Bundle): Boolean =
        runCatching { actions.isNidBundle(pushPayload) }
            .onFailure {
                NidNelo.error("$TAG::isNidBundle(pushPayload)", it)
            }
            .getOrDefault(false)

    override fun isNidServiceId(serviceId: String, sessionKey: String?): Boolean =
        runCatching { actions.isNidServiceId(serviceId, sessionKey) }
            .onFailure {
                NidNelo.error("$TAG::isNidServiceId(serviceId, sessionKey)", it)
            }
            .getOrDefault(false)

    override fun isNotifyNotificationTypeWhenLoggedOut(intent: Intent): Boolean =
        runCatching { actions.isNotifyNotificationTypeWhenLoggedOut(intent) }
            .onFailure {
                NidNelo.error("$TAG::isNotifyNotificationTypeWhenLoggedOut(intent)", it)
            }
            .getOrDefault(false)

    /**
     * Null both when the delegate returns null and when it throws.
     */
    override fun getIntent(context: Context, pushValueMap: HashMap<String, String>): Intent? =
        runCatching { actions.getIntent(context, pushValueMap) }
            .onFailure {
                NidNelo.error("$TAG::getIntent(context, pushValueMap)", it)
            }.getOrNull()

    override fun removeNotification() {
        runCatching { actions.removeNotification() }
            .onFailure {
                NidNelo.error("$TAG::removeNotification()", it)
            }
    }

    /**
     * On failure the caller gets back the bundle it passed in, so it can go on with the original
     * payload.
     */
    override fun replaceBundleWhenNidNotificationType(context: Context, pushPayload: Bundle): Bundle =
        runCatching { actions.replaceBundleWhenNidNotificationType(context, pushPayload) }
            .onFailure {
                NidNelo.error("$TAG::replaceBundleWhenNidNotificationType(context, pushPayload)", it)
            }
            .getOrDefault(pushPayload)

    /**
     * A failure here is only logged; the caller gets no signal of it.
     */
    override fun updatePushToken(context: Context, pushToken: String?) {
        runCatching { actions.updatePushToken(context, pushToken) }
            .onFailure {
                NidNelo.error("$TAG::updatePushToken(context, pushToken)", it)
            }
    }

    /**
     * Both channel ids are fixed here and are never read from the delegate.
     */
    override val NAVERAPP_CHANNEL_ID_TWO_STEP: String
        get() = "b_login_2nd_auth_notification"
    override val NAVERAPP_CHANNEL_ID_NAVER_SIGN: String
        get() = "b_naver_sign_notification"
}
