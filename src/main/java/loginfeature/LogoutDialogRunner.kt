package loginfeature

import android.app.AlertDialog
import android.content.Context
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.logoutWithManagerCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Asks a simple-login user to confirm the logout of [id]; on yes the account is logged out through
 * the manager, on no the callback hears that nothing was logged out.
 */
object LogoutDialogRunner {
    fun show(context: Context, id: String?, callback: LogoutEventCallback?, manager: NidLoginManager) {
        AlertDialog.Builder(context)
            .setTitle(R.string.nid_logout_popup_title)
            .setMessage(context.getString(R.string.nid_logout_popup_message, id ?: ""))
            .setPositiveButton(R.string.nid_logout_popup_positive) { _, _ ->
                // On the main thread: its first step shows the caller's progress dialog.
                manager.scope.launch(Dispatchers.Main) {
                    logoutWithManagerCoroutine(callback, context, id ?: "", manager)
                }
            }
            .setNegativeButton(R.string.nid_logout_popup_negative) { _, _ ->
                callback?.onLogoutResult(false)
            }
            .show()
    }
}
