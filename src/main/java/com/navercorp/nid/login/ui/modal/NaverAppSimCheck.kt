/*
 * True only when both isNaverApp and hasSim hold, and hasSim is not called when isNaverApp is
 * false.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidSystemInfo

internal object NaverAppSimCheck : () -> Boolean {
    override fun invoke(): Boolean = AppUtil.isNaverApp() && NidSystemInfo.hasSim()
}
