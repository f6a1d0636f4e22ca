/*
 * Fetches the ID status for a device in the view model's scope and, only when its list is not
 * empty, stores it and sets loading to true.
 */
package app.login.modal

import androidx.lifecycle.viewModelScope
import entity.IdStatus
import kotlinx.coroutines.launch

fun NidLoginInfoActivityViewModel.checkLoginIdCoroutine(deviceId: String) {
    viewModelScope.launch {
        val idsFromServer: IdStatus = simpleIdRepository.getIdStatus(deviceId)
        if (idsFromServer.isIdStatusListEmpty()) {
            return@launch
        }
        loginInfoRepository.updateStatus(idsFromServer)
        loading.value = true
    }
}
