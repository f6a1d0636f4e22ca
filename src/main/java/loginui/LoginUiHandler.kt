package loginui

import android.app.Activity

/**
 * The app's hook after a sign-in on the library's screens (NidLoginManager.setGlobalLoginUIHandler):
 * when enabled, the screen hands itself to onLoginSuccess instead of just finishing.
 */
interface LoginUiHandler {
    fun isEnabled(): Boolean
    fun onLoginSuccess(activity: Activity)
}
