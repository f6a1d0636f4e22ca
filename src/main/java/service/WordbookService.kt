package service

import app.wordbook.api.UserAgreementResponse
import app.wordbook.api.WordbookListResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The signed-in reader's wordbooks: whether the wordbook terms are agreed, and the wordbook list. */
interface WordbookService {
    @GET("api/wordbook/agreement")
    suspend fun getUserAgreement(): UserAgreementResponse

    @GET("api/wordbook/list")
    suspend fun getWordbookList(@Query("page") pageNumber: Int, @Query("page_size") pageSize: Int): WordbookListResponse
}
