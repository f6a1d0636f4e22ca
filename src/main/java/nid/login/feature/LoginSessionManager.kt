package nid.login.feature

import android.app.Activity
import android.content.Context
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.preference.LoginPreferenceManager
import loginui.LoginUiHandler
import loginui.SimpleLoginUiHandler
import java.util.concurrent.Executor

/**
 * What the sign-in library keeps for the session of the process: the application context given
 * to NLoginConfigurator, its preference manager, the executor for background sign-in tasks and
 * the app's hooks after a sign-in.
 */
object LoginSessionManager {

    @JvmStatic
    var context: Context? = null

    @JvmStatic
    var loginPreferenceManager: LoginPreferenceManager? = null

    @JvmStatic
    var executor: Executor? = null

    var uiHandler: LoginUiHandler? = null

    var simpleUiHandler: SimpleLoginUiHandler? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
        loginPreferenceManager = LoginPreferenceManager(context)
    }

    /** The app's hook for a sign-in on the ID/password screens. */
    val globalLoginUIHandler: LoginUiHandler?
        get() = uiHandler

    /** Runs one of the app's hooks for a screen that finished with a sign-in. */
    class Checker(private val simple: Boolean) {
        fun isEnabled(): Boolean =
            if (simple) simpleUiHandler?.isEnabled() == true else uiHandler?.isEnabled() == true

        fun isActive(): Boolean = isEnabled()

        fun isLoggedIn(): Boolean = !NidLoginPreferenceManager.lastLoginSuccessId.isNullOrEmpty()

        fun handle(activity: Activity) {
            if (simple) simpleUiHandler?.onLoginSuccess(activity) else uiHandler?.onLoginSuccess(activity)
        }

        /** Runs the app's hook; without one the screen just closes. */
        fun goHome(activity: Activity) = if (isEnabled()) handle(activity) else activity.finish()
    }

    val checker = Checker(false)
    val loginSuccessChecker = Checker(true)
    val sessionChecker = Checker(true)
    val activityCreatedChecker: Checker? = null
}
