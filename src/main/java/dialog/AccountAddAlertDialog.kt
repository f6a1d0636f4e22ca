package dialog

import android.app.AlertDialog
import android.content.Context
import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.login.R

/**
 * Shown instead of adding an ID when the device already holds the most saved IDs it may.
 */
class AccountAddAlertDialog(private val context: Context) {

    fun show() {
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.nid_simple_id_add_max, NidLoginDefine.MAX_NUM_SIMPLE_ID))
            .setPositiveButton(R.string.nloginglobal_common_ok, null)
            .show()
    }

    fun showAlert() = show()
}
