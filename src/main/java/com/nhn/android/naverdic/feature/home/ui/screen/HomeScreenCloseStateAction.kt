/*
 * A no-argument callback that sets previewFlag to false. Invoke and onDismiss do the same thing.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.MutableState

internal class HomeScreenCloseStateAction(
    private val previewFlag: MutableState<Boolean>
) : () -> Unit {

    fun onDismiss() {
        previewFlag.value = false
    }

    override fun invoke() {
        onDismiss()
    }
}
