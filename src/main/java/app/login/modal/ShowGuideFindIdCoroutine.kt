/*
 * Waits three seconds, then sets the find-ID guide modal flag to true.
 */
package app.login.modal

import com.navercorp.nid.login.ui.viewmodel.NidLoginModalViewModel
import kotlinx.coroutines.delay

internal suspend fun NidLoginModalViewModel.showGuideFindIdCoroutine() {
    delay(3000L)
    _isGuideFindIdModal.value = true
}
