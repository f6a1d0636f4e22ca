package push

import android.content.Context
import com.nhn.android.naverdic.notification.PushUtil
import com.xiaomi.mipush.sdk.MiPushClient

/**
 * Hands the registration id that the Xiaomi push service issued, if any, to the web pages as the
 * push device id cookie.
 */
object PushRegistrar {
    fun register(context: Context) {
        val regId = MiPushClient.getRegId(context.applicationContext)
        if (!regId.isNullOrEmpty()) {
            PushUtil.setPushDeviceIdCookie(regId)
        }
    }
}
