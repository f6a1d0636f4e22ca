/*
 * Starts refreshes of the simple-login ID list for a device on an ID-selection screen.
 * updateSimpleLoginIdList builds a SimpleIdCheckTask from this ViewModel and the device ID, then
 * runs it inside viewModelScope. That scope carries a handler that logs uncaught throwables to
 * NidNelo.
 */
package app.login.modal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.navercorp.nid.nelo.NidNelo

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import provider.LoginInfoRepositoryHolder

import usecase.RsaIdUseCase
import usecase.SimpleIdUseCase

class NidSelectSimpleIdActivityViewModel(
) : ViewModel() {
    /**
     * Each use case gets its repository from its own call to
     * LoginInfoRepositoryHolder.provideRepository.
     */
    private val simpleIdRepository = SimpleIdUseCase(LoginInfoRepositoryHolder.provideRepository())
    private val rsaIdRepository = RsaIdUseCase(LoginInfoRepositoryHolder.provideRepository())
    // 현재 간편인증 ID 리스트 갱신 여부
    private val _loading = MutableLiveData<Boolean>(false)

    fun getLoading(): LiveData<Boolean> = _loading

    /**
     * Only logs the throwable under TAG. It sets no LiveData, so _loading keeps whatever value it
     * had when the task failed.
     */
    private class NidSelectSimpleIdExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, throwable: Throwable) {
            NidNelo.error(TAG, throwable)
        }
    }

    private val exceptionHandler = NidSelectSimpleIdExceptionHandler()

    /**
     * The task is built and run inside the launched coroutine, which ties it to viewModelScope.
     * Every call starts a separate task.
     */
    fun updateSimpleLoginIdList(deviceId: String) {
        viewModelScope.launch(exceptionHandler) {
            SimpleIdCheckTask(this@NidSelectSimpleIdActivityViewModel, deviceId).run()
        }
    }

    companion object {
        private const val TAG = "NidSelectSimpleIdActivityViewModel"
    }
}
