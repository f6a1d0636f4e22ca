/*
 * Launches one coroutine that sends the rnt.exitout event, then suspends until the drawer has
 * closed; the caller returns immediately.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.drawer

import androidx.compose.material3.DrawerState
import com.nhn.android.naverdic.baselibrary.util.AceSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * CloseDrawerEffect.kt
 * Send rnt.exitout event and close drawer
 */
fun closeDrawer(
    scope: CoroutineScope,
    drawerState: DrawerState
) {
    scope.launch {
        AceSender.sendEvent("rnt.exitout")
        // Close drawer
        drawerState.close()
    }
}
