/*
 * Dialog cancel callback that keeps a NaverAuthenticatorActivity. On cancel it reads the
 * activity's static a0 and writes an info log under the activity's name; the stored activity
 * itself is not used there.
 */
package account;

import android.content.DialogInterface;

import com.navercorp.nid.account.NaverAuthenticatorActivity;
import com.navercorp.nid.log.NidLog;

public final class AuthenticatorCancelListener implements DialogInterface.OnCancelListener {

    public final NaverAuthenticatorActivity activity;

    public AuthenticatorCancelListener(NaverAuthenticatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int staticValue = NaverAuthenticatorActivity.a0;
        NidLog.i("NaverAuthenticatorActivity", "dialog cancel has been invoked");
    }
}
