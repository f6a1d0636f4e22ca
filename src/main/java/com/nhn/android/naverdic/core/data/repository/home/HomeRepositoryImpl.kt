/*
 * Serves home-screen data from two sources. Per-dictionary flags come from HomeDataStore: they are
 * exposed as flows and changed through suspend setters. Quiz and listening lists are fetched
 * through the two remote services and mapped to domain models. The remote calls log failures other
 * than cancellation, together with their arguments, and rethrow them. The flag methods delegate to
 * the data store unchanged.
 */
package com.nhn.android.naverdic.core.data.repository.home

import com.nhn.android.naverdic.core.data.preferences.common.HomeDataStore
import homeapi.HomeService
import homerepository.HomeRepository
import kotlinx.coroutines.flow.Flow
import logging.AppLog
import app.dict.mapper.toQuizResult
import app.dict.mapper.toSectionList
import quizapi.WordQuizService
import talrotra.GlobalTalroTra
import talrotra.TalroTra
import java.util.concurrent.CancellationException
import javax.inject.Inject

class HomeRepositoryImpl @Inject constructor(
    private val homeService: HomeService,
    private val wordQuizService: WordQuizService,
    private val homeDataStore: HomeDataStore,
) : HomeRepository {

    override fun getShouldCloseTopNotice(dictId: String): Flow<Boolean> =
        homeDataStore.observeShouldCloseTopNotice(dictId)

    override fun getShouldShowOfflineTooltip(dictId: String): Flow<Boolean> =
        homeDataStore.observeShouldShowOfflineTooltip(dictId)

    override suspend fun getGlobalTodayWordQuiz(dictId: String, quizLevel: String): List<TalroTra> {
        // Used only in the error log message.
        val name = "getGlobalTodayWordQuiz(dictId=$dictId, quizLevel=$quizLevel)"
        try {
            // Each quiz item is mapped with the requested quizLevel passed along, so the level
            // travels with every result.
            return wordQuizService.getGlobalTodayWordQuiz(dictId, quizLevel).map { it.toQuizResult(quizLevel) }
        } catch (e: CancellationException) {
            // Cancellation is passed on without being logged as an error
            throw e
        } catch (e: Exception) {
            AppLog.error(e, "Error in $name")
            throw e
        }
    }

    override suspend fun getGlobalTodayListens(dictId: String): List<GlobalTalroTra> {
        val name = "getGlobalTodayListens(dictId=$dictId)"
        try {
            // The current wall-clock time in milliseconds is sent with each request, so two calls
            // for the same dictId send different arguments.
            return homeService.getGlobalTodayListens(dictId, System.currentTimeMillis()).toSectionList()
        } catch (e: CancellationException) {
            // Cancellation is passed on without being logged as an error
            throw e
        } catch (e: Exception) {
            AppLog.error(e, "Error in $name")
            throw e
        }
    }

    override fun getShouldShowThesaurusTooltip(dictId: String): Flow<Boolean> =
        homeDataStore.observeShouldShowThesaurusTooltip(dictId)

    /**
     * Each setter pairs with the observe method for the same flag and dictId above.
     */
    override suspend fun setShouldCloseTopNotice(dictId: String, shouldClose: Boolean) =
        homeDataStore.setShouldCloseTopNotice(dictId, shouldClose)

    override suspend fun setShouldShowOfflineTooltip(dictId: String, shouldShow: Boolean) =
        homeDataStore.setShouldShowOfflineTooltip(dictId, shouldShow)

    override suspend fun setShouldShowThesaurusTooltip(dictId: String, shouldShow: Boolean) =
        homeDataStore.setShouldShowThesaurusTooltip(dictId, shouldShow)
}
