/*
 * Supplies a new NidProgressDialog bound to the given activity each time this factory is invoked.
 */
package activity

import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.legacy.progress.NidProgressDialog
internal class ProgressDialogFactory(
    private val activity: NidActivityBase
) : Function0<NidProgressDialog> {

    override fun invoke(): NidProgressDialog {
        return NidProgressDialog(activity)
    }
}
