package quizapi

import app.listen.TodayWordQuizDto
import retrofit2.http.GET
import retrofit2.http.Query

/** The home's word-quiz card of one dictionary at one level. */
interface WordQuizService {
    @GET("api/home/todayWordQuiz")
    suspend fun getGlobalTodayWordQuiz(@Query("dictId") dictId: String, @Query("level") quizLevel: String): List<TodayWordQuizDto>
}
