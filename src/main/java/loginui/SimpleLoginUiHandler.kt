package loginui

import android.app.Activity

/**
 * The app's hook after a saved-ID (simple) sign-in; see LoginUiHandler.
 */
interface SimpleLoginUiHandler {
    fun isEnabled(): Boolean
    fun onLoginSuccess(activity: Activity)
}
