/*
 * On a header option click, logs the click, turns the option icon 180 degrees and hands the
 * clicked view to the modal's primary action.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.ui.widget.NidModalHeaderView
import com.navercorp.nid.nclicks.NidNClicks

internal class ModalHeaderOptionListener(
    private val modalView: NidLoginModalView
) : NidModalHeaderView.HeaderClickCallback {
    override fun onClick(view: View) {
        NidLog.d("NidLoginModalView", "called onClickOption()")
        NidNClicks.send("modallog.menuopen")
        // SignUpLinkActions.onDismiss turns it back to 0.
        modalView.binding.headerView.setOptionIconRotation(180f)
        modalView.onPrimaryAction(view)
    }
}
