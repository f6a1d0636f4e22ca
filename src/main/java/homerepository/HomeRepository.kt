package homerepository

import kotlinx.coroutines.flow.Flow
import talrotra.GlobalTalroTra
import talrotra.TalroTra

/**
 * Home screen data: the global listens and word-quiz cards from the server and the per-dictionary
 * flags (top notice closed, tooltips shown) kept on the device.
 */
interface HomeRepository {
    suspend fun getGlobalTodayListens(dictId: String): List<GlobalTalroTra>

    suspend fun getGlobalTodayWordQuiz(dictId: String, quizLevel: String): List<TalroTra>

    fun getShouldCloseTopNotice(dictId: String): Flow<Boolean>

    suspend fun setShouldCloseTopNotice(dictId: String, shouldClose: Boolean)

    fun getShouldShowOfflineTooltip(dictId: String): Flow<Boolean>

    suspend fun setShouldShowOfflineTooltip(dictId: String, shouldShow: Boolean)

    fun getShouldShowThesaurusTooltip(dictId: String): Flow<Boolean>

    suspend fun setShouldShowThesaurusTooltip(dictId: String, shouldShow: Boolean)
}
