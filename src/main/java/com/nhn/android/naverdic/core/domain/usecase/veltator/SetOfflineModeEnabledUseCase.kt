package com.nhn.android.naverdic.core.domain.usecase.veltator

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import offlinedictrepository.VeltaTorRepository
import com.nhn.android.naverdic.core.di.DispatcherQualifier

/**
 * 오프라인 모드 수신 여부를 설정하는 UseCase
 *
 * @see VeltaTorRepository.setOfflineModeEnabled
 * */
class SetOfflineModeEnabledUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: VeltaTorRepository
) {

    /**
     * 해당 사전의 오프라인 모드 수신 여부를 설정함
     *
     * @param dictId 해당 사전의 dictId
     * @param enable 오프라인 모드 수신 여부
     * */
    suspend operator fun invoke(dictId: String, enable: Boolean): Result<Unit> {
        // The repository write is moved off the caller's dispatcher.
        return withContext(dispatcher) {
            // A failure in the repository comes back as Result.failure instead of being thrown.
            runCatching {
                repository.setOfflineModeEnabled(dictId, enable)
            }
        }
    }
}
