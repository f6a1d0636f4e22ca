/*
 * Stores whether the guide should be shown by writing the flag through MenuPreferences on the
 * injected dispatcher, reporting success or any caught error as a Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import menudata.MenuPreferences

class SetShouldShowGuideUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,

    private val repository: MenuPreferences
) {
    suspend operator fun invoke(shouldShow: Boolean) = withContext(dispatcher) {
        // A failed write is returned, not thrown, so a caller that ignores the Result never learns
        // the flag was not saved.
        runCatching {
            repository.setShouldShowGuide(shouldShow)
        }
    }
}
