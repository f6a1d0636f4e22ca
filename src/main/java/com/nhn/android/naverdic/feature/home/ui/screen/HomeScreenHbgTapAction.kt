/*
 * A no-argument callback that sends the "hbg.hbg" log through AceSender and then sets drawerOpen
 * to true. The log is always sent before the state change.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.MutableState
import com.nhn.android.naverdic.baselibrary.util.AceSender

internal class HomeScreenHbgTapAction(
    private val drawerOpen: MutableState<Boolean>
) : () -> Unit {

    fun onHbgTap() {
        AceSender.sendLog("hbg.hbg")
        drawerOpen.value = true
    }

    override fun invoke() {
        onHbgTap()
    }
}
