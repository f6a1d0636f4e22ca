/*
 * Loads the global today word quiz list for a dictionary id and quiz level from the home
 * repository on the injected dispatcher, returning it in a Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.home

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import homerepository.HomeRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import talrotra.TalroTra

class GetGlobalTodayWordQuizUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val homeRepository: HomeRepository,
) {
    suspend fun fetchGlobalTodayWordQuiz(
        dictId: String,
        quizLevel: String,
    ): Result<List<TalroTra>> =
        withContext(dispatcher) {
            // Arguments are passed by position, dictId first and then quizLevel, and any failure
            // comes back as Result.failure.
            runCatching {
                homeRepository.getGlobalTodayWordQuiz(dictId, quizLevel)
            }
        }

}
