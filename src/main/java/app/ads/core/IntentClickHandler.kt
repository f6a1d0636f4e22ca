/*
 * Launches each deeplink in turn as an ACTION_VIEW intent. It returns true on the first one that
 * starts, or false when every one fails or none are given.
 */
package app.ads.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.naver.ads.NasLogger

internal class IntentClickHandler : ClickHandler {

    companion object {
        private val TAG = IntentClickHandler::class.java.simpleName

        const val SERVICE_CODE_KEY = "serviceCode"
        const val SERVICE_CODE_VALUE = "nas"
    }

    override fun handle(context: Context, vararg deeplinks: String): Boolean {
        for (deeplink in deeplinks) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
                intent.putExtra(SERVICE_CODE_KEY, SERVICE_CODE_VALUE)
                // NEW_TASK is needed because the context passed in may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                return true

            } catch (e: Exception) {
                NasLogger.warn(TAG, e.message)
            }
        }

        return false
    }

}
