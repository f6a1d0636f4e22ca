package com.nhn.android.naverdic.core.domain.usecase.veltator

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import offlinedictrepository.VeltaTorRepository
import com.nhn.android.naverdic.core.di.DispatcherQualifier

/**
 * 오프라인 모드 수신 여부를 가져오는 UseCase
 *
 * @see VeltaTorRepository.isOfflineModeEnabled
 * */
class GetOfflineModeEnabledUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: VeltaTorRepository
) {

    /**
     * 해당 사전의 오프라인 모드 수신 여부의 Flow를 반환함
     *
     * @param dictId 조회할 사전의 ID
     *
     * @return 해당 사전의 오프라인 모드 수신 여부 Flow
     * */
    suspend operator fun invoke(dictId: String): Result<Flow<Boolean>> =
        withContext(dispatcher) {
            // Only creating the Flow is guarded and dispatched here. Errors raised later while
            // collecting it are not caught, and collection runs in the collector's context.
            runCatching {
                repository.isOfflineModeEnabled(dictId)
            }
        }
}
