/*
 * Waits 200 ms, then asks NLoginGlobalUIManager to show the keyboard for this form's ID and
 * password inputs.
 */
package com.navercorp.nid.login.simple

import com.nhn.android.login.NLoginGlobalUIManager
import kotlinx.coroutines.delay

internal suspend fun SimpleIdLoginForm.showKeyboardAfterDelay() {
    delay(200L)
    NLoginGlobalUIManager.showKeyboard(getUserIdInput(), getUserPasswordInput())
}
