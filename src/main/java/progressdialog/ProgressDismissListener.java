package progressdialog;

import android.content.DialogInterface;

import com.navercorp.nid.log.NidLog;

/**
 * Installed on every progress dialog NLoginTabletDialog shows: logs its dismissal.
 */
public class ProgressDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        NidLog.d("NLoginTabletDialog", "progress dialog dismissed");
    }
}
