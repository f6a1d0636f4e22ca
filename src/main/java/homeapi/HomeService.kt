package homeapi

import app.listen.GlobalTalroTraResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The home's "listen to today's words" card of one dictionary. */
interface HomeService {
    @GET("api/home/globalTodayListen")
    suspend fun getGlobalTodayListens(@Query("dictId") dictId: String, @Query("_t") time: Long): GlobalTalroTraResponse
}
