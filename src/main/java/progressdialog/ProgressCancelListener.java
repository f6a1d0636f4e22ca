package progressdialog;

import android.content.DialogInterface;

import com.navercorp.nid.login.popup.NLoginTabletDialog;

/**
 * Installed by NLoginTabletDialog when the caller gives no cancel listener: a cancelled progress
 * dialog is hidden and released.
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        NLoginTabletDialog.hideProgressDlg();
    }
}
