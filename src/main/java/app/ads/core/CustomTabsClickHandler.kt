/*
 * Opens click-through URLs in a Custom Tab when the androidx.browser classes are on the classpath
 * and a listed browser package is installed. handle() needs an Activity, so it uses the given
 * context or else the current activity from SdkInitializer. It tries each URL in order and stops
 * at the first launch that succeeds. If none launches, or no activity or package is found, the
 * same URLs go to IntentClickHandler.
 */
package app.ads.core

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import com.naver.ads.NasLogger
import com.naver.ads.internal.SdkInitializer

internal class CustomTabsClickHandler : ClickHandler {

    companion object {
        private val TAG = CustomTabsClickHandler::class.java.simpleName

        const val CUSTOM_TABS_INTENT_CLASS: String = "androidx.browser.customtabs.CustomTabsIntent"

        private val SUPPORTED_PACKAGES = listOf("com.android.chrome")

        @JvmStatic
        fun isCustomTabsAvailable(): Boolean {
            return ClassUtils.hasClass(CUSTOM_TABS_INTENT_CLASS)
        }
    }

    override fun handle(context: Context, vararg clickThroughs: String): Boolean {
        val activity = if (context is Activity) context else SdkInitializer.getCurrentActivity()

        if (!isCustomTabsAvailable()) {
            NasLogger.error(TAG, "To use CustomTabsClickHandler, you need to add the `androidx.browser:browser` dependency.")
        } else if (activity != null) {
            // Setup custom tabs with activity
            val packageName = CustomTabsClient.getPackageName(activity, SUPPORTED_PACKAGES)
            if (packageName == null) {
                NasLogger.warn(TAG, "Unable to find a supported Custom Tabs package name.")
            } else {
                for(clickThrough in clickThroughs) {
                    try {
                        val customTabsIntent = CustomTabsIntent.Builder().build()
                        // Setting the package makes the tab open in the package found above
                        // instead of letting the system choose.
                        customTabsIntent.intent.setPackage(packageName)
                        customTabsIntent.launchUrl(activity, Uri.parse(clickThrough))
                        return true  // Skip fallback if success
                    } catch (e: Exception) {
                        // A failing URL is logged and the next one is tried.
                        NasLogger.warn(TAG, e.message)
                    }
                }
            }
        }

        // Fallback to open with intent handler
        return IntentClickHandler().handle(context, *clickThroughs)
    }
}
