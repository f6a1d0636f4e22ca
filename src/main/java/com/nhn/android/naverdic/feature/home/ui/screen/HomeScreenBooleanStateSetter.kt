/*
 * Adapts a Boolean callback into a write of dialogVisible through setDialogVisibleState. Invoking
 * the object and calling update do the same thing.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.MutableState

internal class HomeScreenBooleanStateSetter(
    private val dialogVisible: MutableState<Boolean>
) : (Boolean) -> Unit {

    fun update(flag: Boolean) {
        dialogVisible.setDialogVisibleState(flag)
    }

    override fun invoke(flag: Boolean) {
        update(flag)
    }
}
