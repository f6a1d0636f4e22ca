/*
 * Runnable that shows a long toast with the security-exception message, formatted with the
 * authenticator app name. Toast.makeText needs a thread with a Looper, so run it on one.
 */
package account;

import android.content.Context;
import android.widget.Toast;

import com.navercorp.nid.account.NidAccountManager;

public final class ShowAuthenticatorErrorTask implements Runnable {

    public final Context context;

    public ShowAuthenticatorErrorTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(
                context,
                String.format(
                        context.getString(com.navercorp.nid.login.R.string.nid_simple_id_security_exception),
                        NidAccountManager.getAuthenticatorAppName(context)),
                Toast.LENGTH_LONG
        ).show();
    }
}
