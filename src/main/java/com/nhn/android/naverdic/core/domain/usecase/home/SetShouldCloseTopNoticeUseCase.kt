package com.nhn.android.naverdic.core.domain.usecase.home

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import repository.HomeRepository
import qualifier.DispatcherQualifier

class SetShouldCloseTopNoticeUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val homeRepository: HomeRepository
) {

    /**
     * The closed state is passed with dictId, so each dictId keeps its own value.
     */
    suspend operator fun invoke(dictId: String, shouldClose: Boolean): Result<Unit> {
        return withContext(dispatcher) {
            // A throwing repository call yields Result.failure instead of propagating, so callers
            // must inspect the returned Result.
            runCatching {
                homeRepository.setShouldCloseTopNotice(dictId, shouldClose)
            }
        }
    }
}
