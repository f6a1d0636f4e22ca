/*
 * View model that refreshes the simple-login ID list for a device. It fetches the ID statuses,
 * passes a non-empty result to the account-status use case, then marks login as in progress
 * through LiveData. The exception handler reports failures inside the launched coroutine to
 * NidNelo rather than letting them propagate.
 */
package app.login.modal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.nid.nelo.NidNelo
import nid.login.feature.NidLoginFeatureModule
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import login4.GetIdStatusData
import login4.UpdateAccountStatus

class NidSimpleLoginActivityViewModel : ViewModel(){
    private val simpleLoginUseCase = GetIdStatusData(NidLoginFeatureModule.createLoginRepository());
    private val loginSessionUseCase = UpdateAccountStatus(NidLoginFeatureModule.createLoginRepository());
    private val exceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            NidNelo.error(TAG, throwable)
        }
    /**
     * Starts as false and is only ever set to true in this class.
     */
    private val _loginInProgress = MutableLiveData(false)
    val loginInProgress: LiveData<Boolean>
        get() = _loginInProgress
    
    companion object {
        const val TAG = "NidSimpleLoginActivityViewModel"
    }

    fun updateSimpleLoginIdList(deviceId: String) {
        viewModelScope.launch(exceptionHandler) {
            val simpleLoginIdList = simpleLoginUseCase.getIdStatus(deviceId)
            // A null or empty list returns early and leaves loginInProgress unchanged.
            if (simpleLoginIdList == null || simpleLoginIdList.isIdStatusListEmpty) {
                return@launch
            }
            loginSessionUseCase(simpleLoginIdList)
            _loginInProgress.value = true
        }
    }
}
