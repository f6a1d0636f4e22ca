package service

import app.wordbook.api.UserAgreementResponse
import app.wordbook.api.WordbookListResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The wordbook API of the signed-in user (the network module gives it the cookie interceptor):
 * whether the user agreed to the wordbook terms, and a page of the user's wordbooks.
 */
interface WordbookService {
    @GET("api/wordbook/agreement")
    suspend fun getUserAgreement(): UserAgreementResponse

    @GET("api/wordbook/list")
    suspend fun getWordbookList(
        @Query("page") pageNumber: Int,
        @Query("pageSize") pageSize: Int,
    ): WordbookListResponse
}
