/*
 * Adapts a Boolean callback so that invoking the object with a flag stores that flag in
 * previewFlag.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.MutableState

internal class HomeScreenBooleanFlagSetter(
    private val previewFlag: MutableState<Boolean>
) : (Boolean) -> Unit {

    fun onFlagChanged(flag: Boolean) {
        previewFlag.value = flag
    }

    override fun invoke(flag: Boolean) {
        onFlagChanged(flag)
    }
}
